/*
 * Settings screen that shows the installed version. Tapping the version row runs a
 * CheckVersionTask, and tapping logout runs an ExitTask with the stored uid. Each task reports
 * back through its own Handler, and only a message with what == 10 is acted on. The logout handler
 * removes every LOGIN_KEYS entry from preferences, blanks Utils.uid and finishes with result code
 * 30.
 */
package com.renraro.dxbeikao.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.task.CheckVersionTask;
import com.renraro.dxbeikao.task.ExitTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置：检查新版本、退出登录（返回结果 30）
 */
public class AppSetActivity extends BaseActivity implements View.OnClickListener {
	/** 退出登录时清除的登录信息 */
	public static final String[] LOGIN_KEYS = { "uid", "nickname", "email", "headimg", "phone",
			"username", "remark", "username01", "password", "user_photo_url" };
	private TextView version_text;
	/**
	 * This stays empty if the package lookup fails; the label then reads "V " and any server
	 * version compares as different.
	 */
	private String versionName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_appset);
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version_text = (TextView) findViewById(R.id.version_text);
		version_text.setText("V " + versionName);
		findViewById(R.id.layout01).setOnClickListener(this);
		findViewById(R.id.exit_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new parameter set is built on every click, and only the chosen branch adds keys to it.
		MbaParameters parameters = new MbaParameters();
		switch (v.getId()) {
		case R.id.layout01:
			parameters.add("type", "android");
			new CheckVersionTask(this, versionHandler).execute(parameters);
			break;
		case R.id.exit_login:
			parameters.add("uid", preferences.getString("uid", ""));
			new ExitTask(this, exitHandler).execute(parameters);
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other code is dropped silently, so a failed check leaves the label unchanged.
			if (msg.what != 10) {
				return;
			}
			try {
				// Expects a JSON object with a string "version". The comparison is exact text
				// equality, so a server "1.0.0" against an installed "1.0" is reported as a new
				// version.
				String latest = new JSONObject((String) msg.obj).getString("version");
				String text = latest.equals(versionName) ? "已是最新版本" : "发现新版本 V " + latest;
				version_text.setText("V " + versionName + "  " + text);
				Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != 10) {
				return;
			}
			SharedPreferences.Editor edit = preferences.edit();
			for (String key : LOGIN_KEYS) {
				edit.remove(key);
			}
			// commit writes synchronously, so the keys are gone before the screen closes.
			edit.commit();
			Utils.uid = "";
			setResult(30);
			finish();
		}
	};

	public void goBack(View v) {
		finish();
	}
}
