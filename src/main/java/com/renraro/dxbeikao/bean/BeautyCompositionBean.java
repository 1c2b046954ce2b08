/*
 * Read-only holder for one article, filled by Gson through matching field names. It has only
 * getters, so its values come only from parsing.
 */
package com.renraro.dxbeikao.bean;

/** 美文：createtime 为秒级时间戳，content 为 HTML */
public class BeautyCompositionBean {
	private String title;
	private String intro;
	private String content;
	private String createtime;

	public String getTitle() {
		return title;
	}

	public String getIntro() {
		return intro;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}
}
