/*
 * Robolectric tests that drive the account screens through their views and a server, then check
 * toasts, started activities, shared preferences and Utils.uid. Most tests first log in with an
 * account made by newAccount, so each has its own user. Server answers arrive on background
 * threads, so their effects are awaited with waitUntil or waitForToast rather than read at once.
 */
package com.renraro.dxbeikao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.renraro.dxbeikao.activity.AppSetActivity;
import com.renraro.dxbeikao.activity.ChangePersonInfoActivity;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.login.RegisterActivity;
import com.renraro.dxbeikao.login.RegisterInfoWebview;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.personal.ChangeInfo;
import com.renraro.dxbeikao.personal.ChangePassword;
import com.renraro.dxbeikao.personal.ChangePhoto;
import com.renraro.dxbeikao.personal.ExitLogin;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Login, registration and the account screens, against the stand-in. */
public class AccountTest extends AppTest {

	@Test
	public void loginStoresTheUserAndAWrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity empty = start(LoginActivity.class);
		click(empty, R.id.login_layout);
		// Empty fields are refused before any request, so this toast can be read at once.
		assertEquals("请输入手机号码和密码", toast());

		LoginActivity wrong = login("13800138000", "not-the-password");
		// A refused login must keep the screen open and store no uid, as the handler's early
		// return for a nonzero message does.
		assertFalse(wrong.isFinishing());
		assertEquals("", prefs().getString("uid", ""));

		String phone = newAccount("pass123");
		LoginActivity ok = login(phone, "pass123");
		assertEquals(20, shadowOf(ok).getResultCode());
		assertOpens(ok, MainActivity.class);
		String uid = prefs().getString("uid", "");
		assertFalse(uid.isEmpty());
		assertEquals(uid, Utils.uid);
		assertEquals(phone, prefs().getString("phone", ""));
		assertEquals(phone, prefs().getString("username", ""));
		// username01 and password are the typed credentials that ChangePhoto later sends with an
		// upload.
		assertEquals(phone, prefs().getString("username01", ""));
		assertEquals("pass123", prefs().getString("password", ""));
		assertEquals("http://app-server.example/uploads/avatar/default.png", prefs().getString("headimg", ""));
		// the avatar address comes from the second login that PhotoTask makes
		waitUntil("the avatar address", () -> prefs().getString("user_photo_url", "").endsWith("default.png"));

		start(MainActivity.class);
		LoginActivity again = login(phone, "pass123");
		// After MainActivity has been started, a login must only finish, since LoginActivity opens
		// a main screen only while MainActivity.instance is null.
		assertNull("the main screen is already open", shadowOf(again).getNextStartedActivity());

