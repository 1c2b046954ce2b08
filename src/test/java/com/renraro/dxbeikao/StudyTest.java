/*
 * Exercises the study tab and the screens it leads to, against the app's own DBHelper tables and
 * network tasks. Most tests seed a table, using AppTest.word for the words table or missed for the
 * new-words and translate tables, then start a screen and tap views by id. They then read back a
 * text, toast, started intent or row count. Study progress lives in shared preferences
 * (have_do_three, dailyword and the exercise position keys), so a test writes those keys to put a
 * screen into a given state. Background tasks report to the local handler, whose copies of each
 * message let a test wait on their count.
 */
package com.renraro.dxbeikao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dy.ustc.sortlistviewdemo.NewWordsActivity;
import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.activity.HaveRemember;
import com.renraro.dxbeikao.activity.MainActivity;
import com.renraro.dxbeikao.activity.NoRemember;
import com.renraro.dxbeikao.activity.WordActivityViewPager;
import com.renraro.dxbeikao.business.RequestStudy;
import com.renraro.dxbeikao.exercise.ExerciseModel;
import com.renraro.dxbeikao.exercise.HaveExerciseModel;
import com.renraro.dxbeikao.exercise.HaveExerciseWordsDetails;
import com.renraro.dxbeikao.exercise.HaveRememberWordsDetails;
import com.renraro.dxbeikao.exercise.ListenExercise;
import com.renraro.dxbeikao.exercise.NewWordsDetails;
import com.renraro.dxbeikao.exercise.NewWordsDetails01;
import com.renraro.dxbeikao.exercise.NoRememberWordsDetails;
import com.renraro.dxbeikao.exercise.RandomWordsTest;
import com.renraro.dxbeikao.exercise.TranslateExercise;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.personal.SetWordData;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.task.GetAllWordsTask;
import com.renraro.dxbeikao.task.GetDailyOneListTask;
import com.renraro.dxbeikao.task.RegisterReceiveCodeTask;
import com.renraro.dxbeikao.task.RegisterUserTask;
import com.renraro.dxbeikao.task.RequestToken;
import com.renraro.dxbeikao.utils.MbaParameters;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The study tab, after RequestStudy's three steps against the stand-in. */
public class StudyTest extends AppTest {
	/**
	 * Holds copies of the messages the handler received, in arrival order. Tests wait on its size
	 * to know that one more task has answered.
	 */
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message is copied because the looper recycles the original once handleMessage
			// returns, which would clear what and obj before the test reads them.
			messages.add(Message.obtain(msg));
		}
	};

	/**
	 * Starts the main screen and selects the second tab. Idle runs the fragment transaction, so
	 * the study views exist when they are looked up.
	 */
	private static MainActivity studyTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.text_02);
		idle();
		return main;
	}

	/**
	 * Reads the count, then closes the cursor, so a fresh query can be passed inline without
	 * leaving it open.
	 */
	private static int rows(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void theStudyEntriesAreRefusedUntilStudyIsOpened() {
		// Until have_do_three is "1", each study entry shows the same refusal toast and opens
		// nothing.
		MainActivity main = studyTab();
		assertEquals("马上开启", text(main, R.id.kaiqi_type));
		for (int id : new int[] { R.id.exercise_model, R.id.have_do_exercise, R.id.word_book, R.id.freedom_model, R.id.random_model }) {
			click(main, id);
			assertEquals("请先开启学习!", toast());
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// Writes the preferences that finishing RequestStudy leaves behind, with 40 words a day
		// and position 7, instead of running its steps. A fresh study tab then shows those two
		// numbers.
		prefs().edit().putString("have_do_three", "1").putString("dailyword", "40").putString("wait_word_position", "7").commit();
		MainActivity opened = studyTab();
		assertEquals("学单词", text(opened, R.id.kaiqi_type));
		assertEquals("40", text(opened, R.id.do_xuexiliang));
		assertEquals("7", text(opened, R.id.do_danci));
		click(opened, R.id.begin_study_layout);
		assertOpens(opened, WordActivityViewPager.class);
		// screens[i] is the screen that entries[i] opens, so the two arrays must stay in the same
		// order.
		Class<?>[] screens = { ExerciseModel.class, HaveExerciseModel.class, NewWordsActivity.class, WordActivityViewPager.class, RandomWordsTest.class };
		int[] entries = { R.id.exercise_model, R.id.have_do_exercise, R.id.word_book, R.id.freedom_model, R.id.random_model };
		for (int i = 0; i < entries.length; i++) {
			click(opened, entries[i]);
			assertOpens(opened, screens[i]);
		}
	}

	@Test
	public void openingStudyDownloadsTheWordsAndTheAudioAndSetsTheDailyAmount() {
		MainActivity main = studyTab();
		click(main, R.id.begin_study_layout);
		// runForResult picks up the intent that main started for a result and runs RequestStudy
		// with it. It then waits for RequestStudy to finish and delivers the result code and
		// intent back to main.
		runForResult(main, RequestStudy.class, study -> {
			// Tapping begin before all three steps are done only toasts. Each step completed
			// afterwards shows its own image_layout mark.
			click(study, R.id.begin_study);
			assertEquals("三步都设置好才能开启学习哦！", toast());

			click(study, R.id.download_all_word);
			waitForToast("下载完成");
			// A full words download leaves 5000 rows in the words table.
			assertEquals(5000, rows(new DBHelper(app()).queryWords()));
			assertEquals(View.VISIBLE, study.findViewById(R.id.image_layout01).getVisibility());

			click(study, R.id.download_all_audio);
			waitForToast("文件已解压！");
			// The audio archive is saved as beikaoku/words.zip on external storage and unpacked
			// beside it, for example to uploads/audio/example/2.mp3. A second tap finds the files
			// unpacked and only toasts.
			File beikaoku = new File(Environment.getExternalStorageDirectory(), "beikaoku");
			assertTrue(new File(beikaoku, "words.zip").exists());
			assertTrue(new File(beikaoku, "uploads/audio/example/2.mp3").exists());
			assertEquals(View.VISIBLE, study.findViewById(R.id.image_layout02).getVisibility());
			click(study, R.id.download_all_audio);
			idle();
			assertEquals("the unpacked audio is not unpacked again", "音频已下载", toast());

			click(study, R.id.set_daily_word);
			// SetWordData is itself started for a result from RequestStudy. Picking 50 is the
			// amount that main later shows.
			runForResult(study, SetWordData.class, amount -> click(amount, R.id.input_text50));
			assertEquals(View.VISIBLE, study.findViewById(R.id.image_layout03).getVisibility());

			click(study, R.id.begin_study);
		});
		// Once begin succeeds, have_do_three is "1" and the begin entry opens the random test
		// instead of free mode.
		assertEquals("1", prefs().getString("have_do_three", ""));
		assertEquals("开启测试", text(main, R.id.kaiqi_type));
		assertEquals("50", text(main, R.id.do_xuexiliang));
		click(main, R.id.begin_study_layout);
		assertOpens(main, RandomWordsTest.class);
	}

	@Test
	public void theDailyAmountIsSavedWithResult20AndCancelChangesNothing() {
		// The prompt depends on whether dailyword is stored. Picking 70 sets result code 20, puts
		// "70" in the dailyword extra and saves it to the preferences.
		SetWordData first = start(SetWordData.class);
		assertEquals("还没有设置每日学习量哦，请先设置！", text(first, R.id.current_daily_word));
		click(first, R.id.input_text70);
		assertEquals(20, shadowOf(first).getResultCode());
		assertEquals("70", shadowOf(first).getResultIntent().getStringExtra("dailyword"));
		assertEquals("70", prefs().getString("dailyword", ""));

		SetWordData second = start(SetWordData.class);
		assertEquals("当前每日学习量为70，需要修改为？", text(second, R.id.current_daily_word));
		click(second, R.id.input_cancel);
		assertTrue(second.isFinishing());
		SetWordData outside = start(SetWordData.class);
		// A down event at (1, 1) on the screen finishes it just as cancel does, and neither
		// changes the stored amount.
		outside.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(outside.isFinishing());
		assertEquals("70", prefs().getString("dailyword", ""));
	}

	/**
	 * Inserts n words in letter order: words(4) gives worda to wordd with paraphrases 释义0 to 释义3.
	 */
	private static void words(int n) {
		for (int i = 0; i < n; i++) {
			word("word" + (char) ('a' + i), "释义" + i);
		}
	}

	/**
	 * Reads the type stored in the self-test table for a title. In free mode, move_up stores "1"
	 * and move_down stores "2" for the word being left.
	 */
	private static String selftestType(String title) {
		return column(new DBHelper(app()).querySelftestWords(), title, "type");
	}

	/** The column of the last row with that title, and the cursor closed. */
	private static String column(Cursor c, String title, String name) {
		// Scans every row instead of stopping at the first match, so a title stored twice yields
		// its last value. It returns null when no row matches.
		String value = null;
		while (c.moveToNext()) {
			if (c.getString(c.getColumnIndex("title")).equals(title)) {
				value = c.getString(c.getColumnIndex(name));
			}
		}
		c.close();
		return value;
	}

	@Test
	public void freeModeStoresKnownAndUnknownWordsAndListsThem() {
		words(6);
		// Free mode walks the six words in order, and each tap on move_up or move_down marks the
		// current word and advances. Two taps therefore move the counter from 1/6 to 3/6.
		WordActivityViewPager free = start(WordActivityViewPager.class);
		assertEquals("1/6", text(free, R.id.current_data));
		assertEquals("worda", text(free, R.id.english_word));
		playsInTheBackgroundAndIsReleased("http://wordapp.example/uploads/audio/word/worda.mp3", () -> click(free, R.id.broadcast));
		click(free, R.id.move_up);
		assertEquals("wordb", text(free, R.id.english_word));
		click(free, R.id.move_down);
		assertEquals("3/6", text(free, R.id.current_data));
		assertEquals("1", selftestType("worda"));
		assertEquals("2", selftestType("wordb"));
		// the last word is marked like the others; past it nothing more is stored
		for (int i = 3; i <= 6; i++) {
			click(free, R.id.move_down);
		}
		assertEquals("2", selftestType("wordf"));
		// Counts the rows once wordf is marked. A further move_down only toasts and must leave
		// this count unchanged.
		int marked = rows(new DBHelper(app()).querySelftestWords());
		click(free, R.id.move_down);
		assertEquals("已经是最后一个", toast());
		assertEquals(marked, rows(new DBHelper(app()).querySelftestWords()));

		// have_remember switches the view pager to page 1, whose list comes from HaveRemember's
		// static SourceDateList.
		click(free, R.id.have_remember);
		idle();
		assertEquals(1, ((ViewPager) free.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("worda", HaveRemember.SourceDateList.get(0).getName());
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, which is how the page's list is found here.
		ListView haveList = (ListView) free.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView().findViewById(R.id.list);
		// An item click with a null view runs the list's item listener. For position 0 the details
		// intent carries "0" as the position extra.
		haveList.performItemClick(null, 0, 0);
		Intent have = assertOpens(free, HaveRememberWordsDetails.class);
		assertEquals("0", have.getStringExtra("position"));
		HaveRememberWordsDetails haveDetails = start(HaveRememberWordsDetails.class, have);
		assertEquals("worda", text(haveDetails, R.id.english_word));
		assertEquals("1/1", text(haveDetails, R.id.current_data));
		// Each details screen is expected to play from its own host with the same
		// /uploads/audio/word path, so the URL differs from screen to screen.
		playsInTheBackgroundAndIsReleased("http://audio-host.example/uploads/audio/word/worda.mp3", () -> click(haveDetails, R.id.broadcast));
		keepsOtherKeys(haveDetails);
		click(haveDetails, R.id.move_down);
		assertEquals("已经是最后一个", toast());

		click(free, R.id.no_remember);
		idle();
		// Five of the six words were marked with type 2 (all except worda), so the list of unknown
		// words holds five.
		assertEquals(5, NoRemember.SourceDateList.size());
		ListView noList = (ListView) free.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView().findViewById(R.id.list);
		noList.performItemClick(null, 0, 0);
		NoRememberWordsDetails noDetails = start(NoRememberWordsDetails.class, assertOpens(free, NoRememberWordsDetails.class));
		assertEquals("wordb", text(noDetails, R.id.english_word));
		playsInTheBackgroundAndIsReleased("http://media.example/uploads/audio/word/wordb.mp3", () -> click(noDetails, R.id.broadcast));
		keepsOtherKeys(noDetails);
		// Removing wordb from the book here changes its self-test type to "1", the remembered
		// type.
		click(noDetails, R.id.delete_from_book);
		assertEquals("已提交到已记住", toast());
		assertEquals("1", selftestType("wordb"));
	}

	@Test
	public void listeningPlaysTheDownloadedFileAndAMissGoesIntoTheNewWordsBook() throws Exception {
		words(4);
		// The listening screen plays the example audio under beikaoku on external storage. The
		// empty file created here, once registered as playable, is enough for the shadow player to
		// start it as soon as the screen idles.
		File audio = new File(Environment.getExternalStorageDirectory(), "beikaoku/uploads/audio/example/worda.mp3");
		audio.getParentFile().mkdirs();
		assertTrue(audio.createNewFile());
		playable(audio.getPath());
		ListenExercise listen = start(ListenExercise.class);
		idle();
		assertTrue("the downloaded file plays", played(audio.getPath()));
		playsInTheBackgroundAndIsReleased(audio.getPath(), () -> click(listen, R.id.broadcast_word));

		// An empty input only toasts. A right answer switches the button to next and shows the
		// paraphrase with the correction panel layout00 hidden. The following tap advances
		// word_position to 1 and restores the button.
		click(listen, R.id.do_check_listen_layout);
		assertEquals("输入单词进行检测", toast());
		type(listen, R.id.input_listen_word, "worda");
		click(listen, R.id.do_check_listen_layout);
		assertEquals("下一个", text(listen, R.id.do_check_listen));
		assertEquals("释义0", text(listen, R.id.translate));
		assertEquals(View.GONE, listen.findViewById(R.id.layout00).getVisibility());
		click(listen, R.id.do_check_listen_layout);
		assertEquals("检测", text(listen, R.id.do_check_listen));
		assertEquals("1", prefs().getString("word_position", ""));

		// A wrong answer shows the right word and the panel and stores the word in the new-words
		// table at once. save_cancel deletes that row and hides the panel.
		type(listen, R.id.input_listen_word, "wrongword");
		click(listen, R.id.do_check_listen_layout);
		assertEquals("wordb", text(listen, R.id.true_word));
		assertEquals(View.VISIBLE, listen.findViewById(R.id.layout00).getVisibility());
		assertEquals(1, rows(new DBHelper(app()).queryNewWords()));
		click(listen, R.id.save_cancel);
		assertEquals(0, rows(new DBHelper(app()).queryNewWords()));
		assertEquals(View.GONE, listen.findViewById(R.id.layout00).getVisibility());

		movesPastTheLastWord(ListenExercise.class, "word_position", R.id.input_listen_word, R.id.do_check_listen_layout);
	}

	/** After the last of the four words the exercise moves on, and it still opens there. */
	private static void movesPastTheLastWord(Class<? extends Activity> cls, String key, int input, int check) {
		// Sets the position to 3, the index of wordd, the fourth word. It answers that word and
		// taps again, so the stored position reaches 4, one past the last. A new start at position
		// 4 must still not finish the screen.
		prefs().edit().putString(key, "3").commit();
		Activity last = start(cls);
		type(last, input, "wordd");
		click(last, check);
		click(last, check);
		assertEquals("4", prefs().getString(key, ""));
		assertFalse(start(cls).isFinishing());
	}

	@Test
	public void translationMissesGoIntoTheTranslateTableAndCancelRemovesThem() {
		words(4);
		// The translation screen shows a paraphrase and expects the word. Misses go into the
		// translate table instead of the new-words book.
		TranslateExercise translate = start(TranslateExercise.class);
		assertEquals("释义0", text(translate, R.id.translate_chinese));
		click(translate, R.id.do_check_word_layout);
		assertEquals("输入单词后进行检测", toast());
		type(translate, R.id.input_true_word, "wordx");
		click(translate, R.id.do_check_word_layout);
		assertEquals("worda", text(translate, R.id.true_word));
		assertEquals(1, rows(new DBHelper(app()).queryTranslateWords()));
		click(translate, R.id.save_cancel);
		assertEquals(0, rows(new DBHelper(app()).queryTranslateWords()));
		// After cancel, the next tap on check moves to the second word. A right answer then adds
		// no row and keeps the panel hidden.
		click(translate, R.id.do_check_word_layout);
		assertEquals("释义1", text(translate, R.id.translate_chinese));
		type(translate, R.id.input_true_word, "wordb");
		click(translate, R.id.do_check_word_layout);
		assertEquals(View.GONE, translate.findViewById(R.id.layout00).getVisibility());
		assertEquals(0, rows(new DBHelper(app()).queryTranslateWords()));
		movesPastTheLastWord(TranslateExercise.class, "translate_word_position", R.id.input_true_word, R.id.do_check_word_layout);

		// ExerciseModel offers the two exercises. Each button opens its screen, the translate
		// choice also finishes the chooser, and cancel_action only finishes it.
		ExerciseModel model = start(ExerciseModel.class);
		click(model, R.id.translate_exercise);
		assertOpens(model, TranslateExercise.class);
		assertTrue(model.isFinishing());
		ExerciseModel listen = start(ExerciseModel.class);
		click(listen, R.id.listen_exercise);
		assertOpens(listen, ListenExercise.class);
		ExerciseModel cancel = start(ExerciseModel.class);
		click(cancel, R.id.cancel_action);
		assertTrue(cancel.isFinishing());
	}

	/**
	 * Inserts the columns that word writes, without id and example_audio, into the translate table
	 * when translate is true and into the new-words table otherwise.
	 */
	private static void missed(boolean translate, String title) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("paraphrase", title + "的释义");
		v.put("phonetic", "[" + title + "]");
		v.put("phonetic_audio", "/uploads/audio/word/" + title + ".mp3");
		v.put("example", "e.g. " + title);
		v.put("explaination", "例句");
		DBHelper db = new DBHelper(app());
		if (translate) {
			db.insertTranslateWords(v);
		} else {
			db.insertNewWords(v);
		}
	}

	@Test
	public void exercisedWordsAreListedAndBrowsed() {
		missed(true, "benefit");
		missed(true, "decline");
		// The exercised-words list shows both translate rows. An item click passes the title, and
		// the details screen steps through the same rows until move_down reaches the end and
		// toasts.
		HaveExerciseModel list = start(HaveExerciseModel.class);
		ListView view = (ListView) list.findViewById(R.id.list);
		assertEquals(2, view.getAdapter().getCount());
		view.performItemClick(null, 0, 0);
		Intent open = assertOpens(list, HaveExerciseWordsDetails.class);
		assertEquals("benefit", open.getStringExtra("title"));
		HaveExerciseWordsDetails details = start(HaveExerciseWordsDetails.class, open);
		assertEquals("benefit", text(details, R.id.english_word));
		playsInTheBackgroundAndIsReleased("http://audio-host.example/uploads/audio/word/benefit.mp3", () -> click(details, R.id.broadcast));
		keepsOtherKeys(details);
		click(details, R.id.move_down);
		assertEquals("decline", text(details, R.id.english_word));
		click(details, R.id.move_down);
		assertEquals("已经是最后一个", toast());
	}

	@Test
	public void theNewWordsBookIsSortedAndAWordCanBeRemoved() {
		// The words are inserted out of order and the book sorts them by name, so apple is at
		// position 0 and zebra at position 2.
		missed(false, "zebra");
		missed(false, "apple");
		missed(false, "maple");
		NewWordsActivity book = start(NewWordsActivity.class);
		ListView list = (ListView) book.findViewById(R.id.country_lvcountry);
		assertEquals("apple", ((SortModel) list.getAdapter().getItem(0)).getName());
		list.performItemClick(null, 2, 2);
		Intent open = assertOpens(book, NewWordsDetails01.class);
		assertEquals("zebra", open.getStringExtra("title"));
		NewWordsDetails01 details = start(NewWordsDetails01.class, open);
		// The details screen counts over the whole book, so zebra shows 3/3. Removing zebra shows
		// maple, the word before it, and leaves two rows.
		assertEquals("3/3", text(details, R.id.current_data));
		click(details, R.id.delete_from_book);
		assertEquals("已从生词本移除", toast());
		assertEquals("maple", text(details, R.id.english_word));
		assertEquals(2, rows(new DBHelper(app()).queryNewWords()));
		click(details, R.id.move_up);
		assertEquals("1/2", text(details, R.id.current_data));
		playsInTheBackgroundAndIsReleased("http://audio.example/uploads/audio/word/apple.mp3", () -> click(details, R.id.broadcast));
		keepsOtherKeys(details);
		details.goBack(null);
		assertTrue(details.isFinishing());

		Intent byTitle = new Intent(app(), NewWordsDetails.class).putExtra("title", "maple");
		// NewWordsDetails locates the title in the book: maple is the second of the two remaining
		// words, so it shows 2/2.
		NewWordsDetails single = start(NewWordsDetails.class, byTitle);
		assertEquals("maple的释义", text(single, R.id.phrase_text));
		assertEquals("2/2", text(single, R.id.current_data));
		playsInTheBackgroundAndIsReleased("http://audio.example/uploads/audio/word/maple.mp3", () -> click(single, R.id.broadcast));
		keepsOtherKeys(single);
		// removing the last word shows the one before it; removing the only one closes the screen
		click(single, R.id.delete_from_book);
		assertEquals("apple", text(single, R.id.english_word));
		assertEquals("1/1", text(single, R.id.current_data));
		// With a single word left, move_down and move_up leave the counter at 1/1.
		click(single, R.id.move_down);
		click(single, R.id.move_up);
		assertEquals("1/1", text(single, R.id.current_data));
		click(single, R.id.delete_from_book);
		assertTrue(single.isFinishing());
		assertEquals(0, rows(new DBHelper(app()).queryNewWords()));
	}

	@Test
	public void removingTheLastWordOfTheBookClosesItsDetails() {
		// With only one word in the book, removing it leaves nothing to show, so the details
		// screen finishes.
		missed(false, "apple");
		NewWordsActivity book = start(NewWordsActivity.class);
		((ListView) book.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		NewWordsDetails01 details = start(NewWordsDetails01.class, assertOpens(book, NewWordsDetails01.class));
		click(details, R.id.delete_from_book);
		assertTrue(details.isFinishing());
		assertEquals(0, rows(new DBHelper(app()).queryNewWords()));
	}

	@Test
	public void theRandomTestDrawsThirtyWordsAndStoresTheUnknownOnes() {
		// GetAllWordsTask fills the words table from the server, and its message with what 0 must
		// arrive before the random test can draw from that table.
		new GetAllWordsTask(app(), handler, false).execute(new MbaParameters());
		waitUntil("all words", () -> !messages.isEmpty());
		assertEquals(0, messages.get(0).what);
		RandomWordsTest random = start(RandomWordsTest.class);
		// The random test draws 30 words from the table. The first word's phonetic_audio path,
		// read back with column, gives the URL its player is expected to use.
		assertEquals("1/30", text(random, R.id.current_data));
		String first = text(random, R.id.english_word);
		String audio = column(new DBHelper(app()).queryWords(), first, "phonetic_audio");
		playsInTheBackgroundAndIsReleased("http://media.example" + audio, () -> click(random, R.id.broadcast));
		// move_down stores the word with type 2 and advances. Twenty-eight move_up taps then reach
		// 30/30, and one more only toasts that the exercise is over.
		click(random, R.id.move_down);
		assertEquals("2", selftestType(first));
		assertEquals("2/30", text(random, R.id.current_data));
		for (int i = 2; i < 30; i++) {
			click(random, R.id.move_up);
		}
		assertEquals("30/30", text(random, R.id.current_data));
		click(random, R.id.move_up);
		assertEquals("练习结束，请返回！", toast());
	}

	@Test
	public void theCallsNoScreenMakesYetHandTheAnswerToTheirHandler() throws Exception {
		MbaParameters reg = new MbaParameters();
		// The last eight digits of nanoTime give each run a different 136 number to register.
		reg.add("mobile", "136" + String.format("%08d", System.nanoTime() % 100000000L));
		reg.add("password", "pass123");
		new RegisterUserTask(app(), handler, false).execute(reg);
		waitUntil("register", () -> messages.size() == 1);
		assertEquals(1, messages.get(0).what);
		// Registration answers with what 1 and a JSON state of 100 in obj.
		assertEquals(100, new JSONObject((String) messages.get(0).obj).getInt("state"));

		MbaParameters phone = new MbaParameters();
		phone.add("phone", "135" + String.format("%08d", System.nanoTime() % 100000000L));
		new RegisterReceiveCodeTask(app(), handler, false).execute(phone);
		waitUntil("code", () -> messages.size() == 2);
		assertEquals(1, messages.get(1).what);
		assertEquals("1", new JSONObject((String) messages.get(1).obj).getString("flag"));
		// After the code request answers flag "1", the SMS outbox for that phone holds a non-empty
		// code.
		assertFalse(new JSONObject(HttpRequest.openUrl(app(), "http://m.exam-prep.example/sms/outbox", "GET", phone)).getString("code").isEmpty());

		new RequestToken(app(), handler, false).execute(new MbaParameters());
		waitUntil("token", () -> messages.size() == 3);
		assertEquals(0, messages.get(2).what);
		// The token call answers with what 0 and a 32-character token.
		assertEquals(32, new JSONObject((String) messages.get(2).obj).getString("token").length());

		MbaParameters page = new MbaParameters();
		page.add("page", "3");
		page.add("pagesize", "10");
		new GetDailyOneListTask(app(), handler, false).execute(page);
		waitUntil("sentences", () -> messages.size() == 4);
		assertEquals(1, messages.get(3).what);
		// Page 3 with a page size of 10 returns a JSON array of five sentences.
		assertEquals(5, new JSONArray((String) messages.get(3).obj).length());
	}
}
