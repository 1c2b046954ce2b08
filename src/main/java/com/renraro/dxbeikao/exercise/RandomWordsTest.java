/*
 * Runs a 30-word random review. initData picks 30 row positions at random, reads those rows from
 * the words table into wordsInfos and makes the first one current, and initViewData then copies
 * the current fields into the views. The current word lives in the scalar fields (id, title,
 * phonetic and the rest), which onClick overwrites from wordsInfos at index count on each advance.
 * One control advances without recording anything. The other first adds the current word to the
 * self-test table with type "2", unless exactly one row with that title is already there, and then
 * advances. Both refuse to advance with a notice once all 30 words have been passed.
 */
package com.renraro.dxbeikao.exercise;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.bean.WordsInfo;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class RandomWordsTest extends BaseActivity implements View.OnClickListener {
	private TextView current_data, english_word, fayin_text, phrase_text,
			example_english_text, example_chinese_text;
	private RelativeLayout move_up, center_brostcast, move_down;
	private String title;
	private ImageView broadcast;
	private DBHelper db;
	private String id;
	private String phonetic;
	private String paraphrase;
	private String phonetic_audio;
	private String example_audio;
	private String example;
	private String explaination;
	private ArrayList<String> words;
	/**
	 * Index of the current word in wordsInfos, and values above 29 mean the session is over.
	 */
	private int count = 0;
	/**
	 * Number of self-test rows matching the current title, reset to 0 after every save attempt.
	 */
	private int havewords_type01=0,havewords_type02=0;
	private Cursor cursor01=null,cursor02=null;
	private ArrayList<WordsInfo> wordsInfos=new ArrayList<WordsInfo>();
	private Cursor cursor;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_random_words);
		db=new DBHelper(getBaseContext());
		// initData only fills fields and the list, while initViewData needs both the data and the
		// views from initView, so it runs last.
		initData();
		initView();
		initViewData();
		
	}

	private void initViewData() {
		
		// The counter is one-based: count 0 with 30 picks shows "1/30".
		current_data.setText((count+1)+"/"+words.size());
		english_word.setText(title);
		fayin_text.setText(phonetic);
		phrase_text.setText(paraphrase);
		example_english_text.setText(example);
		example_chinese_text.setText(explaination);
	}

	private void initView() {
		current_data = (TextView) findViewById(R.id.current_data);
		english_word = (TextView) findViewById(R.id.english_word);
		broadcast = (ImageView) findViewById(R.id.broadcast);
		fayin_text = (TextView) findViewById(R.id.fayin_text);
		Typeface mFace = Typeface.createFromAsset(getAssets(),
				"font/segoeui.ttf");
		fayin_text.setTypeface(mFace);
		phrase_text = (TextView) findViewById(R.id.phrase_text);
		example_english_text = (TextView) findViewById(R.id.example_english_text);
		example_chinese_text = (TextView) findViewById(R.id.example_chinese_text);
		move_up = (RelativeLayout) findViewById(R.id.move_up);
		center_brostcast = (RelativeLayout) findViewById(R.id.center_brostcast);
		move_down = (RelativeLayout) findViewById(R.id.move_down);
		broadcast.setOnClickListener(this);
		move_up.setOnClickListener(this);
		center_brostcast.setOnClickListener(this);
		move_down.setOnClickListener(this);
	}

	private void initData() {
		words = new ArrayList<String>();
		int max = 4960;
		int min = 10;
		String translate_word_position;
		Random random = new Random();

		// pick 30 random row positions in the words table
		for (int i = 0; i < 30; i++) {
			// nextInt(4960) gives 0 to 4959, and modulo 4951 folds 4951..4959 back onto 0..8, so
			// adding 10 yields 10 to 4960. For example, 4955 becomes 4 and then 14, and 100
			// becomes 110.
			int s = random.nextInt(max) % (max - min + 1) + min;
			// Picks are not checked against each other, so the same row can appear more than once
			// in a session.
			words.add(s + "");
		}

		cursor = db.queryWords();
		for (int m = 0; m < words.size(); m++) {
			translate_word_position = words.get(m);
			int myposition = Integer.parseInt(translate_word_position);

			if (cursor != null && cursor.getCount() > 0) {
				// Each picked number is used directly as a zero-based row position in the cursor.
				cursor.moveToPosition(myposition);

				id = cursor.getString(cursor.getColumnIndex("id"));
				phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
				title = cursor.getString(cursor.getColumnIndex("title"));
				phonetic_audio = cursor.getString(cursor
						.getColumnIndex("phonetic_audio"));
				paraphrase = cursor.getString(cursor
						.getColumnIndex("paraphrase"));
				example = cursor.getString(cursor.getColumnIndex("example"));
				explaination = cursor.getString(cursor
						.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor
						.getColumnIndex("example_audio"));

				WordsInfo wordsInfo = new WordsInfo(id, phonetic, title,
						phonetic_audio, paraphrase, example, explaination,
						example_audio);
				wordsInfos.add(wordsInfo);

			}
		}
		
		
		
		if(cursor01==null){
				cursor01=db.querySelftestWords();
		}
		// cursor02 is prepared here so the first save can scan it, and later saves query again
		// after it is cleared.
		if(cursor02==null){
			cursor02=db.querySelftestWords();
		}
		
		// The first pick becomes the current word, which needs wordsInfos to be non-empty, and
		// that holds only when the words query returned rows.
		id=wordsInfos.get(0).getId();
		phonetic=wordsInfos.get(0).getPhonetic();
		title=wordsInfos.get(0).getTitle();
		phonetic_audio=wordsInfos.get(0).getPhonetic_audio();
		paraphrase=wordsInfos.get(0).getParaphrase();
		example=wordsInfos.get(0).getExample();
		explaination=wordsInfos.get(0).getExplaination();
		example_audio=wordsInfos.get(0).getExample_audio();
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broadcast:
			initBroadcast(phonetic_audio);
			break;
		case R.id.move_up:
			// This control advances to the next picked word without touching the database.
			try {
				if (db==null) {
					db=new DBHelper(getBaseContext());
				}
					// count rises before the bound check, so after the 30th word it reads 30 and
					// further taps leave the last word on screen.
					count++;
					if(count>29){
						Toast.makeText(getBaseContext(), "练习结束，请返回！", Toast.LENGTH_SHORT).show();
					}else{
						
						id=wordsInfos.get(count).getId();
						phonetic=wordsInfos.get(count).getPhonetic();
						title=wordsInfos.get(count).getTitle();
						phonetic_audio=wordsInfos.get(count).getPhonetic_audio();
						paraphrase=wordsInfos.get(count).getParaphrase();
						example=wordsInfos.get(count).getExample();
						explaination=wordsInfos.get(count).getExplaination();
						example_audio=wordsInfos.get(count).getExample_audio();
						initViewData();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.center_brostcast:
			initBroadcast(example_audio);
			break;
		case R.id.move_down:
			try {
				if (db==null) {
					db=new DBHelper(getBaseContext());
				}
				if(cursor02==null){
					cursor02=db.querySelftestWords();
				}
				
				// Counts the self-test rows whose title equals the current word. This consumes the
				// cursor, which is why it is cleared below and queried afresh on the next tap.
				while(cursor02.moveToNext()){
					String haveTitle=cursor02.getString(cursor02.getColumnIndex("title"));
					if(haveTitle.equals(title)){
						havewords_type02++;
					}
				}
				// add the word to the self-test list as not remembered
				if(havewords_type02!=1){
					ContentValues values01 = new ContentValues();
					values01.put("id", id);
					values01.put("phonetic", phonetic);
					values01.put("title", title);
					values01.put("phonetic_audio", phonetic_audio);
					values01.put("paraphrase", paraphrase);
					values01.put("example", example);
					values01.put("explaination", explaination);
					values01.put("example_audio", example_audio);
					// Type "2" is the value that NoRememberWordsDetails counts and that its remove
					// control changes to "1".
					values01.put("type", "2");
					
					db.insertSelftestWords(values01);
				}
					// Clearing the used cursor and the match counter prepares the next tap, and
					// the advance below happens whether or not a row was written.
					cursor02=null;
					havewords_type02=0;
					count++;
					if(count>29){
						Toast.makeText(getBaseContext(), "练习结束，请返回！", Toast.LENGTH_SHORT).show();
					}else{
						
						id=wordsInfos.get(count).getId();
						phonetic=wordsInfos.get(count).getPhonetic();
						title=wordsInfos.get(count).getTitle();
						phonetic_audio=wordsInfos.get(count).getPhonetic_audio();
						paraphrase=wordsInfos.get(count).getParaphrase();
						example=wordsInfos.get(count).getExample();
						explaination=wordsInfos.get(count).getExplaination();
						example_audio=wordsInfos.get(count).getExample_audio();
						initViewData();
					}
					
			} catch (Exception e) {
				// Exceptions from the lookup, insert or advance are printed and swallowed, so the
				// activity keeps running.
				e.printStackTrace();
			}
			break;
		}
	}

	public void initBroadcast(String phonetic_audio) {
		// Plays whichever path is passed, the word or the example audio, appended to the fixed
		// host prefix.
		String audio_url = "http://media.example" + phonetic_audio;
		MediaPlayer mp = new MediaPlayer();
		Utils.playThenRelease(mp);
		try {
			mp.setDataSource(audio_url);
			mp.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Each catch releases the player created above, so a failed setup does not keep it
			// open.
			mp.release();
		} catch (SecurityException e) {
			e.printStackTrace();
			mp.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			mp.release();
		} catch (IOException e) {
			e.printStackTrace();
			mp.release();
		}
	}

	public void goBack(View v) {
		finish();
	}
}
