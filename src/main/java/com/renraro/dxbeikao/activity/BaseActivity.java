/*
 * Base class for the app's screens. onCreate opens the private "DXBEIKAO" preferences into
 * preferences, so subclasses can use that field only after calling super.onCreate.
 * checkNetWorkStatus reports whether an active network is connected.
 */
package com.renraro.dxbeikao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

/**
 * 所有页面的基类：提供 "DXBEIKAO" 配置文件和网络状态检查
 */
public class BaseActivity extends Activity {
	protected SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
	}

	public boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// When there is no active network, the result is null, which counts as offline.
		return netinfo != null && netinfo.isConnected();
	}
}
