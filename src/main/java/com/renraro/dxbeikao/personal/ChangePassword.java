/*
 * Changes the password. doChange checks the input locally, then sends the stored uid, the old
 * password and the new password to ChangePasswordTask. The handler shows the server's msg when a
 * message with what 0 arrives.
 */
package com.renraro.dxbeikao.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.task.ChangePasswordTask;
import com.renraro.dxbeikao.utils.MbaParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity {
	private SharedPreferences sharedata;
	private EditText old_password;
	private EditText new_password_01;
	private EditText new_password_02;
	private RelativeLayout change_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		this.sharedata = getBaseContext().getSharedPreferences("DXBEIKAO",
				Context.MODE_PRIVATE);
		this.initView();
	}

	private void initView() {
		this.old_password = (EditText) findViewById(R.id.old_password);
		this.new_password_01 = (EditText) findViewById(R.id.new_password_01);
		this.new_password_02 = (EditText) findViewById(R.id.new_password_02);
		this.change_password = (RelativeLayout) findViewById(R.id.change_password);
	}

	public void doChange(View v) {
		// The mismatch is checked first. An empty old password with new values "a" and "b" gives
		// 两次密码输入不一致, and only matching new values reach the empty check.
		if (!this.new_password_01.getText().toString()
				.equals(this.new_password_02.getText().toString())) {
			Toast.makeText(getBaseContext(), "两次密码输入不一致！",
					Toast.LENGTH_SHORT).show();
		} else if (this.old_password.getText().toString().equals("")
				|| this.new_password_01.getText().toString().equals("")
				|| this.new_password_02.getText().toString().equals("")) {
			Toast.makeText(getBaseContext(), "输入不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			MbaParameters parameters = new MbaParameters();
			// The uid is sent as an empty string if it is absent. Only the first new password is
			// sent, since both match at this point.
			parameters.add("uid", this.sharedata.getString("uid", ""));
			parameters.add("oldpassword", this.old_password.getText().toString());
			parameters.add("newpassword", this.new_password_01.getText().toString());
			new ChangePasswordTask(this, this.handler).execute(parameters);
		}
	}

	public void goBack(View v) {
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only what 0 is handled. The server msg is shown whether the change worked or not,
			// and nothing is updated locally.
			case 0:
				String result = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result);
					String msg_01 = obj.getString("msg");
					Toast.makeText(getBaseContext(), msg_01, Toast.LENGTH_SHORT)
							.show();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 输出result
				Log.d("result", result);
				break;
			}
		}
	};
}
