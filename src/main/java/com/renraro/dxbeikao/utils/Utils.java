package com.renraro.dxbeikao.utils;

import java.util.regex.Pattern;

public class Utils {
	/** 当前登录用户的 id，空串表示未登录 */
	public static String uid = "";

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 中国大陆 11 位手机号码 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}
}
