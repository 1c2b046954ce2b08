/*
 * Shows one composition handed over by the list screen. The intent extras text01, text02 and
 * text03 become the title, the intro and the body, and the body is rendered as HTML.
 */
package com.renraro.dxbeikao.business;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;

/**
 * @Title: CompositionDetails
 * @Package com.renraro.dxbeikao.business
 * @Description: 作文详情
 */

public class CompositionDetails extends BaseActivity {
	private TextView composition_title;
	private TextView composition_title_intro;
	private TextView composition_content;
	private String text01;
	private String text02;
	private String text03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_composition_details);
		// The extras are read here, before initView runs, because initView puts them into the
		// views.
		Bundle b = getIntent().getExtras();
		text01 = b.getString("text01");
		text02 = b.getString("text02");
		text03 = b.getString("text03");
		initView();
	}

	private void initView() {
		composition_title = (TextView) findViewById(R.id.composition_title);
		composition_title_intro = (TextView) findViewById(R.id.composition_title_intro);
		composition_content = (TextView) findViewById(R.id.composition_content);
		composition_title.setText(text01);
		composition_title_intro.setText(text02);
		// Html.fromHtml turns the body's markup into styled text, with no image getter and no tag
		// handler passed.
		composition_content.setText(Html.fromHtml(text03, null, null));
	}

	/**
	 * 返回
	 *
	 * @param v
	 */
	public void goBack(View v) {
		CompositionDetails.this.finish();
	}

}
