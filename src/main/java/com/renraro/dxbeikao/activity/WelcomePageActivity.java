/*
 * Builds the pager from four inflated layouts and one dot per page, held in arrays that share an
 * index. The adapter gives the pager the pre-inflated view for each position and removes it when
 * the pager drops it, so each page keeps its state across swipes. A page change repaints every
 * dot, and the come_in button opens MainActivity and finishes this screen, so back does not return
 * to it.
 */
package com.renraro.dxbeikao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renraro.dxbeikao.R;

/**
 * 第一次启动时的引导页：四页左右滑动，下面的圆点标出当前页，最后一页的按钮进入主页面
 */
public class WelcomePageActivity extends BaseActivity {
	private final int[] pages = { R.layout.welcom_01, R.layout.welcom_02,
			R.layout.welcom_03, R.layout.welcom_last };
	/**
	 * Same length as pages; slot i holds the view of page i.
	 */
	private final View[] views = new View[pages.length];
	private final ImageView[] dots = new ImageView[pages.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_page);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.ll_bottomNavPoint);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pages.length; i++) {
			// Inflated with a null parent so the pager can add it later. A view can have only one
			// parent, which is why destroyItem removes it.
			views[i] = inflater.inflate(pages[i], null);
			dots[i] = new ImageView(this);
			// The padding is in raw pixels, not dp.
			dots[i].setPadding(6, 6, 6, 6);
			dotLayout.addView(dots[i]);
		}
		// The last layout must contain come_in; otherwise findViewById returns null here.
		views[pages.length - 1].findViewById(R.id.come_in).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(WelcomePageActivity.this, MainActivity.class));
						finish();
					}
				});
		ViewPager vPager = (ViewPager) findViewById(R.id.vPager);
		vPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views[position]);
				return views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// onPageSelected does not fire for the starting page, so page 0 is marked here.
		selectDot(0);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.length; i++) {
			// The current page gets ic_focus and every other page gets ic_focus_select.
			dots[i].setImageResource(i == position ? R.drawable.ic_focus : R.drawable.ic_focus_select);
		}
	}
}
