/*
 * Read-only holder for one banner item that Gson fills from the advertisement array: image, target
 * url and title.
 */
package com.renraro.dxbeikao.bean;

/** 首页轮播广告 */
public class Advertisement {
	private String images;
	private String url;
	private String title;

	public String getImages() {
		return images;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
