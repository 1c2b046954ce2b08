package com.renraro.dxbeikao.bean;

/** 每日一句列表中的一条，ymd 形如 yyyyMMdd */
public class DailyOneList {
	private String id;
	private String ymd;
	private String entitle;
	private String title;
	private String remark;
	private String image;
	private String audio;

	public String getId() {
		return id;
	}

	public String getYmd() {
		return ymd;
	}

	public String getEntitle() {
		return entitle;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}

	public String getImage() {
		return image;
	}

	public String getAudio() {
		return audio;
	}
}
