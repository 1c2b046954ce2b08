package com.renraro.dxbeikao.bean;

/** 每日一句列表中的一条：今日一句的内容加上 id 和日期，ymd 形如 yyyyMMdd */
public class DailyOneList extends DailyOne {
	private String id;
	private String ymd;

	public String getId() {
		return id;
	}

	public String getYmd() {
		return ymd;
	}
}
