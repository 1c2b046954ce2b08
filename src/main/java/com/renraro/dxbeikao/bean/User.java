/*
 * Login reply parsed by Gson; state stays 0 if the JSON has no state field.
 */
package com.renraro.dxbeikao.bean;

/** 账号登录接口的返回，state 为 100 表示成功 */
public class User {
	private int state;
	private String userid;
	private String image;

	public int getState() {
		return state;
	}

	public String getUserid() {
		return userid;
	}

	public String getImage() {
		return image;
	}
}
