/*
 * Drives the start-up screens under Robolectric, from the manifest's launcher activity to the main
 * screen, using AppTest's helpers to start activities, tap views and check the intent each one
 * starts next. Shared preferences carry state between screens within a test: isFirst decides
 * whether the welcome picture and the second splash go to the guide, and a stored uid decides
 * between login and main. Swipes are built from raw touch events.
 */
package com.renraro.dxbeikao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renraro.dxbeikao.activity.AnimActivity;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.activity.SplashActivity;
import com.renraro.dxbeikao.activity.SplashNewActivity;
import com.renraro.dxbeikao.activity.WelcomePageActivity;
import com.renraro.dxbeikao.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** From the launcher to the main screen. */
public class StartTest extends AppTest {

	@Test
	public void theLauncherIsTheSplashWhichOpensTheWelcomePictureAfterASecond() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		// The splash is built from the launch intent itself, as the host starts it. Nothing has
		// been started right after setup, so the move on is delayed and waitUntil must run the
		// main looper until the splash finishes.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertNull(shadowOf(splash).getNextStartedActivity());
		waitUntil("the splash to finish", splash::isFinishing);
		assertOpens(splash, AnimActivity.class);
	}

	/**
	 * Sends a down at fromX and an up at toX 100 ms later to the logo, both at y 200. With toX
	 * below fromX this is a leftward swipe of fromX - toX pixels.
	 */
	private static void swipe(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.iv_animation_logo).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		a.findViewById(R.id.iv_animation_logo).dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void theWelcomePictureLeadsToTheGuideOnceThenToLoginOrMain() {
		// On a first run isFirst is unset and reads as true, so closing opens the guide and writes
		// the flag false.
		AnimActivity first = start(AnimActivity.class);
		click(first, R.id.iv_close);
		assertOpens(first, WelcomePageActivity.class);
		assertTrue(first.isFinishing());
		assertFalse(prefs().getBoolean("isFirst", true));

		// With isFirst now false and no uid stored, both the close button and a 150-pixel swipe
		// (300 to 150) lead to login.
		AnimActivity loggedOut = start(AnimActivity.class);
		click(loggedOut, R.id.iv_close);
		assertOpens(loggedOut, LoginActivity.class);
		AnimActivity swipedOut = start(AnimActivity.class);
		swipe(swipedOut, 300, 150);
		assertOpens(swipedOut, LoginActivity.class);

		prefs().edit().putString("uid", "1000").commit();
		AnimActivity loggedIn = start(AnimActivity.class);
		click(loggedIn, R.id.iv_close);
		assertOpens(loggedIn, MainActivity.class);

		AnimActivity swiped = start(AnimActivity.class);
		// A 50-pixel swipe (300 to 250) opens nothing and leaves the screen running. The 150-pixel
		// swipe that follows opens main.
		swipe(swiped, 300, 250);
		assertNull(shadowOf(swiped).getNextStartedActivity());
		assertFalse(swiped.isFinishing());
		swipe(swiped, 300, 150);
		assertOpens(swiped, MainActivity.class);
		assertTrue(swiped.isFinishing());
	}

	@Test
	public void theGuideHasFourPagesAndTheLastOpensMain() {
		WelcomePageActivity guide = start(WelcomePageActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vPager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, ((LinearLayout) guide.findViewById(R.id.ll_bottomNavPoint)).getChildCount());
		// Jumps to the last of the four pages, index 3, and idles so that come_in is tapped on a
		// settled pager.
		pager.setCurrentItem(3);
		idle();
		assertTrue(guide.findViewById(R.id.come_in).performClick());
		assertOpens(guide, MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void theSecondSplashOpensTheGuideOnFirstRunThenMain() {
		SplashNewActivity first = start(SplashNewActivity.class);
		waitUntil("first splash", first::isFinishing);
		assertOpens(first, WelcomePageActivity.class);
		// The first run cleared the first-run flag in the shared preferences, so the second splash
		// goes straight to main.
		SplashNewActivity later = start(SplashNewActivity.class);
		waitUntil("second splash", later::isFinishing);
		assertOpens(later, MainActivity.class);
	}

	@Test
	public void theMainScreenHasOneTabPerFragment() {
		MainActivity main = start(MainActivity.class);
		assertSame(main, MainActivity.instance);
		// each tab shows its own fragment's view; the others are detached
		int[] tabs = { R.id.text_01, R.id.text_02, R.id.text_03, R.id.text_04, R.id.text_05 };
		int[] marks = { R.id.lv_home_msg, R.id.begin_study_layout, R.id.layout_01, R.id.personal_image, R.id.version_text };
		// After each tab tap the root holds exactly one child, which must contain the mark view of
		// that tab's fragment. The order of tabs and marks must match.
		ViewGroup root = (ViewGroup) main.findViewById(R.id.root_layout);
		for (int i = 0; i < tabs.length; i++) {
			click(main, tabs[i]);
			idle();
			assertEquals(1, root.getChildCount());
			assertNotNull(root.getChildAt(0).findViewById(marks[i]));
		}
	}
}
