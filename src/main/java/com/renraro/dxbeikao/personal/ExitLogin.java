/*
 * Confirms logout. Exit removes each key in AppSetActivity.LOGIN_KEYS and stores an empty uid in
 * one commit, then closes this screen and MainActivity's static instance. Cancel, or a touch that
 * no child view takes, just closes this screen.
 */
package com.renraro.dxbeikao.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.AppSetActivity;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.activity.MainActivity;

/**
 * 点击退出登录跳出的提示框
 */
public class ExitLogin extends BaseActivity implements View.OnClickListener {
	private RelativeLayout do_exit;
	private RelativeLayout do_cancel;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_login);
		sharedata = this.getBaseContext().getSharedPreferences("DXBEIKAO",
				Context.MODE_PRIVATE);
		this.edit = this.sharedata.edit();
		this.initView();
	}
	private void initView() {
		this.do_exit = (RelativeLayout)this.findViewById(R.id.do_exit);
		this.do_cancel = (RelativeLayout)this.findViewById(R.id.do_cancel);
		this.do_exit.setOnClickListener(this);
		this.do_cancel.setOnClickListener(this);
	}
	// 点击空白处即关闭
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			finish();
			return true;
		}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.do_exit:
			for (String key : AppSetActivity.LOGIN_KEYS) {
				this.edit.remove(key);
			}
			// The uid is left as an empty string, the same value getString("uid", "") gives when
			// the key is absent.
			this.edit.putString("uid", "");
			this.edit.commit();
			finish();
			// MainActivity's static instance is finished too, after the preferences are committed.
			MainActivity.instance.finish();
			break;
		case R.id.do_cancel:
			finish();
			break;
		}
	}

}
