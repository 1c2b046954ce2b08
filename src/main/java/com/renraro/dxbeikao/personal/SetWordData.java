/*
 * Lets the user choose a daily study amount of 30, 40, 50, 60 or 70, stores it as a string under
 * "dailyword" in the "DXBEIKAO" preferences, and returns it to the caller. initView shows the
 * current stored value, or a prompt to set one, and wires all six rows to onClick. Each amount row
 * commits the value, shows a toast, sets result code 20 with the same value in a "dailyword"
 * extra, and finishes. The cancel row, and any touch that no view handles, close the screen
 * without setting a result.
 */
package com.renraro.dxbeikao.personal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.utils.Utils;

public class SetWordData extends BaseActivity implements View.OnClickListener {

	private TextView current_daily_word;
	private RelativeLayout input_text30;
	private RelativeLayout input_text40;
	private RelativeLayout input_text50;
	private RelativeLayout input_text60;
	private RelativeLayout input_text70;
	private RelativeLayout input_cancel;

	private SharedPreferences sharedata;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_page4_menu03);

		sharedata = getBaseContext().getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
		edit = sharedata.edit();
		initView();
	}

	private void initView() {
		current_daily_word = (TextView) this
				.findViewById(R.id.current_daily_word);
		input_text30 = (RelativeLayout) this.findViewById(R.id.input_text30);
		input_text40 = (RelativeLayout) this.findViewById(R.id.input_text40);
		input_text50 = (RelativeLayout) this.findViewById(R.id.input_text50);
		input_text60 = (RelativeLayout) this.findViewById(R.id.input_text60);
		input_text70 = (RelativeLayout) this.findViewById(R.id.input_text70);
		input_cancel = (RelativeLayout) this.findViewById(R.id.input_cancel);

		input_text30.setOnClickListener(this);
		input_text40.setOnClickListener(this);
		input_text50.setOnClickListener(this);
		input_text60.setOnClickListener(this);
		input_text70.setOnClickListener(this);
		input_cancel.setOnClickListener(this);
		// An empty or missing value selects the not-yet-set message.
		String data = sharedata.getString("dailyword", "");
		if (!Utils.isEmpty(data)) {
			current_daily_word.setText("当前每日学习量为" + data + "，需要修改为？");
		} else {
			current_daily_word.setText("还没有设置每日学习量哦，请先设置！");
		}
	}

	/**
	 * Any touch that reaches the activity and is not taken by a child view closes it, so tapping
	 * outside the rows acts like cancel.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the 30 case uses this Intent; the other cases build their own Intent with the same
		// extra.
		Intent data = new Intent();
		switch (v.getId()) {
		case R.id.input_text30:
			edit.putString("dailyword", "30");
			// commit writes synchronously, so the preference is stored before the screen finishes.
			// A caller that gets result code 20 reads the same value from the extra, for example
			// "30".
			edit.commit();
			Toast.makeText(getBaseContext(), "设置完成", Toast.LENGTH_SHORT).show();

			data.putExtra("dailyword", "30");
			setResult(20, data);
			finish();
			break;
		case R.id.input_text40:
			edit.putString("dailyword", "40");
			edit.commit();
			Toast.makeText(getBaseContext(), "设置完成", Toast.LENGTH_SHORT).show();

			Intent data1 = new Intent();
			data1.putExtra("dailyword", "40");
			setResult(20, data1);
			finish();
			break;
		case R.id.input_text50:
			edit.putString("dailyword", "50");
			edit.commit();
			Toast.makeText(getBaseContext(), "设置完成", Toast.LENGTH_SHORT).show();

			Intent data2 = new Intent();
			data2.putExtra("dailyword", "50");
			setResult(20, data2);
			finish();
			break;
		case R.id.input_text60:
			edit.putString("dailyword", "60");
			edit.commit();
			Toast.makeText(getBaseContext(), "设置完成", Toast.LENGTH_SHORT).show();

			Intent data3 = new Intent();
			data3.putExtra("dailyword", "60");
			setResult(20, data3);
			finish();
			break;
		case R.id.input_text70:
			edit.putString("dailyword", "70");
			edit.commit();
			Toast.makeText(getBaseContext(), "设置完成", Toast.LENGTH_SHORT).show();

			Intent data4 = new Intent();
			data4.putExtra("dailyword", "70");
			setResult(20, data4);
			finish();
			break;
		case R.id.input_cancel:
			finish();
			break;
		}
	}

}
