/*
 * Drives MainActivity's home tab and the screens it opens, checking what each shows, which screen
 * each tap starts, and that answers fetched online come back from the cache offline. The items
 * helper counts only data rows of a list that carries header or footer views, and pullDown fakes
 * the drag that triggers a pull-to-refresh. A login is faked by writing a uid into the shared
 * preferences, and going offline by clearing the active network. Sound is checked through
 * playsInTheBackgroundAndIsReleased, which relies on the media players that the base class
 * records.
 */
package com.renraro.dxbeikao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dy.ustc.sortlistviewdemo.AllWordsActivity;
import com.dy.ustc.sortlistviewdemo.SideBar;
import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.activity.ImageAction;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.business.BeautyComposition;
import com.renraro.dxbeikao.business.CompositionDetails;
import com.renraro.dxbeikao.business.DailyOneActivity;
import com.renraro.dxbeikao.business.DailyOneDetailsActivity;
import com.renraro.dxbeikao.exercise.CheckWordsInfo;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.personal.SaveDaily;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.view.MyGallery;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The home tab and the screens it opens. */
public class HomeTest extends AppTest {

	/**
	 * Counts only the rows of the wrapped adapter, leaving out header and footer views; the cast
	 * holds only while the list has such views, since that is when ListView wraps its adapter.
	 */
	private static int items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * One drag from y=5 to y=600 at x=10, sent straight to the list's onTouchEvent; the tests use
	 * it where a pull-down should reload the first page.
	 */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share the down time t, so the list treats them as one gesture; their
		// event times step 0, 50 and 100 ms.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void homeShowsTheAdsAndTheSentenceOfTheDayOnlineAndFromTheCacheOffline() {
		MainActivity main = start(MainActivity.class);
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_focus_indicator_container);
		ListView list = (ListView) main.findViewById(R.id.lv_home_msg);
		// Ads and sentence arrive from background requests posted to the main looper, so waitUntil
		// idles it until three indicator dots and one row exist.
		waitUntil("ads and sentence", () -> dots.getChildCount() == 3 && items(list) == 1);
		assertEquals("the list is told of the sentence (two headers and the row)", 3, list.getCount());
		// Position 2 is the first row after the two headers.
		View row = list.getAdapter().getView(2, null, list);
		assertTrue(((android.widget.TextView) row.findViewById(R.id.text_english)).getText().toString()
				.startsWith("Well begun is half done."));

		// logged out, the entries open the login screen; the picture plays the sentence
		row.findViewById(R.id.home_one_layout).performClick();
		// No uid is stored yet, so the entry leads to login; once a uid is stored further down,
		// the same entries open their screens.
		assertOpens(main, LoginActivity.class);
		playsInTheBackgroundAndIsReleased("http://server.example/uploads/daily/20261216.mp3",
				() -> row.findViewById(R.id.imageview111111).performClick());

		// an ad opens its page
		MyGallery gallery = (MyGallery) main.findViewById(R.id.banner_gallery);
		// getView builds the item view directly, so the click reaches the listener the adapter set
		// on that view, not the gallery's item-click handling.
		gallery.getAdapter().getView(1, null, gallery).performClick();
		Intent ad = assertOpens(main, ImageAction.class);
		assertEquals("单词下载 离线学习", ad.getStringExtra("title"));
		// Starting the page with the ad's intent loads its address into the WebView, which the
		// shadow records as the last loaded URL.
		ImageAction page = start(ImageAction.class, ad);
		assertEquals("http://m.exam-prep.example/index/page/words",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.my_image)).getLastLoadedUrl());

		prefs().edit().putString("uid", "1000").commit();
		Class<?>[] screens = { DailyOneActivity.class, AllWordsActivity.class, BeautyComposition.class };
		// entries[i] pairs with screens[i], so both arrays must keep the same length and order.
		int[] entries = { R.id.home_one_layout, R.id.home_two_layout, R.id.home_three_layout };
		for (int i = 0; i < entries.length; i++) {
			row.findViewById(entries[i]).performClick();
			assertOpens(main, screens[i]);
		}

		offline();
		// The toast shows as soon as the screen is set up; the ads and the sentence only appear
		// after the looper idles, and they come from what the online run above saved.
		MainActivity cached = start(MainActivity.class);
		assertEquals("没有连接网络！", toast());
		idle();
		assertEquals(3, ((LinearLayout) cached.findViewById(R.id.ll_focus_indicator_container)).getChildCount());
		assertEquals(1, items((ListView) cached.findViewById(R.id.lv_home_msg)));
	}

	@Test
	public void dailySentencesComeInPagesOfTenWithMoreRefreshAndCache() {
		DailyOneActivity daily = start(DailyOneActivity.class);
		ListView list = (ListView) daily.findViewById(R.id.lv_daily_one);
		// First page of 10; the load-more footer button then adds 10 more, and a pull-down resets
		// the list to the first page.
		waitUntil("first page", () -> items(list) == 10);
		assertEquals(View.VISIBLE, daily.findViewById(R.id.bt_foot).getVisibility());
		click(daily, R.id.bt_foot);
		waitUntil("second page", () -> items(list) == 20);
		pullDown(list);
		waitUntil("refresh", () -> items(list) == 10);

		// With one header at position 0 and rows at 1 to 10, position 11 is the footer, so no
		// screen may open.
		list.performItemClick(null, 11, 11);
		assertNull("the footer is no sentence", shadowOf(daily).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent details = assertOpens(daily, DailyOneDetailsActivity.class);
		assertEquals("2026年12月16日", details.getStringExtra("date"));
		assertEquals("Well begun is half done.", details.getStringExtra("english"));
		// The picture path travels under the key mp3URL, while the sound has its own key, audio.
		assertEquals("/uploads/daily/20261216.png", details.getStringExtra("mp3URL"));

		offline();
		DailyOneActivity cached = start(DailyOneActivity.class);
		assertEquals("没有连接网络！", toast());
		idle();
		assertEquals(10, items((ListView) cached.findViewById(R.id.lv_daily_one)));
		// Offline, the cached first page shows, but the load-more button is hidden.
		assertEquals(View.GONE, cached.findViewById(R.id.bt_foot).getVisibility());

		// a cache that is no list (an error page) is not shown and doesn't stop the screen
		prefs().edit().putString("dailyonelist", "<html>502 Bad Gateway</html>").commit();
		// start runs the whole lifecycle, so a parse error thrown from the cached text would fail
		// the test here.
		assertEquals(0, items((ListView) start(DailyOneActivity.class).findViewById(R.id.lv_daily_one)));
	}

	/**
	 * Builds the same extras that a tapped sentence row sends to the details screen.
	 */
	private static Intent sentence() {
		Intent intent = new Intent(app(), DailyOneDetailsActivity.class);
		intent.putExtra("id", "1");
		intent.putExtra("date", "2026年12月16日");
		intent.putExtra("english", "Well begun is half done.");
		intent.putExtra("chinese", "良好的开端是成功的一半。");
		intent.putExtra("authorText", "begun 是 begin 的过去分词。");
		intent.putExtra("mp3URL", "/uploads/daily/20261216.png");
		intent.putExtra("audio", "/uploads/daily/20261216.mp3");
		return intent;
	}

	/** The screen's database helper holds no open database once it has read the favourites. */
	private static void assertHelperClosed(SaveDaily screen) {
		// Reads the screen's private db field, then the helper's mDatabase field by reflection;
		// renaming either field breaks this only when the test runs.
		android.database.sqlite.SQLiteDatabase open = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "db"), "mDatabase");
		assertTrue(screen.getLocalClassName(), open == null || !open.isOpen());
	}

	@Test
	public void aSentenceIsPlayedSavedOnceSharedAndReopenedFromFavourites() {
		DailyOneDetailsActivity details = start(DailyOneDetailsActivity.class, sentence());
		assertEquals("Well begun is half done.良好的开端是成功的一半。", text(details, R.id.text_english));
		playsInTheBackgroundAndIsReleased("http://app.example/uploads/daily/20261216.mp3", () -> click(details, R.id.image_back_play));

		// First tap saves and relabels; second tap is refused with a toast and adds no row, and a
		// fresh details screen starts out labelled saved, so that state is read from the database.
		click(details, R.id.bottom_left);
		assertEquals("已收藏", text(details, R.id.text_view_save));
		click(details, R.id.bottom_left);
		assertEquals("不可重复收藏", toast());
		assertEquals(1, new DBHelper(app()).query().getCount());
		assertEquals("已收藏", text(start(DailyOneDetailsActivity.class, sentence()), R.id.text_view_save));

		click(details, R.id.bottom_right);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());

		// The favourites list reads its row on start and again on pull-down, closing the helper's
		// database after each read.
		SaveDaily saved = start(SaveDaily.class);
		ListView list = (ListView) saved.findViewById(R.id.lv_shoucang);
		assertEquals(1, items(list));
		assertHelperClosed(saved);
		pullDown(list);
		idle();
		assertEquals(1, items(list));
		assertHelperClosed(saved);
		// Position 1 is the first favourite after the header; the reopened intent must carry
		// picture, sound and date as saved.
		list.performItemClick(null, 1, 1);
		Intent again = assertOpens(saved, DailyOneDetailsActivity.class);
		assertEquals("/uploads/daily/20261216.png", again.getStringExtra("mp3URL"));
		assertEquals("/uploads/daily/20261216.mp3", again.getStringExtra("audio"));
		assertEquals("2026年12月16日", again.getStringExtra("date"));
	}

	@Test
	public void compositionsComeInPagesAndOpenAsHtml() {
		BeautyComposition compositions = start(BeautyComposition.class);
		ListView list = (ListView) compositions.findViewById(R.id.lv_composition);
		// Pages hold at most ten: the second page adds two, giving 12, so the footer sits at 13
		// after the header and the 12 rows.
		waitUntil("first page", () -> items(list) == 10);
		click(compositions, R.id.bt_foot);
		waitUntil("second page", () -> items(list) == 12);
		list.performItemClick(null, 13, 13);
		assertNull("the footer is no composition", shadowOf(compositions).getNextStartedActivity());
		list.performItemClick(null, 1, 1);
		Intent open = assertOpens(compositions, CompositionDetails.class);
		assertEquals("The Value of Reading", open.getStringExtra("text01"));
		CompositionDetails details = start(CompositionDetails.class, open);
		// The HTML body is rendered as text, so no tags such as <p> are left in what the view
		// shows.
		String content = text(details, R.id.composition_content);
		assertTrue(content, content.startsWith("Reading opens windows") && !content.contains("<p>"));

		// offline, loading more appends nothing, and the last answer (the second page) comes from the cache
		offline();
		click(compositions, R.id.bt_foot);
		idle();
		// A failed load-more appends nothing and hides the loading bar.
		assertEquals(12, items(list));
		assertEquals(View.GONE, compositions.findViewById(R.id.ly_bar).getVisibility());
		BeautyComposition cached = start(BeautyComposition.class);
		idle();
		// The cache keeps only the last answer, the second page of two rows, not all 12 rows shown
		// before.
		assertEquals(2, items((ListView) cached.findViewById(R.id.lv_composition)));

		// a cache that is no list (an error page) is not shown and doesn't stop the screen
		prefs().edit().putString("beautyComposition", "<html>502 Bad Gateway</html>").commit();
		assertEquals(0, items((ListView) start(BeautyComposition.class).findViewById(R.id.lv_composition)));
	}

	@Test
	public void allWordsAreSortedByFirstLetterFilteredAndOpened() {
		// Five words, so the sort letters can be traced: abandon A, benefit B, zone Z, the Chinese
		// word Z, and 3D, which starts with no letter, goes to # and sorts last, giving ABZZ#.
		word("zone", "区域");
		word("3D", "三维");
		word("中国", "China");
		word("abandon", "放弃");
		word("benefit", "好处");
		AllWordsActivity words = start(AllWordsActivity.class);
		ListView list = (ListView) words.findViewById(R.id.country_lvcountry);
		Adapter adapter = list.getAdapter();
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			order.append(((SortModel) adapter.getItem(i)).getSortLetters());
		}
		assertEquals("ABZZ#", order.toString());
		assertEquals("中国", ((SortModel) adapter.getItem(3)).getName());

		SideBar bar = (SideBar) words.findViewById(R.id.sidrbar);
		// The bar gets a size by hand, as nothing lays it out; a touch near the bottom of its 270
		// pixels picks Z and shows that letter in the dialog view.
		bar.layout(0, 0, 30, 270);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 256, 0));
		assertEquals("Z", text(words, R.id.dialog));
		assertEquals(View.VISIBLE, words.findViewById(R.id.dialog).getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 256, 0));

		// Typing "zhong" leaves one row; "ban" finds abandon from inside the word, so matching
		// isn't limited to prefixes, and an empty filter restores all five.
		type(words, R.id.filter_edit, "zhong");
		assertEquals(1, list.getAdapter().getCount());
		type(words, R.id.filter_edit, "ban");
		assertEquals("abandon", ((SortModel) list.getAdapter().getItem(0)).getName());
		assertEquals(1, list.getAdapter().getCount());
		type(words, R.id.filter_edit, "");
		assertEquals(5, list.getAdapter().getCount());

		// This list has no header, so position 1 is benefit, the second sorted row.
		list.performItemClick(null, 1, 1);
		Intent open = assertOpens(words, CheckWordsInfo.class);
		CheckWordsInfo info = start(CheckWordsInfo.class, open);
		assertEquals("benefit", text(info, R.id.english_word));
		assertEquals("好处的例句", text(info, R.id.example_chinese_text));
		playsInTheBackgroundAndIsReleased("http://audio-host.example/uploads/audio/word/benefit.mp3", () -> click(info, R.id.broadcast));
		keepsOtherKeys(words);
	}
}
