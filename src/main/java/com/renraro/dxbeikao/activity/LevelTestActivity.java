/*
 * Shows the fixed level-test layout; goBack takes a View so a layout click can close the screen.
 */
package com.renraro.dxbeikao.activity;

import android.os.Bundle;
import android.view.View;

import com.renraro.dxbeikao.R;

public class LevelTestActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leveltest);
	}
	
	public void goBack(View view){
		finish();
	}

}
