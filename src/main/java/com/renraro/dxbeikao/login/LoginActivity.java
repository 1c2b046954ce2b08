/*
 * Signs a user in. onClick checks that both fields are filled and starts LoginTask with the
 * handler. On message 0 the handler parses the reply, commits the user fields and the typed phone
 * and password to preferences, sets Utils.uid and starts PhotoTask with the same credentials. It
 * then returns result 20 and finishes, opening MainActivity first only when MainActivity.instance
 * is null.
 */
package com.renraro.dxbeikao.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.task.LoginTask;
import com.renraro.dxbeikao.task.PhotoTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码；成功后把用户信息存入 "DXBEIKAO"，返回结果 20
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_username;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_new_login);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.login_layout).setOnClickListener(this);
		findViewById(R.id.set_new_user).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_layout:
			// The phone is trimmed but the password is sent exactly as typed, including any
			// spaces.
			String phone = et_username.getText().toString().trim();
			String password = et_password.getText().toString();
			if (Utils.isEmpty(phone) || Utils.isEmpty(password)) {
				Toast.makeText(getBaseContext(), "请输入手机号码和密码", Toast.LENGTH_SHORT).show();
			} else {
				MbaParameters parameters = new MbaParameters();
				parameters.add("phone", phone);
				parameters.add("password", password);
				new LoginTask(this, handler).execute(parameters);
			}
			break;
		case R.id.set_new_user:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value returns at once, so nothing is stored and the screen stays
			// open.
			if (msg.what != 0) {
				return;
			}
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				SharedPreferences.Editor edit = preferences.edit();
				for (String key : new String[] { "uid", "nickname", "email", "headimg",
						"phone", "username", "remark" }) {
					// optString with a default stores an empty string for a field the reply lacks
					// instead of failing the login.
					edit.putString(key, obj.optString(key, ""));
				}
				// 头像接口（PhotoTask）用这两项再次登录
				edit.putString("username01", et_username.getText().toString().trim());
				edit.putString("password", et_password.getText().toString());
				edit.commit();
				Utils.uid = obj.optString("uid", "");

				MbaParameters parameters = new MbaParameters();
				parameters.add("mobile", et_username.getText().toString().trim());
				parameters.add("password", et_password.getText().toString());
				// PhotoTask gets the application context rather than this screen, which finishes
				// just below.
				new PhotoTask(getApplicationContext()).execute(parameters);
			} catch (JSONException e) {
				e.printStackTrace();
				// Returning here skips setResult and finish, so a reply that is not JSON leaves
				// the user on this screen.
				return;
			}
			setResult(20);
			if (MainActivity.instance == null) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
			}
			finish();
		}
	};

	public void goBack(View v) {
		finish();
	}
}
