/*
 * Tab host in which five TextViews act as tabs. Each tab's index maps to one slot of fragments and
 * to the page createFragment builds for it, and onClick hands the index of the tapped view to
 * showTab. current holds the index on display and is -1 until the first showTab, which onResume
 * triggers with tab 0.
 */
package com.renraro.dxbeikao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.renraro.dxbeikao.R;

/**
 * 主页面：底部五个标签，分别是首页、学单词、圈子、我的和更多
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/** 退出登录时由 ExitLogin 关闭 */
	public static MainActivity instance;

	/**
	 * Indexes match tabs; a slot stays null until its tab is first shown.
	 */
	private final Fragment[] fragments = new Fragment[5];
	private TextView[] tabs;
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		tabs = new TextView[] { (TextView) findViewById(R.id.text_01),
				(TextView) findViewById(R.id.text_02), (TextView) findViewById(R.id.text_03),
				(TextView) findViewById(R.id.text_04), (TextView) findViewById(R.id.text_05) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	private Fragment createFragment(int index) {
		switch (index) {
		case 0:
			return HomeFragment.newInstance("home");
		case 1:
			return StudyWord.newInstance("study");
		case 2:
			return ReadyCircles.newInstance("circle");
		case 3:
			return PersonalActivity.newInstance("personal");
		default:
			// Index 4, and any other index, falls through to this case.
			return PersonInfoFragment.newInstance();
		}
	}

	/** 切换标签：第一次打开时创建该页，之后把它重新连上，每次显示都建立新的视图 */
	public void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.detach(fragments[current]);
		}
		if (fragments[index] == null) {
			fragments[index] = createFragment(index);
			ft.add(R.id.root_layout, fragments[index]);
		} else {
			ft.attach(fragments[index]);
		}
		// commit is asynchronous: the fragment changes apply on a later main-loop pass, while
		// current and the tab colours update immediately.
		ft.commit();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.green_01 : R.color.font_font_black_color));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				showTab(i);
			}
		}
	}

	/** 回到主页面时重建当前标签页，让它读到别的页面改过的登录和学习信息；状态恢复后才能提交 */
	@Override
	protected void onResume() {
		super.onResume();
		showTab(Math.max(current, 0));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer MainActivity may already have replaced instance; clearing it only when it still
		// points here leaves that newer screen in place.
		if (instance == this) {
			instance = null;
		}
	}
}
