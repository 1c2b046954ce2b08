/*
 * Edits the user's profile. Six values stored in the DXBEIKAO preferences fill the form. goCheck
 * sends the edited values and the stored uid to ChangeUserInfoTask along with this screen's
 * handler. When the reply has what 1 and state "100", the handler writes the same six values back
 * to preferences through the editor made in onCreate and calls initData again, so preferences and
 * fields agree. Any reply's msg is shown as a toast.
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
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.task.ChangeUserInfoTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeInfo extends BaseActivity {
	private SharedPreferences sharedata;
	private EditText name; // 姓名
	private EditText age;
	private EditText email;
	private EditText qq;
	private EditText other_name;
	private EditText signature;
	/**
	 * One editor, made in onCreate and reused by the handler for each successful save.
	 */
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_menu05);
		this.sharedata = getBaseContext().getSharedPreferences("DXBEIKAO",
				Context.MODE_PRIVATE);
		this.edit = this.sharedata.edit();
		this.initView();
	}

	private void initView() {
		this.name = (EditText) this.findViewById(R.id.input_name);
		this.age = (EditText) this.findViewById(R.id.input_age);
		this.email = (EditText) this.findViewById(R.id.input_email);
		this.qq = (EditText) this.findViewById(R.id.input_qq);
		this.other_name = (EditText) this.findViewById(R.id.input_nicheng);
		this.signature = (EditText) this.findViewById(R.id.input_signature);

		this.initData();
	}

	private void initData() {
		// 姓名
		String username = this.sharedata.getString("username", "");
		// Missing keys default to empty. A value that Utils.isEmpty rejects leaves the field as
		// the layout set it.
		if (!Utils.isEmpty(username)) {
			this.name.setText(username);
		}
		// 年龄
		String age_data = this.sharedata.getString("age", "");
		if (!Utils.isEmpty(age_data)) {
			this.age.setText(age_data);
		}
		// 邮箱
		String email_data = this.sharedata.getString("email", "");
		if (!Utils.isEmpty(email_data)) {
			this.email.setText(email_data);
		}
		// QQ
		String qq_data = this.sharedata.getString("qq", "");
		if (!Utils.isEmpty(qq_data)) {
			this.qq.setText(qq_data);
		}
		// 昵称
		String chatname = this.sharedata.getString("chatname", "");
		if (!Utils.isEmpty(chatname)) {
			this.other_name.setText(chatname);
		}
		// 签名
		String remark = this.sharedata.getString("remark", "");
		if (!Utils.isEmpty(remark)) {
			this.signature.setText(remark);
		}

	}

	public void goCheck(View v) {
		String uid = this.sharedata.getString("uid", "");
		// With no stored uid, nothing is sent and no message is shown.
		if (!Utils.isEmpty(uid)) {
			MbaParameters mbaParameters = new MbaParameters();
			// Parameter names match the preference keys, plus userid, which carries the uid.
			mbaParameters.add("username", this.name.getText().toString());
			mbaParameters.add("age", this.age.getText().toString());
			mbaParameters.add("email", this.email.getText().toString());
			mbaParameters.add("qq", this.qq.getText().toString());
			mbaParameters.add("chatname", this.other_name.getText().toString());
			mbaParameters.add("remark", this.signature.getText().toString());
			mbaParameters.add("userid", uid);

			ChangeUserInfoTask task = new ChangeUserInfoTask(this, this.handler,
					true);
			task.execute(new MbaParameters[] { mbaParameters });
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
			// Only what 1 is handled; other codes are ignored.
			case 1:
				String result = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result);
					String msg_01 = obj.getString("msg");
					Toast.makeText(getBaseContext(), msg_01, Toast.LENGTH_SHORT)
							.show();

					// State "100" marks success. The saved values are read from the fields when
					// the reply arrives, so edits made after submitting are stored too.
					if (obj.getString("state").equals("100")) {
						// 保存信息到SharedPreferences
						edit.putString("username", name.getText().toString());
						edit.putString("age", age.getText().toString());
						edit.putString("email", email.getText().toString());
						edit.putString("qq", qq.getText().toString());
						edit.putString("chatname", other_name.getText().toString());
						edit.putString("remark", signature.getText().toString());
						// commit writes synchronously before initData reads the same keys again,
						// so the fields show what was stored.
						edit.commit();
						
						// 调用初始化数据
						initData();
					}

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
