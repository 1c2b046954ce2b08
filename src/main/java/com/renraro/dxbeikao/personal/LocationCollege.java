/*
 * Lets the user add target college names and keeps them all as one space-separated string under
 * the "collegenames" key of the "DXBEIKAO" preferences. onCreate loads the stored string and opens
 * an editor before initView shows it. Each add click re-reads the string, appends the typed name,
 * commits it and then shows the result.
 */
package com.renraro.dxbeikao.personal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.utils.Utils;

public class LocationCollege extends BaseActivity implements View.OnClickListener {

	private EditText input_college_name;
	private TextView have_add_college;
	private RelativeLayout add_college;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor edit;
	private String collegenames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_page4_menu02);

		sharedata = getBaseContext().getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
		collegenames = sharedata.getString("collegenames", "");
		edit = sharedata.edit();
		initView();
	}

	private void initView() {
		input_college_name = (EditText) this
				.findViewById(R.id.input_college_name);
		have_add_college = (TextView) this.findViewById(R.id.have_add_college);
		// An empty stored string leaves the label with its layout text.
		if (!Utils.isEmpty(collegenames)) {
			have_add_college.setText(collegenames);
		}
		add_college = (RelativeLayout) this.findViewById(R.id.add_college);
		add_college.setOnClickListener(this);
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_college:
			// The value is re-read from preferences so the append builds on what is stored. With
			// "A" stored and "B" typed the new value is "A B"; with nothing stored it is " B",
			// with a leading space.
			collegenames = sharedata.getString("collegenames", "");
			String collegename = input_college_name.getText().toString();
			if (!Utils.isEmpty(collegename)) {
				edit.putString("collegenames", collegenames + " " + collegename);
				edit.commit();
				have_add_college.setText(collegenames + " " + collegename);
			} else {
				Toast.makeText(getBaseContext(), "目标院校不能为空哦！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
