/*
 * Shows three word-list pages in a ViewPager, with a row of three clickable tabs above them and a
 * cursor image that slides under the selected tab. onCreate binds and styles the tabs, places the
 * cursor, then builds the pager and attaches MyOnPageChangeListener. Tapping a tab (txListener)
 * restyles the tabs and moves the pager to that page. A swipe calls onPageSelected, which slides
 * the cursor from currIndex to the new page and restyles all three tabs. The selected tab gets
 * white text and its own highlight drawable; the other tabs get green text.
 */
package com.renraro.dxbeikao.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraro.dxbeikao.R;

import java.util.ArrayList;

public class WordActivityViewPager extends FragmentActivity {

	private RelativeLayout wait_remember;//待记忆
	private RelativeLayout have_remember;//已记忆
	private RelativeLayout no_remember;//未记忆
	private TextView wait_remember_word;//待记忆字样
	private TextView have_remember_word;//已记忆字样
	private TextView no_remember_word;//未记忆字样
	
	
	private ViewPager mPager;//页卡内容
	private ArrayList<Fragment> fragmentList;// Tab页面列表
	private ImageView image;// 动画图片
	/**
	 * Page the cursor last moved to, which is the start point of the next cursor animation; it
	 * starts at 0 to match the pager's first page.
	 */
	private int currIndex;//当前页卡编号
	/**
	 * Left margin of the cursor inside its quarter-screen slot, set by InitImage and read once
	 * when the page listener is built.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fragment_freemodel);
		this.context=getBaseContext();
		
		// InitImage must run before initViewPager, because the page listener created there reads
		// offset and bmpW in its field initializer; in the other order its step would be 0 and the
		// cursor would never move. The tab views must also be bound first, since the listener
		// restyles them.
		initTextView();
		// 动画图片
		InitImage();
		// 页卡内容
		initViewPager();
		
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)//这是解决SDK版本之间兼容的问题
	private void initTextView() {	
		wait_remember = (RelativeLayout) findViewById(R.id.wait_remember);
		have_remember = (RelativeLayout) findViewById(R.id.have_remember);
		no_remember = (RelativeLayout) findViewById(R.id.no_remember);
		wait_remember_word = (TextView) findViewById(R.id.wait_remember_word);
		have_remember_word = (TextView) findViewById(R.id.have_remember_word);
		no_remember_word = (TextView) findViewById(R.id.no_remember_word);
		
	
		// Each listener's index is the pager page its tab selects, and it uses the same numbering
		// as onPageSelected's position.
		wait_remember.setOnClickListener(new txListener(0));//待记忆作为默认
		have_remember.setOnClickListener(new txListener(1));//已记忆
		no_remember.setOnClickListener(new txListener(2));//未记忆
		
		// Starting styles match the page-0 branch of onPageSelected, because the pager opens on
		// page 0 and no selection event fires for that first page.
		wait_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg01));
		have_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg04));
		no_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg06));
		
		wait_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
		have_remember_word.setTextColor(getResources().getColor(R.color.green_01));
		no_remember_word.setTextColor(getResources().getColor(R.color.green_01));
	}

	
	
	
	//动画
	public void InitImage()
	{
		image = (ImageView) findViewById(R.id.cursor);//指示线
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.download).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor in a quarter of the screen width: for a 1080 px screen and a 100 px
		// image, (270 - 100) / 2 = 85 px from the left edge.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		image.setImageMatrix(matrix);// 设置动画初始位置
		
		}
	
	
	
	
	public void initViewPager() {//初始化滑动页
		mPager = (ViewPager) findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		
		
		Fragment waitRemember = new WaitRemember();//待记忆
		Fragment secondFragment = HaveRemember.newInstance("this is second fragment");
		Fragment thirdFragment = NoRemember.newInstance("this is third fragment");
		
		
		
		fragmentList.add(waitRemember);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
	    // Pages are added in the same order as the tab indexes 0, 1 and 2, so a tab's index and a
	    // page position refer to the same list.
	    mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList));//中间的一个参数是列表adapter
	    mPager.setCurrentItem(0);
	    mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    
		
	}
	

	
	
	
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between two adjacent cursor positions: offset*2 + bmpW is one quarter of the
		 * screen width (85*2 + 100 = 270 in the example above), up to integer rounding.
		 */
		private int one = offset * 2 + bmpW;
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)//这是解决SDK版本之间兼容的问题
		public void onPageSelected(int position) {
			
			// Moves the cursor from the old page's slot to the new one: with one = 270, going from
			// page 0 to page 2 translates from 0 to 540 px. currIndex is updated only after this
			// line because the old value gives the start point.
			Animation animation = new TranslateAnimation(one * currIndex, one  * position, 0, 0);
			currIndex = position;
			//跟随页签改变
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			image.startAnimation(animation);
			if(currIndex==0){
				wait_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg01));
				have_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg04));
				no_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg06));
				wait_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
				have_remember_word.setTextColor(getResources().getColor(R.color.green_01));
				no_remember_word.setTextColor(getResources().getColor(R.color.green_01));
			}
			
			else if(currIndex==1){
				wait_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg02));
				have_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg03));
				no_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg06));
				wait_remember_word.setTextColor(getResources().getColor(R.color.green_01));
				have_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
				no_remember_word.setTextColor(getResources().getColor(R.color.green_01));
			}
			
			else {
				wait_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg02));
				have_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg04));
				no_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg05));
				wait_remember_word.setTextColor(getResources().getColor(R.color.green_01));
				have_remember_word.setTextColor(getResources().getColor(R.color.green_01));
				no_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
			}
		}
	}
	
	public void goBack(View v)
	{
		finish();
	}
	
	
	//定义的文本点击监听器
	public class txListener implements View.OnClickListener{
		private int index=0;
		
			/**
			 * Stores the page this tab selects; onClick uses it both for the styling branch and
			 * for the target page.
			 */
			public txListener(int i) {
				index=i;
			}
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)//这是解决SDK版本之间兼容的问题
		@Override
		public void onClick(View v) {
			if(index==0){
				wait_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg01));
				have_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg04));
				no_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg06));
				wait_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
				have_remember_word.setTextColor(getResources().getColor(R.color.green_01));
				no_remember_word.setTextColor(getResources().getColor(R.color.green_01));
			}
				else if(index==1){
					wait_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg02));
					have_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg03));
					no_remember.setBackground(getResources().getDrawable(R.drawable.word_btn_bg06));
					wait_remember_word.setTextColor(getResources().getColor(R.color.green_01));
					have_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
					no_remember_word.setTextColor(getResources().getColor(R.color.green_01));
				}
				else{
					wait_remember_word.setTextColor(getResources().getColor(R.color.green_01));
					have_remember_word.setTextColor(getResources().getColor(R.color.green_01));
					no_remember_word.setTextColor(getResources().getColor(R.color.color_white_fonts));
			}
			// If the page actually changes, ViewPager.setCurrentItem also calls onPageSelected, so
			// the cursor slides and all three tabs are styled again by the page listener.
			mPager.setCurrentItem(index);
		}
		
	}
	
	

}
