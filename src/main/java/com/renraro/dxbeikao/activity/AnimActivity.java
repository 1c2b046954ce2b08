/*
 * Splash screen that loops a fade-and-zoom of one image until the user leaves by the close button
 * or by a left swipe. Both exits route the same way. On the first run they clear the isFirst flag
 * and open the welcome page. Otherwise, tag 1 just closes the page, a missing uid opens login, and
 * a stored uid opens the main screen. The animation chains itself through delayed handler posts
 * instead of ending.
 */
package com.renraro.dxbeikao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.utils.Utils;

public class AnimActivity extends BaseActivity implements View.OnTouchListener {
	/**
	 * Read once in onCreate from the DXBEIKAO preferences. An empty value sends the user to
	 * LoginActivity.
	 */
	private String uid;
	private ImageView imgClose, imgPic;
	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP X to detect a swipe.
	 */
	float x;
	private  SharedPreferences sharedata;
	   boolean isFirst;
	/**
	 * Steps through 1, 2 and 3 each time the fade animation starts.
	 */
	private int showIndex = 1;
	int tag = 0;// 1主页模块无图的跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏带图片显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.anim);
		sharedata=getApplicationContext().getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
		uid=sharedata.getString("uid", "");
		//接收的标志
		tag = getIntent().getIntExtra("tag", 0);
		// 下面的引导页跳转或者直接进入主页
		imgPic = (ImageView) findViewById(R.id.iv_animation_logo);
		imgPic.setImageResource(R.drawable.welcome01);
		imgPic.setOnTouchListener(this);
		imgClose = (ImageView) findViewById(R.id.iv_close);
		// Read from the inherited preferences, not from sharedata. It defaults to true, so a fresh
		// install counts as the first run.
		isFirst = preferences.getBoolean("isFirst", true);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is committed before WelcomePageActivity starts, so the next launch
				// takes the other branch.
				if(isFirst){
					   SharedPreferences.Editor edit = preferences.edit();
					    edit.putBoolean("isFirst", false);
					    edit.commit();
					    Intent intent = new Intent(AnimActivity.this, WelcomePageActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);
					}else {
					if (tag==1) {//处理主页导航
						finish();
					} else {
						if (Utils.isEmpty(uid)) {
							Intent intent = new Intent(AnimActivity.this, LoginActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(AnimActivity.this, MainActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.right_in,
									R.anim.left_out);
						}
					}
				}
				// Each branch ends here, so the splash does not stay behind the next page.
				finish();
			}
		});

		// 透明度与缩放动画
		AlphaAnimation aa = new AlphaAnimation(1, 0.5f);
		AlphaAnimation bb = new AlphaAnimation(0.5f, 1);
		ScaleAnimation cc = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		final AnimationSet set = new AnimationSet(true);
		aa.setDuration(3000);
		bb.setDuration(3000);
		cc.setDuration(3000);
		set.addAnimation(bb);
		set.addAnimation(cc);

		// 开启动画
		startAnim(aa);
		// Each time aa starts, the listener starts the set on the same image and posts aa again
		// for 5 s later, so the cycle repeats for as long as the posts keep arriving.
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// All three steps load the same drawable; only showIndex changes, going 1 to 2 to
				// 3 and back to 1.
				if (showIndex == 1) {
					imgPic.setImageResource(R.drawable.welcome01);
					imgPic.startAnimation(set);
					startAnim(aa);
					showIndex = 2;
				} else if (showIndex == 2) {
					imgPic.setImageResource(R.drawable.welcome01);
					imgPic.startAnimation(set);
					startAnim(aa);
					showIndex = 3;
				} else if (showIndex == 3) {
					imgPic.setImageResource(R.drawable.welcome01);
					imgPic.startAnimation(set);
					startAnim(aa);
					showIndex = 1;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	private void startAnim(final AlphaAnimation aa) {
		// The Handler is created on the main thread here, so the run happens on the UI thread
		// after 5000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				imgPic.startAnimation(aa);
			}
		}, 5000);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			System.out.println(x + "");
			break;
		case MotionEvent.ACTION_UP:
			float xx = event.getX();
			System.out.println(xx + "");
			// A swipe counts only when the finger moves left by more than 100 px between down and
			// up. It routes as the close button does.
			if (x - xx > 100.0) {
				if(isFirst){
				   SharedPreferences.Editor edit = preferences.edit();
				    edit.putBoolean("isFirst", false);
				    edit.commit();
				    Intent intent = new Intent(AnimActivity.this, WelcomePageActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in,
							R.anim.left_out);
				}else {
					if (tag==1) {//处理主页导航
						finish();
					} else if (Utils.isEmpty(uid)) {
						Intent intent = new Intent(AnimActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(AnimActivity.this, MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in,
								R.anim.left_out);
					}
				}
				finish();
			}
			break;
		default:
			break;
		}
		// Returns true for every event so the view keeps receiving the later events after
		// ACTION_DOWN, including ACTION_UP.
		return true;
	}
}