		LoginActivity link = start(LoginActivity.class);
		click(link, R.id.set_new_user);
		assertOpens(link, RegisterActivity.class);
	}

	@Test
	public void registrationChecksThePhoneCountsDownAndNeedsTheSentCode() throws Exception {
		RegisterActivity reg = start(RegisterActivity.class);
		click(reg, R.id.receive_code);
		assertEquals("请输入手机号码", toast());
		type(reg, R.id.et_username, "1380013800");
		click(reg, R.id.receive_code);
		// A ten-digit number is refused as malformed.
		assertEquals("请输入正确的手机号码", toast());

		// Builds a number from the clock, e.g. a remainder of 12345 gives 13700012345, which
		// matches the mobile pattern and differs between runs.
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		type(reg, R.id.et_username, phone);
		click(reg, R.id.receive_code);
		idle();
		// The countdown starts as soon as the request is made, before the success toast arrives.
		assertTrue(text(reg, R.id.receive_code).startsWith("倒计时6"));
		waitForToast("验证码获取成功！");
		// 66 seconds of main-looper time run the countdown out, after which the button offers a
		// new code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(66));
		assertEquals("重新获取", text(reg, R.id.receive_code));

		MbaParameters p = new MbaParameters();
		p.add("phone", phone);
		// Reads the code recorded for this phone, then first types a code that cannot match: 1111
		// if the real one is 0000, otherwise 0000.
		String code = new JSONObject(HttpRequest.openUrl(app(), "http://m.exam-prep.example/sms/outbox", "GET", p)).getString("code");
		type(reg, R.id.et_code, code.equals("0000") ? "1111" : "0000");
		type(reg, R.id.et_password, "abc123");
		click(reg, R.id.register_layout);
		waitForToast("验证码错误");
		type(reg, R.id.et_code, code);
		click(reg, R.id.register_layout);
		waitForToast("注册成功！");
		// A finishing LoginActivity shows the new account works with its password.
		assertTrue(login(phone, "abc123").isFinishing());

		click(reg, R.id.text_02);
		Intent terms = assertOpens(reg, RegisterInfoWebview.class);
		RegisterInfoWebview page = start(RegisterInfoWebview.class, terms);
		// The terms link's intent makes the web screen show its title and load its page.
		assertEquals("用户协议", text(page, R.id.image_title));
		assertEquals("http://m.exam-prep.example/index/page/yonghuxieyi?type=1",
				shadowOf((WebView) page.findViewById(R.id.webview_Test_ID)).getLastLoadedUrl());
		click(reg, R.id.text_04);
		// The privacy link reuses the same web screen with a different url extra.
		assertTrue(assertOpens(reg, RegisterInfoWebview.class).getStringExtra("url").contains("yinsizhengce"));
	}

	@Test
	public void changePasswordChecksTheInputThenTheServerChangesIt() throws Exception {
		String phone = newAccount("first1");
		login(phone, "first1");
		ChangePassword change = start(ChangePassword.class);
		// The mismatch check runs before the empty check: 'a' and 'b' give the mismatch toast, and
		// matching 'a' without an old password gives the empty one.
		type(change, R.id.new_password_01, "a");
		type(change, R.id.new_password_02, "b");
		click(change, R.id.change_password);
		assertEquals("两次密码输入不一致！", toast());
		type(change, R.id.new_password_02, "a");
		click(change, R.id.change_password);
		assertEquals("输入不能为空！", toast());

		type(change, R.id.old_password, "wrong1");
		type(change, R.id.new_password_01, "second2");
		type(change, R.id.new_password_02, "second2");
		click(change, R.id.change_password);
		waitForToast("原密码错误");
		type(change, R.id.old_password, "first1");
		click(change, R.id.change_password);
		waitForToast("密码修改成功");
		assertTrue(login(phone, "second2").isFinishing());
	}

	@Test
	public void editProfileSavesTheFieldsWhenTheServerAnswers100() throws Exception {
		login(newAccount("pass123"), "pass123");
		ChangeInfo info = start(ChangeInfo.class);
		type(info, R.id.input_name, "李明");
		type(info, R.id.input_age, "22");
		type(info, R.id.input_signature, "天天向上");
		// goCheck is called directly with a null view, so it must not rely on its argument.
		info.goCheck(null);
		waitForToast("资料已保存");
		assertEquals("李明", prefs().getString("username", ""));
		assertEquals("22", prefs().getString("age", ""));
		// A fresh ChangeInfo screen must show the saved signature again.
		assertEquals("天天向上", text(start(ChangeInfo.class), R.id.input_signature));
	}

	/** Opens the "more" tab and returns the main screen. */
	private static MainActivity moreTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text_05);
		idle();
		return main;
	}

	@Test
	public void nicknameAndEmailAreSavedAndShownInTheProfile() throws Exception {
		login(newAccount("pass123"), "pass123");
		MainActivity main = moreTab();
		click(main, R.id.change_info_item);
		runForResult(main, ChangePersonInfoActivity.class, screen -> {
			// An empty nickname is refused locally before the valid values are submitted.
			type(screen, R.id.nicheng, "");
			click(screen, R.id.btn_submit);
			assertEquals("昵称和邮箱不能为空", toast());
			type(screen, R.id.nicheng, "小明");
			type(screen, R.id.email, "xiaoming@mail.example");
			click(screen, R.id.btn_submit);
		});
		assertEquals("小明", prefs().getString("nickname", ""));
		assertEquals("小明", text(main, R.id.user_name));
		assertEquals("xiaoming@mail.example", text(main, R.id.user_email));
		// With a user logged in, the more tab hides its login image.
		assertEquals(View.GONE, main.findViewById(R.id.login_image).getVisibility());
	}

	@Test
	public void aNewAvatarIsUploadedAndShownInTheMeTab() throws Exception {
		login(newAccount("pass123"), "pass123");
		String uid = prefs().getString("uid", "");
		// Waits for PhotoTask, started by the login, to store an avatar address before the me tab
		// is opened.
		waitUntil("the avatar address", () -> !prefs().getString("user_photo_url", "").isEmpty());
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text_04);
		idle();
		click(main, R.id.personal_image);
		File picture = picture();
		runForResult(main, ChangePhoto.class, screen -> pick(screen, picture));
		String prefix = "http://app-server.example/uploads/avatar/" + uid + "_";
		// The view's tag is checked because AsyncImageLoader shows a bitmap only for the URL in
		// the tag. The new address must begin with the avatar folder, the uid and an underscore.
		waitUntil("the new photo", () -> String.valueOf(main.findViewById(R.id.personal_image).getTag()).startsWith(prefix));
		assertTrue(prefs().getString("user_photo_url", "").startsWith(prefix));
	}

	private static File picture() throws Exception {
		// Any small file serves, since ChangePhoto uploads gallery files byte for byte without
		// decoding them.
		File picture = Files.createTempFile("avatar", ".png").toFile();
		Files.write(picture.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		return picture;
	}

	/** Picks the picture from the gallery on the avatar screen. */
	private static void pick(Activity screen, File picture) {
		click(screen, R.id.do_pictures);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Hands the file's URI back as the picker's result, which ChangePhoto reads through the
		// content resolver.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void aRefusedAvatarShowsTheServersMessageAndStaysOpen() throws Exception {
		login(newAccount("pass123"), "pass123");
		// the password is changed elsewhere, so the stored one no longer signs the upload
		MbaParameters p = new MbaParameters();
		p.add("uid", prefs().getString("uid", ""));
		p.add("oldpassword", "pass123");
		p.add("newpassword", "other456");
		HttpRequest.openUrl(app(), "https://portal.example/port/passport/change_pwd", "POST", p);
		ChangePhoto screen = start(ChangePhoto.class);
		pick(screen, picture());
		// State is not 100, so the server's msg is shown and the screen stays open.
		waitForToast("请先登录");
		assertFalse(screen.isFinishing());
	}

	@Test
	public void settingsCheckTheVersionAndLogOut() throws Exception {
		login(newAccount("pass123"), "pass123");
		MainActivity main = moreTab();
		assertEquals("V 1.0", text(main, R.id.version_text));
		click(main, R.id.set_item);
		runForResult(main, AppSetActivity.class, screen -> {
			click(screen, R.id.layout01);
			// The layout01 row starts a version check whose answer names a newer version.
			waitUntil("the version check", () -> text(screen, R.id.version_text).contains("发现新版本 V 1.1"));
			click(screen, R.id.exit_login);
		});
		// After logging out, the uid, password and Utils.uid are empty and the more tab shows the
		// logged-out views.
		assertEquals("", prefs().getString("uid", ""));
		assertEquals("", prefs().getString("password", ""));
		assertEquals("", Utils.uid);
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_image).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.user_name).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.set_item).getVisibility());
		// While logged out, about_item leads to the login screen.
		click(main, R.id.about_item);
		assertOpens(main, LoginActivity.class);
	}

	@Test
	public void logOutClearsTheUidAndClosesMainWhileCancelOnlyCloses() {
		// The uid is written directly, so this test needs no server.
		prefs().edit().putString("uid", "1000").commit();
		MainActivity main = start(MainActivity.class);
		ExitLogin cancel = start(ExitLogin.class);
		click(cancel, R.id.do_cancel);
		assertTrue(cancel.isFinishing());
		ExitLogin outside = start(ExitLogin.class);
		// A down event at (1, 1) must close the screen as cancel does, without logging out.
		outside.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(outside.isFinishing());
		assertEquals("1000", prefs().getString("uid", ""));
		assertFalse(main.isFinishing());

		ExitLogin exit = start(ExitLogin.class);
		click(exit, R.id.do_exit);
		// The default 'x' shows uid is stored as an empty string rather than removed.
		assertEquals("", prefs().getString("uid", "x"));
		assertTrue(exit.isFinishing());
		// Exiting also finishes the open main screen.
		assertTrue(main.isFinishing());
	}
}
