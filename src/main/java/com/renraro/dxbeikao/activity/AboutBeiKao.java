/*
 * Shows a fixed about page from a single layout, with a back handler that only closes it.
 */
package com.renraro.dxbeikao.activity;

import android.os.Bundle;
import android.view.View;

import com.renraro.dxbeikao.R;

/**
 * 关于备考的页面
 *
 */
public class AboutBeiKao extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_about_doxue);
	}
	
	/**
	 * 点击返回按钮，关闭当前页面
	 * @param v
	 */
	public void goBack(View v){
		finish();
	}
	
	

}
