/*
 * Shows one entry of the new-words book in detail, opened with that entry's title as an intent
 * extra. initData walks db.queryNewWords() from the start until a row's title matches. It counts
 * the rows passed into count_list, so the header reads position/total, and it leaves the cursor on
 * the matching row. The up and down buttons move that same cursor by one row and reload the
 * fields. Delete removes the word by title, queries the book again and shows a neighbouring row.
 * The two play buttons stream the phonetic or the example audio. Leaving through goBack or Back
 * recreates NewWordsActivity.instance, so its list picks up deletions.
 */
package com.renraro.dxbeikao.exercise;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.ustc.sortlistviewdemo.NewWordsActivity;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;

/**
 * 新单词详细信息
 */
@SuppressLint("NewApi")
public class NewWordsDetails extends BaseActivity implements View.OnClickListener {

	private TextView current_data, delete_from_book, english_word,
			fayin_text, phrase_text, example_english_text,
			example_chinese_text;
	/**
	 * Stays open for the life of the screen and points at the displayed row; its position is
	 * count_list minus one.
	 */
	private Cursor cursor;
	private DBHelper db;
	private String id, phonetic, paraphrase, example, explaination, title,
			phonetic_audio, example_audio;
	private ImageView broadcast;
	private RelativeLayout move_up, center_brostcast, move_down;
	/**
	 * count_list is the 1-based position shown in the header and count the total number of rows in
	 * the book.
	 */
	private int count_list = 1, count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_words_details);
		// The extras must hold a "title", which is matched exactly against the titles in the book.
		title = this.getIntent().getExtras().getString("title");
		db = new DBHelper(getApplicationContext());
		// initView comes first because setView, called at the end of initData, writes into the
		// views it finds.
		initView();
		initData();
	}

	private void initData() {
		cursor = db.queryNewWords();
		// 获得数据
		count = cursor.getCount();
		// Example: with titles a, b, c and title b, row a is skipped (count_list 2), b matches,
		// and the header shows 2/3. If nothing matches, the loop ends past the last row with
		// count_list at count + 1.
		while (cursor.moveToNext()) {
			String do_title = cursor.getString(cursor.getColumnIndex("title"));
			if (!do_title.equals(title)) {
				count_list++;
			} else {
				phonetic = cursor
						.getString(cursor.getColumnIndex("phonetic"));
				phonetic_audio = cursor.getString(cursor
						.getColumnIndex("phonetic_audio"));
				paraphrase = cursor.getString(cursor
						.getColumnIndex("paraphrase"));
				example = cursor.getString(cursor.getColumnIndex("example"));
				explaination = cursor.getString(cursor
						.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor
						.getColumnIndex("example_audio"));
				// Breaking here leaves the cursor on the shown row, the starting point for move_up
				// and move_down.
				break;
			}
		}
		setView();
	}

	private void setView() {
		// 给控件赋值
		current_data.setText(count_list + "/" + count);
		english_word.setText(title);
		fayin_text.setText(phonetic);
		phrase_text.setText(paraphrase);
		// Adds the label prefixes; the raw fields stay unprefixed for any later reuse.
		example_english_text.setText("例句：" + example);
		example_chinese_text.setText("释义：" + explaination);
	}

	private void initView() {
		current_data = (TextView) findViewById(R.id.current_data);
		delete_from_book = (TextView) findViewById(R.id.delete_from_book);
		delete_from_book.setOnClickListener(this);
		english_word = (TextView) findViewById(R.id.english_word);
		broadcast = (ImageView) findViewById(R.id.broadcast);
		broadcast.setOnClickListener(this);
		fayin_text = (TextView) findViewById(R.id.fayin_text);
		phrase_text = (TextView) findViewById(R.id.phrase_text);
		example_english_text = (TextView) findViewById(R.id.example_english_text);
		example_chinese_text = (TextView) findViewById(R.id.example_chinese_text);
		move_up = (RelativeLayout) findViewById(R.id.move_up);
		center_brostcast = (RelativeLayout) findViewById(R.id.center_brostcast);
		move_down = (RelativeLayout) findViewById(R.id.move_down);
		move_up.setOnClickListener(this);
		center_brostcast.setOnClickListener(this);
		move_down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broadcast:
			// Plays the word's pronunciation; center_brostcast plays the example sentence instead.
			this.initBroadcast(phonetic_audio);
			break;
		case R.id.move_up:
			// moveToPrevious returns false on the first row, and the display stays as it is; the
			// cursor is put back on the shown row.
			if (!cursor.moveToPrevious()) {
				cursor.moveToNext();
				Toast.makeText(getBaseContext(), "已经是第一个", Toast.LENGTH_SHORT)
						.show();
			} else {
				count_list--;
				// count is refreshed from the same cursor, so it stays the row count captured when
				// the cursor was queried.
				count = cursor.getCount();
				title = cursor.getString(cursor.getColumnIndex("title"));
				phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
				phonetic_audio = cursor.getString(cursor
						.getColumnIndex("phonetic_audio"));
				paraphrase = cursor.getString(cursor
						.getColumnIndex("paraphrase"));
				example = cursor.getString(cursor.getColumnIndex("example"));
				explaination = cursor.getString(cursor
						.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor
						.getColumnIndex("example_audio"));
				setView();
			}
			break;
		case R.id.center_brostcast:
			this.initBroadcast(example_audio);
			break;
		case R.id.move_down:
			// Mirrors move_up: past the last row moveToNext returns false, and moveToPrevious puts
			// the cursor back on the shown row.
			if (!cursor.moveToNext()) {
				cursor.moveToPrevious();
				Toast.makeText(getBaseContext(), "已经是最后一个", Toast.LENGTH_SHORT)
						.show();
			} else {
				count_list++;
				count = cursor.getCount();
				title = cursor.getString(cursor.getColumnIndex("title"));
				phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
				phonetic_audio = cursor.getString(cursor
						.getColumnIndex("phonetic_audio"));
				paraphrase = cursor.getString(cursor
						.getColumnIndex("paraphrase"));
				example = cursor.getString(cursor.getColumnIndex("example"));
				explaination = cursor.getString(cursor
						.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor
						.getColumnIndex("example_audio"));
				setView();
			}
			break;
		case R.id.delete_from_book:
			db = new DBHelper(getApplicationContext());
			// The shown word is deleted and the book read again. The word now in its row, or the
			// one before it when the last row was deleted, is shown; an emptied book closes.
			db.delNewWords(title);
			int row = cursor.getPosition();
			// The old cursor is closed before being replaced, so only the fresh query stays open.
			cursor.close();
			cursor = db.queryNewWords();
			// Example: deleting the last of three rows (row 2) leaves two rows, min(2, 1) = 1, and
			// the header shows 2/2. Deleting the only row gives min(0, -1) = -1, moveToPosition
			// fails and the screen closes.
			if (cursor.moveToPosition(Math.min(row, cursor.getCount() - 1))) {
				count_list = cursor.getPosition() + 1;
				count = cursor.getCount();
				title = cursor.getString(cursor.getColumnIndex("title"));
				phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
				phonetic_audio = cursor.getString(cursor
						.getColumnIndex("phonetic_audio"));
				paraphrase = cursor.getString(cursor
						.getColumnIndex("paraphrase"));
				example = cursor.getString(cursor.getColumnIndex("example"));
				explaination = cursor.getString(cursor
						.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor
						.getColumnIndex("example_audio"));
				setView();
				Toast.makeText(getBaseContext(), "已从生词本移除", Toast.LENGTH_SHORT)
						.show();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Streams from the fixed host plus the given path, buffering off the UI thread; the player
	 * is released when done. Failures are only logged.
	 */
	public void initBroadcast(String phonetic_audio) {
		// The parameter shadows the field of the same name, so center_brostcast's example path is
		// used exactly as passed.
		String audio_url = "http://audio.example" + phonetic_audio;

		final MediaPlayer mp = new MediaPlayer();
		Utils.playThenRelease(mp);
		try {
			mp.setDataSource(audio_url);
			mp.prepareAsync();
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			mp.release();
		} catch (SecurityException e1) {
			e1.printStackTrace();
			mp.release();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			mp.release();
		} catch (IOException e1) {
			e1.printStackTrace();
			mp.release();
		}
	}

	// 返回
	public void goBack(View v) {
		// Needs the list screen's static instance to be set; recreating it makes the list reload
		// from the database.
		NewWordsActivity.instance.recreate();
		finish();
	}

	// 返回监听
	@Override
	@SuppressLint("NewApi")
	@TargetApi(11)
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed, refreshing the list and closing; other keys keep their default
		// handling. recreate() needs API 11.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NewWordsActivity.instance.recreate();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
