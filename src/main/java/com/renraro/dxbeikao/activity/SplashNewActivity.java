/*
 * Fullscreen splash screen that waits one second on a background thread and then picks the next
 * screen from the "isFirst" preference. When the flag is unset it defaults to true, and the user
 * goes to WelcomePageActivity. Otherwise the user goes to MainActivity. Either way the splash
 * finishes afterwards.
 */
package com.renraro.dxbeikao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.renraro.dxbeikao.R;

public class SplashNewActivity extends BaseActivity {
	boolean isFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		isFirst = preferences.getBoolean("isFirst", true);
		// 延迟一秒后跳转
		new Thread() {
			public void run() {
				super.run();
				try {
					sleep(1000);
					// The flag is committed as false before the welcome page starts, so every
					// later launch goes straight to MainActivity.
					if(isFirst){
						SharedPreferences.Editor editor = preferences.edit();//获取编辑器
						editor.putBoolean("isFirst", false);
						editor.commit();
						Intent intent = new Intent(SplashNewActivity.this,WelcomePageActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(SplashNewActivity.this,MainActivity.class);
						startActivity(intent);
					}
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
