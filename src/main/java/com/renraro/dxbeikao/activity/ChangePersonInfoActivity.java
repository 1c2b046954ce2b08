/*
 * Edits the nickname and email. Both fields start from the stored preferences. On submit, the
 * values are trimmed and checked, then sent with the uid through ChangeEmailTask, together with a
 * preferences editor and the new values.
 */
package com.renraro.dxbeikao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.task.ChangeEmailTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

/**
 * 修改昵称和邮箱；成功后 ChangeEmailTask 保存新值、返回结果 10 并关闭本页
 */
public class ChangePersonInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText nickname;
	private EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_user_info);
		nickname = (EditText) findViewById(R.id.nicheng);
		email = (EditText) findViewById(R.id.email);
		nickname.setText(preferences.getString("nickname", ""));
		email.setText(preferences.getString("email", ""));
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String nicknameText = nickname.getText().toString().trim();
		String emailText = email.getText().toString().trim();
		// Trimming first means input made only of spaces reaches the check as an empty string.
		if (Utils.isEmpty(nicknameText) || Utils.isEmpty(emailText)) {
			Toast.makeText(getBaseContext(), "昵称和邮箱不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		MbaParameters parameters = new MbaParameters();
		parameters.add("uid", preferences.getString("uid", ""));
		parameters.add("nickname", nicknameText);
		parameters.add("email", emailText);
		// The task receives the editor and the trimmed values, so this screen never writes
		// preferences itself.
		new ChangeEmailTask(this, preferences.edit(), nicknameText, emailText).execute(parameters);
	}

	public void goBack(View v) {
		finish();
	}
}
