/*
 * Shows a fullscreen splash screen, then opens AnimActivity after one second on a background
 * thread and finishes. Before that it copies the stored "uid" into the shared Utils.uid. When the
 * network check passes, it also starts two reports: sendDeviceInfo collects device details for a
 * DeviceInfoTask, and a second thread sends a GET request with the ANDROID_ID and, if present, the
 * uid. Utils.uid must be set first, because the request thread reads it to decide whether to send
 * "userid".
 */
package com.renraro.dxbeikao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.WindowManager;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.task.DeviceInfoTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

public class SplashActivity extends BaseActivity {
 private String mDeviceID;
@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		String uid = preferences.getString("uid", "");
		// The shared Utils.uid is filled before either report starts. An empty stored value means
		// no "userid" parameter is sent.
		Utils.uid = uid;
		sendDeviceInfo();

		mDeviceID = android.provider.Settings.Secure.getString(
				getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// Sleeps one second off the UI thread, then opens AnimActivity with the slide-in
		// transition. It calls finish so that Back does not return to the splash. If the sleep is
		// interrupted, the exception is printed and no navigation happens.
		new Thread() {
			public void run() {
				super.run();
				try {
					sleep(1000);
					Intent intent = new Intent(SplashActivity.this,  AnimActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}

		}.start();
		
		// Without network this request is skipped entirely. The device-info report inside
		// sendDeviceInfo makes the same check separately.
		if (checkNetWorkStatus(this)) {
			new Thread(){
				public void run() {
					super.run();
					String url = "http://wordapp.example/app/app/dev";
					MbaParameters params = new MbaParameters();
					String mDeviceID1 = android.provider.Settings.Secure.getString(getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);
					// The ANDROID_ID is sent under "tokudu", and "userid" is added only for a
					// non-empty uid. A failed request only prints its MbaException.
					params.add("tokudu", mDeviceID1);
					if (!Utils.isEmpty(Utils.uid)) {
						params.add("userid", Utils.uid);
					}
					try {
						HttpRequest.openUrl(SplashActivity.this, url, "GET",
								params);
					} catch (MbaException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}
	
	
	
	private void sendDeviceInfo() {
		try {
			// Any exception while gathering the values or starting the task is printed and
			// swallowed, so the splash still moves on.
			if (checkNetWorkStatus(SplashActivity.this)) {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				MbaParameters parameters = new MbaParameters();
				String mDeviceID = android.provider.Settings.Secure.getString(
						getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
				parameters.add("deviceId", mDeviceID);
				parameters.add("simOperatorName", tm.getSimOperatorName());
				parameters.add("brand", Build.BRAND);
				parameters.add("model", Build.MODEL);
				parameters.add("release", Build.VERSION.RELEASE);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The screen size is sent as width*height in pixels, for example "1080*1920".
				parameters.add("size", dm.widthPixels + "*" + dm.heightPixels);
				DeviceInfoTask task = new DeviceInfoTask(this);
				task.execute(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash, menu);
		return true;
	}

}
