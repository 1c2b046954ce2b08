/*
 * Shows a page with a title. The URL and title come from the "url" and "title" extras of the
 * launching intent; initView loads the URL into the WebView and puts the title in the TextView.
 */
package com.renraro.dxbeikao.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renraro.dxbeikao.R;

public class ImageAction extends BaseActivity{

	private TextView image_title;
	private String image_url;
	private WebView my_image;
	private String image_title_text;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_adapter_action);
		Bundle extras = getIntent().getExtras();
		image_url = extras.getString("url");
		image_title_text = extras.getString("title");
		initView();
	}

	private void initView(){
		image_title = (TextView) findViewById(R.id.image_title);
		my_image = (WebView) findViewById(R.id.my_image);
		image_title.setText(image_title_text);
		my_image.loadUrl(image_url);
	}
	/**
	 * Takes a View so a layout click can call it; it closes the page.
	 */
	public void goBack(View v) {
		finish();
	}
	

}
