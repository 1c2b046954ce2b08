/*
 * Shows a page chosen by the caller. The title extra becomes the header text and the url extra is
 * loaded into the WebView, as RegisterActivity sends for its agreement links.
 */
package com.renraro.dxbeikao.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;

/**
 * 注册条款说明
 */
public class RegisterInfoWebview extends BaseActivity {
	private TextView image_title;
	private WebView webview_Test_ID;

	// 从上一个Activity传入的值
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_image_webview);

		this.image_title = (TextView) findViewById(R.id.image_title);
		this.webview_Test_ID = (WebView) findViewById(R.id.webview_Test_ID);

		// Both extras are needed. If the screen is started with no extras, getExtras returns null
		// and the next line throws.
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		url = b.getString("url");

		image_title.setText(title); // 标题内容动态加载
		webview_Test_ID.loadUrl(url); // WebView加载显示网络请求的页面
	}

	public void goBack(View v) {
		finish();
	}

}
