/*
 * Holds the app's shared settings: fixed server address strings, the preference key, and cache and
 * download folders that stay null until init is called with a cache root.
 */
package com.renraro.dxbeikao.utils;

import android.os.Environment;

public class Constants {
	public static final String PREFERENCE_KEY = "DXBEIKAO"; // 配置文件的标识
	public static final String HTTPMETHOD_GET = "GET";
	public static final String HTTPMETHOD_POST = "POST";
	public static final String BASE_URL_NEWVERSION = "http://mobile.portal.example/port/comment/get_new_version?software_code=DXBK";

	public static final String BASE_URL_VERSION = "http://app-server.example/app/index/vision";

	public static String APP_CACHE; // app缓存根目录
	public static String CACHE_PATH_APK;

	public static final String LOGIN_URL = "https://mobile.portal.example";

	public static String DOWNLOADPATH;

	/**
	 * Call before reading APP_CACHE, CACHE_PATH_APK or DOWNLOADPATH; for example init("/data/c")
	 * yields "/data/c/dxbeikao/apk/" and "/data/c/dxbeikao/". A null argument becomes the text
	 * "null" at the start of both paths.
	 */
	public static void init(String app_cache){
		APP_CACHE = app_cache;
		CACHE_PATH_APK = APP_CACHE + "/dxbeikao/apk/";
		DOWNLOADPATH = APP_CACHE + "/" + "dxbeikao/";
	};

	public static final String BASE_URL_MP3 = "http://app-server.example";
	public static final String BASE_URL_YU = "http://app-server.example";
	public static final String BASE_URL = BASE_URL_MP3 + "/app";

	/**
	 * Set when the class is initialised, so calling init also runs this external storage lookup.
	 */
	public static final String SDCARD = Environment.getExternalStorageDirectory().getPath(); // sdcard路径
	public static final String CACHE_PATH = SDCARD + "/" + "DCIM" + "/" + "Camera"; // 缓存根目录


	//忘记密码接口地址
	public static final String password_receive = LOGIN_URL+"/port/passport/get_findpwd_verify?phone=";
	//重置密码接口地址
	public static final String password_reset = LOGIN_URL+"/port/passport/get_findpwd_pwdreset";


	//注册验证接口地址
	public static final String register_phone = LOGIN_URL+"/port/passport/get_reg_verify?phone=";
}
