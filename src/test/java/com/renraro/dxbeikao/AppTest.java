package com.renraro.dxbeikao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Shared steps of the tests: the app runs under Robolectric against the backend stand-in. */
@RunWith(AppRunner.class)
public abstract class AppTest {
	private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 1000000));
	protected final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void resetStatics() {
		MainActivity.instance = null;
		Utils.uid = "";
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return app().getSharedPreferences("DXBEIKAO", 0);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(40);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen that the activity opened, checked against the expected class. */
	protected static Intent assertOpens(Activity activity, Class<?> cls) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing was opened, expected " + cls.getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(toast()));
	}

	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Lets the shadow media player accept the source, and returns the players that started it. */
	protected void playable(String source) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	protected boolean played(String source) {
		for (ShadowMediaPlayer p : players) {
			if (p.getDataSource() != null && p.getDataSource().equals(DataSource.toDataSource(source))
					&& p.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** A tap on play whose source takes 3 s to buffer: the tap doesn't wait, the sound starts once buffered
	 * and the player is released when it ends. */
	protected void playsInTheBackgroundAndIsReleased(String source, Runnable tap) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(100, 3000));
		long before = SystemClock.uptimeMillis();
		tap.run();
		assertEquals("the tap waited for the buffering", before, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue("it plays once buffered", played(source));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (ShadowMediaPlayer p : players) {
			if (DataSource.toDataSource(source).equals(p.getDataSource())) {
				assertEquals("released when done", ShadowMediaPlayer.State.END, p.getState());
			}
		}
	}

	/** Keys other than Back, such as volume, keep their default handling on the screen. */
	protected static void keepsOtherKeys(Activity screen) {
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(screen.isFinishing());
	}

	/** Runs the screen that a screen started for a result, and hands its result back. */
	protected static Activity runForResult(Activity host, Class<? extends Activity> cls, Consumer<Activity> use) {
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(cls.getName(), started.intent.getComponent().getClassName());
		Activity screen = start(cls, started.intent);
		use.accept(screen);
		waitUntil(cls.getSimpleName() + " to close", screen::isFinishing);
		shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/** A word in the words table, as GetAllWordsTask stores it. */
	protected static void word(String title, String phrase) {
		ContentValues v = new ContentValues();
		v.put("id", title);
		v.put("title", title);
		v.put("paraphrase", phrase);
		v.put("phonetic", "[" + title + "]");
		v.put("phonetic_audio", "/uploads/audio/word/" + title + ".mp3");
		v.put("example", "An example with " + title + ".");
		v.put("explaination", phrase + "的例句");
		v.put("example_audio", "/uploads/audio/example/" + title + ".mp3");
		new DBHelper(app()).insertWords(v);
	}

	/** A new account on the stand-in, registered with the code its SMS outbox shows. */
	protected static String newAccount(String password) throws Exception {
		String phone = "139" + String.format("%08d", phones.incrementAndGet());
		MbaParameters p = new MbaParameters();
		p.add("phone", phone);
		HttpRequest.openUrl(app(), "http://m.exam-prep.example/port/passport/get_reg_verify", "GET", p);
		String code = new JSONObject(HttpRequest.openUrl(app(), "http://m.exam-prep.example/sms/outbox", "GET", p)).getString("code");
		p.add("password", password);
		p.add("verify", code);
		assertEquals("1", new JSONObject(HttpRequest.openUrl(app(), "https://m.exam-prep.example/port/passport/reg", "POST", p)).getString("flag"));
		return phone;
	}

	/** Logs in through the login screen, as a user does; returns the finished screen. */
	protected static LoginActivity login(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_username, phone);
		type(login, R.id.et_password, password);
		int toasts = ShadowToast.shownToastCount();
		click(login, R.id.login_layout);
		// LoginTask shows the server's message either way, then hands a success to the screen
		waitUntil("the login answer", () -> ShadowToast.shownToastCount() > toasts);
		idle();
		return login;
	}
}
