/*
 * Static helpers for the logged-in id, input checks and MediaPlayer cleanup.
 */
package com.renraro.dxbeikao.utils;

import android.media.MediaPlayer;

import java.util.regex.Pattern;

public class Utils {
	/** 当前登录用户的 id，空串表示未登录 */
	public static String uid = "";

	/**
	 * '13800138000' matches, but '1380013800' (ten digits) and '12800138000' (second digit 2) do
	 * not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		// Whitespace is not empty, so callers that care trim first, as LoginActivity does for the
		// phone.
		return str == null || str.length() == 0;
	}

	/** 中国大陆 11 位手机号码 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/** 缓冲完成后开始播放，播完或出错时释放播放器；调用方随后 prepareAsync()，不在界面线程上等待缓冲 */
	public static void playThenRelease(MediaPlayer mp) {
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				player.start();
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				player.release();
				// Returning true marks the error handled, so the completion listener does not run
				// as well and release is called once.
				return true;
			}
		});
	}
}
