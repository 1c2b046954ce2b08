/*
 * Covers the feedback screens, the circle tab, the two profile tabs of MainActivity and the pages
 * they open, mostly by checking toasts and which screen each tap starts. Some tests log in for
 * real through newAccount and login, others fake a login by writing uid and profile fields into
 * the shared preferences. Tab tests click a tab, idle the looper, then walk parallel arrays of
 * entry ids and expected screens.
 */
package com.renraro.dxbeikao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.chat.EMChat;
import com.renraro.dxbeikao.activity.AboutBeiKao;
import com.renraro.dxbeikao.activity.AppFeedBackActivity;
import com.renraro.dxbeikao.activity.AppSetActivity;
import com.renraro.dxbeikao.activity.ChangePersonInfoActivity;
import com.renraro.dxbeikao.activity.LevelTestActivity;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.personal.ChangeInfo;
import com.renraro.dxbeikao.personal.ChangePassword;
import com.renraro.dxbeikao.personal.ChangePhoto;
import com.renraro.dxbeikao.personal.ExitLogin;
import com.renraro.dxbeikao.personal.FeedBack;
import com.renraro.dxbeikao.personal.LocationCollege;
import com.renraro.dxbeikao.personal.SaveDaily;
import com.renraro.dxbeikao.personal.SetWordData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Feedback, the circle tab, the two "me" tabs and the pages they open. */
public class ProfileTest extends AppTest {

	@Test
	public void feedbackIsRefusedWhenEmptyAndOtherwiseAnswered() throws Exception {
		login(newAccount("pass123"), "pass123");
		FeedBack feedBack = start(FeedBack.class);
		// goCheck is called directly with a null view, so it must not use its argument; the empty
		// check answers at once, while a real send is answered later, hence waitForToast.
		feedBack.goCheck(null);
		assertEquals("您未提交任何建议！", toast());
		type(feedBack, R.id.input_suggest, "希望增加更多例句");
		feedBack.goCheck(null);
		waitForToast("感谢您的反馈");
	}

	@Test
	public void appFeedbackIsPrefilledCountsTo255AndClosesOnFlag1() throws Exception {
		login(newAccount("pass123"), "pass123");
		AppFeedBackActivity feedBack = start(AppFeedBackActivity.class);
		String prefill = text(feedBack, R.id.content_text);
		assertTrue(prefill, prefill.startsWith("[请写下您的意见或建议： v1.0.1 ("));
		// The counter shows 255 minus the text length: seven characters typed leave 248.
		assertEquals(String.valueOf(255 - prefill.length()), text(feedBack, R.id.input_text_data));
		type(feedBack, R.id.content_text, "单词发音很清楚");
		assertEquals(String.valueOf(255 - 7), text(feedBack, R.id.input_text_data));
		// A text of spaces alone is refused, so the check trims before testing for empty.
		type(feedBack, R.id.content_text, "   ");
		click(feedBack, R.id.menu_right);
		assertEquals("内容不能为空!", toast());
		type(feedBack, R.id.content_text, "单词发音很清楚");
		click(feedBack, R.id.menu_right);
		// The screen finishes on a flag of 1, and the thanks toast is checked after that.
		waitUntil("feedback sent", feedBack::isFinishing);
		assertEquals("提交成功，谢谢您的意见", toast());
	}

	@Test
	public void theCircleTabStartsTheChatSdkOnce() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text_03);
		idle();
		// Opening the circle tab initialises the chat SDK and stores "1" under do_first.
		assertTrue(EMChat.getInstance().isInited());
		assertEquals("1", prefs().getString("do_first", ""));
		assertNotNull(main.findViewById(R.id.layout_01));
	}

	private static MainActivity tab(int tab) {
		MainActivity main = start(MainActivity.class);
		click(main, tab);
		idle();
		return main;
	}

	@Test
	public void theMeTabOpensItsEntriesOnlyWhenLoggedIn() {
		// The controller is kept so the main screen can be stopped and brought back around the
		// login.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.text_04);
		idle();
		// Nine entries; while logged out each one opens the login screen.
		int[] entries = { R.id.shoucang, R.id.mubiaoyuanxiao, R.id.meirixuexiliang, R.id.yingyongtuijian,
				R.id.bianjiziliao, R.id.yijianfankui, R.id.xiugai, R.id.exit, R.id.personal_image };
		for (int id : entries) {
			click(main, id);
			assertOpens(main, LoginActivity.class);
		}

		// the login screen covers the main screen, which comes back as the system brings it back
		controller.pause().stop().saveInstanceState(new Bundle());
		login("13800138000", "123456");
		controller.restart().resume();
		idle();
		assertEquals("张同学", text(main, R.id.personal_name));
		assertEquals("每天进步一点点", text(main, R.id.personal_signature));
		// yingyongtuijian has no screen (null) because it shares; the drain loop below keeps the
		// last started intent, which must be that chooser.
		Class<?>[] screens = { SaveDaily.class, LocationCollege.class, SetWordData.class, null, ChangeInfo.class,
				FeedBack.class, ChangePassword.class, ExitLogin.class, ChangePhoto.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			if (screens[i] != null) {
				assertOpens(main, screens[i]);
			}
		}
		Intent share = null;
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
			share = next;
		}
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The chooser wraps the send intent, whose text must carry the site link.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.mba-prep.example"));
	}

	@Test
	public void theProfileTabOpensLoginUntilLoggedInThenItsScreens() {
		MainActivity loggedOut = tab(R.id.text_05);
		click(loggedOut, R.id.login_image);
		assertOpens(loggedOut, LoginActivity.class);
		click(loggedOut, R.id.about_item);
		assertOpens(loggedOut, LoginActivity.class);

		// A faked login: the tab shows the stored nickname and email and opens each entry's own
		// screen.
		prefs().edit().putString("uid", "1000").putString("nickname", "备考同学").putString("email", "s@mail.example").commit();
		MainActivity main = tab(R.id.text_05);
		assertEquals("备考同学", text(main, R.id.user_name));
		assertEquals("s@mail.example", text(main, R.id.user_email));
		int[] entries = { R.id.change_info_item, R.id.location_college, R.id.my_save, R.id.set_item, R.id.feedback_item, R.id.about_item };
		Class<?>[] screens = { ChangePersonInfoActivity.class, LocationCollege.class, SaveDaily.class, AppSetActivity.class,
				AppFeedBackActivity.class, AboutBeiKao.class };
		for (int i = 0; i < entries.length; i++) {
			click(main, entries[i]);
			assertOpens(main, screens[i]);
		}
	}

	@Test
	public void targetCollegesAreAddedAndKeptButNotEmptyOnes() {
		LocationCollege college = start(LocationCollege.class);
		click(college, R.id.add_college);
		// An empty name is refused; each added name is appended after a space, and a new screen
		// shows the same list, so it is stored.
		assertEquals("目标院校不能为空哦！", toast());
		type(college, R.id.input_college_name, "北京大学");
		click(college, R.id.add_college);
		type(college, R.id.input_college_name, "复旦大学");
		click(college, R.id.add_college);
		assertEquals(" 北京大学 复旦大学", text(college, R.id.have_add_college));
		assertEquals(" 北京大学 复旦大学", text(start(LocationCollege.class), R.id.have_add_college));
	}

	@Test
	public void staticPagesOpenAndGoBack() {
		AboutBeiKao about = start(AboutBeiKao.class);
		// goBack is called with a null view and must finish the page.
		about.goBack(null);
		assertTrue(about.isFinishing());
		LevelTestActivity level = start(LevelTestActivity.class);
		level.goBack(null);
		assertTrue(level.isFinishing());
	}
}
