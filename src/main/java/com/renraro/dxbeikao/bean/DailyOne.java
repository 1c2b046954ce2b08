/*
 * Read-only holder for the daily sentence, filled by Gson through matching field names.
 * DailyOneList extends it with an id and a date.
 */
package com.renraro.dxbeikao.bean;

/** 今日一句 */
public class DailyOne {
	private String entitle;
	private String title;
	private String remark;
	private String image;
	private String audio;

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
