/*
 * Lazily created singleton that wraps one Gson instance, with one method per server reply shape.
 * Single objects map straight to a class. Arrays use an anonymous TypeToken subclass so Gson keeps
 * the element type that erasure would otherwise lose.
 */
package com.renraro.dxbeikao.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renraro.dxbeikao.bean.Advertisement;
import com.renraro.dxbeikao.bean.BeautyCompositionBean;
import com.renraro.dxbeikao.bean.DailyOne;
import com.renraro.dxbeikao.bean.DailyOneList;
import com.renraro.dxbeikao.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的 JSON 解析；格式不对时抛出 Gson 的 JsonParseException / JsonSyntaxException
 */
public class XpathJson {
	private static XpathJson instance;
	private final Gson gson = new Gson();

	public static synchronized XpathJson getInstance() {
		if (instance == null) {
			instance = new XpathJson();
		}
		return instance;
	}

	/** 今日一句：一个对象 */
	public DailyOne getDailyOne(String json) {
		return gson.fromJson(json, DailyOne.class);
	}

	/** 轮播广告：一个数组 */
	public ArrayList<Advertisement> getAdvertisements(String json) {
		// An empty JSON string makes Gson return null rather than an empty list.
		return gson.fromJson(json, new TypeToken<ArrayList<Advertisement>>() {
		}.getType());
	}

	/** 每日一句的一页：一个数组 */
	public List<DailyOneList> getDailyOneList(String json) {
		return gson.fromJson(json, new TypeToken<ArrayList<DailyOneList>>() {
		}.getType());
	}

	/** 美文的一页：一个数组 */
	public List<BeautyCompositionBean> getBeautyComposition(String json) {
		return gson.fromJson(json, new TypeToken<ArrayList<BeautyCompositionBean>>() {
		}.getType());
	}

	public User getUserInfo(String json) {
		return gson.fromJson(json, User.class);
	}
}
