/*
 * The same detail screen, driven by NewWordsActivity.SourceDateList and an index passed as the
 * "position" string extra, instead of by a cursor search. setView shows the list entry at
 * position, with a header of position + 1 over count. The up and down buttons only change position
 * within the list's bounds. Delete removes the word from the database by name and from the shared
 * list, then shows a neighbour or returns when the list is empty. The database cursor is queried
 * once, for the initial total.
 */
package com.renraro.dxbeikao.exercise;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.ustc.sortlistviewdemo.NewWordsActivity;
import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 新单词详细信息
 */
@SuppressLint("NewApi")
public class NewWordsDetails01 extends BaseActivity implements View.OnClickListener {

	private TextView current_data, delete_from_book, english_word,
			fayin_text, phrase_text, example_english_text,
			example_chinese_text;
	private DBHelper db;
	private String id, phonetic, paraphrase, example, explaination, title,
			phonetic_audio, example_audio;
	private ImageView broadcast;
	private RelativeLayout move_up, center_brostcast, move_down;
	private int count_list = 1, count;
	private Cursor cursor;
	/**
	 * Takes the very list object NewWordsActivity holds, so removals here change that list as
	 * well.
	 */
	public List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private String position01;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_words_details);
		Bundle b = this.getIntent().getExtras();
		title =b.getString("title");
		position01=b.getString("position");
		// The position arrives as a string; a non-numeric value makes parseInt throw and the
		// screen fails to open.
		position = Integer.parseInt(position01);
		db = new DBHelper(getApplicationContext());
		SourceDateList = NewWordsActivity.SourceDateList;
		initView();
		initData();
	}

	private void initData() {
		cursor = db.queryNewWords();
		// 获得数据
		count = cursor.getCount();
		setView();
	}

	private void setView() {
		// 给控件赋值
		count_list = position + 1;
		current_data.setText(count_list + "/" + count);
		english_word.setText(SourceDateList.get(position).getName());
		String fayin = SourceDateList.get(position).getPhonetic().toString();
		fayin_text.setText(fayin);
		phrase_text.setText(SourceDateList.get(position).getPhrase());
		example_english_text.setText("例句：" + SourceDateList.get(position).getExample());
		example_chinese_text.setText("释义：" + SourceDateList.get(position).getExplaination());
	}

	private void initView() {
		current_data = (TextView) findViewById(R.id.current_data);
		delete_from_book = (TextView) findViewById(R.id.delete_from_book);
		delete_from_book.setOnClickListener(this);
		english_word = (TextView) findViewById(R.id.english_word);
		broadcast = (ImageView) findViewById(R.id.broadcast);
		broadcast.setOnClickListener(this);
		fayin_text = (TextView) findViewById(R.id.fayin_text);
		Typeface mFace = Typeface.createFromAsset(getAssets(),"font/segoeui.ttf");
		fayin_text.setTypeface(mFace);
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
			this.initBroadcast(SourceDateList.get(position)
					.getPhonetic_audio());
			break;
		case R.id.move_up:
			// position stays within 0 to size - 1: up stops at 0, and down stops when position + 1
			// equals the list size.
			if (position == 0) {
				Toast.makeText(getBaseContext(), "已经是第一个", Toast.LENGTH_SHORT)
						.show();
			} else {
				count_list--;
				position--;
				setView();
			}
			break;
		case R.id.center_brostcast:
			this.initBroadcast(SourceDateList.get(position)
					.getExample_audio());
			break;
		case R.id.move_down:
			if (position + 1 == SourceDateList.size()) {
				Toast.makeText(getBaseContext(), "已经是最后一个", Toast.LENGTH_SHORT)
						.show();
			} else {
				cursor.moveToNext();
				position++;
				setView();
			}
			break;
		case R.id.delete_from_book:
			db = new DBHelper(getApplicationContext());
			String delete_title=SourceDateList.get(position).getName();
			db.delNewWords(delete_title);
			// Example: with three words, deleting the last (position 2) meets position + 1 ==
			// count, so position drops to 1 and 2/2 shows. Deleting position 0 keeps index 0,
			// which now holds the former second word.
			SourceDateList.remove(position);
			if(position+1==count){
				position--;
			}
			count=SourceDateList.size();
			// With the book empty there is nothing left to show: back to the book.
			if(count==0){
				goBack(v);
			}else{
				setView();
			}
			// The toast is shown even when the empty list has just closed the screen.
			Toast.makeText(getBaseContext(), "已从生词本移除", Toast.LENGTH_SHORT)
			.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Streams from the fixed host plus the given path, buffering off the UI thread; the player
	 * is released when done, and failures are only logged.
	 */
	public void initBroadcast(String phonetic_audio) {
		// The path is appended as is to the fixed host, with no separator added.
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
		// Recreating the list screen makes it rebuild from the database after deletions made here.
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
