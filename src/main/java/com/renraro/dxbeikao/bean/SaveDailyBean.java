/*
 * Immutable record of a saved daily sentence. The constructor sets all seven fields and only
 * getters follow, so changing a value means building a new instance. ymd holds the date as text,
 * as in DailyOneList.
 */
package com.renraro.dxbeikao.bean;

/** 收藏的每日一句 */
public class SaveDailyBean {
	private String id;
	private String ymd;
	private String title;
	private String chinese;
	private String audio;
	private String image;
	private String remark;

	public SaveDailyBean(String id, String ymd, String title, String chinese,
			String audio, String image, String remark) {
		this.id = id;
		this.ymd = ymd;
		this.title = title;
		this.chinese = chinese;
		this.audio = audio;
		this.image = image;
		this.remark = remark;
	}

	public String getId() {
		return id;
	}

	public String getYmd() {
		return ymd;
	}

	public String getTitle() {
		return title;
	}

	public String getChinese() {
		return chinese;
	}

	public String getAudio() {
		return audio;
	}

	public String getImage() {
		return image;
	}

	public String getRemark() {
		return remark;
	}
}
