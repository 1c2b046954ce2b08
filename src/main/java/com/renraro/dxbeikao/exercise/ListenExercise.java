/*
 * A listen-and-spell drill: it plays a word's audio, the user types what they heard, and a check
 * button compares the input with the stored word. The current word index is kept in shared
 * preferences under "word_position", so it survives restarts. initData reads that index, loads
 * that row of db.queryWords() into the string fields and plays it; onClick and initBroadcast then
 * work from those fields. The check button alternates between "检测" and "下一个". The first press
 * grades and reveals the word, and a wrong answer is copied into the new-words book. The second
 * press clears the screen, advances the stored index by one, and loads and plays the next word.
 */
package com.renraro.dxbeikao.exercise;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.File;
import java.io.IOException;

public class ListenExercise extends BaseActivity implements View.OnClickListener {

	private TextView do_check_listen,translate,save_cancel,true_word,fayin_text;
	private DBHelper db;
	/**
	 * Fields of the current word, copied from the selected row; title is both the expected answer
	 * and the key used to delete from the new-words book.
	 */
	private String id, paraphrase,title,phonetic_audio,word_position,
			example, explaination,example_audio,phonetic;
	private EditText input_listen_word;
	private RelativeLayout do_check_listen_layout,layout00;
	private ImageView broadcast_word;

	// 定义存储操作
	private SharedPreferences sharedata;
	/**
	 * Created in initData, which onCreate always runs, so the index commits in onClick have an
	 * editor to write through.
	 */
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listen_exercise);
		// initView has to run first: initData ends in initBroadcast, which may call setFocusable
		// on broadcast_word.
		initView();
		initData();
	}

	private void initData() {
		//创建对象
		sharedata=getBaseContext().getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
		edit=sharedata.edit();
		word_position=sharedata.getString("word_position", "");
		// First run: no index is stored yet, so "0" is committed before it is parsed below.
		if (Utils.isEmpty(word_position)) {
			edit.putString("word_position","0");
			edit.commit();
			word_position=sharedata.getString("word_position", "");
		}
		db = new DBHelper(getApplicationContext());
		Cursor cursor = db.queryWords();
		// Cursor positions are zero-based, so the stored "0" selects the first row. Past the last
		// row the fields are left as they are.
		int position = Integer.parseInt(word_position);
		if (cursor != null && cursor.getCount() > position) {
			cursor.moveToPosition(position);
			id=cursor.getString(cursor.getColumnIndex("id"));
			phonetic=cursor.getString(cursor.getColumnIndex("phonetic"));
			title=cursor.getString(cursor.getColumnIndex("title"));
			phonetic_audio=cursor.getString(cursor.getColumnIndex("phonetic_audio"));
			paraphrase=cursor.getString(cursor.getColumnIndex("paraphrase"));
			example=cursor.getString(cursor.getColumnIndex("example"));
			explaination=cursor.getString(cursor.getColumnIndex("explaination"));
			example_audio=cursor.getString(cursor.getColumnIndex("example_audio"));
		}
		initBroadcast();
	}

	/**
	 * When a file named by example_audio exists under the external "beikaoku" folder, plays that
	 * file. Otherwise it streams phonetic_audio from the fixed host.
	 */
	public void initBroadcast() {
		// The stored path is appended as is with no separator added; a null phonetic_audio puts
		// the text "null" into the URL.
		String audio_url = "http://audio.example" + phonetic_audio;
		final MediaPlayer mp = new MediaPlayer();
		Utils.playThenRelease(mp);
		// 监听播放是否完成
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				// Each call builds a new MediaPlayer, released here on completion, or on failure.
				mp.release();
				broadcast_word.setFocusable(true);
			}
		});
		try {
			// example_audio is appended directly to the folder path, so a stored "/a.mp3" is
			// looked up at the external storage root plus "/beikaoku/a.mp3".
			File file = new File(Environment.getExternalStorageDirectory()+"/beikaoku"+example_audio);
			if(file.exists()){
				mp.setDataSource(file.getPath());
				mp.prepareAsync();
			}else{
				// Focus on the play button is switched off only while streaming; onCompletion
				// turns it back on.
				broadcast_word.setFocusable(false);
				mp.setDataSource(audio_url);
				mp.prepareAsync();
			}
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

	private void initView() {
		layout00 = (RelativeLayout) findViewById(R.id.layout00);
		save_cancel=(TextView)findViewById(R.id.save_cancel);
		save_cancel.setOnClickListener(this);
		do_check_listen = (TextView) findViewById(R.id.do_check_listen);
		translate = (TextView) findViewById(R.id.translate);
		broadcast_word = (ImageView) findViewById(R.id.broadcast_word);
		broadcast_word.setOnClickListener(this);
		fayin_text=(TextView)findViewById(R.id.fayin_text);
		Typeface mFace = Typeface.createFromAsset(getAssets(),"font/segoeui.ttf");
		fayin_text.setTypeface(mFace);
		input_listen_word = (EditText) findViewById(R.id.input_listen_word);
		do_check_listen_layout = (RelativeLayout) findViewById(R.id.do_check_listen_layout);
		do_check_listen_layout.setOnClickListener(this);
		true_word = (TextView) findViewById(R.id.true_word);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Deletes the current word from the new-words book by title and hides layout00, which a
		// wrong answer made visible.
		case R.id.save_cancel:
			db = new DBHelper(getApplicationContext());
			db.delNewWords(title);
			layout00.setVisibility(View.GONE);
			break;
		case R.id.broadcast_word:
			initBroadcast();
			break;
		case R.id.do_check_listen_layout:
			String listen_word=input_listen_word.getText().toString();
			// Empty input only shows a prompt; the button label, and with it the check/next state,
			// stays unchanged.
			if(Utils.isEmpty(listen_word)){
				Toast.makeText(getBaseContext(), "输入单词进行检测", Toast.LENGTH_SHORT).show();
			}else{
				// The button label doubles as the state: "检测" means grade this input, any other
				// label means move on to the next word.
				if (do_check_listen.getText().equals("检测")) {
					do_check_listen.setText("下一个");
					// The comparison is exact and case-sensitive, so typing "Apple" for "apple"
					// counts as wrong.
					if(listen_word.equals(title)){
						input_listen_word.setTextColor(getResources().getColor(R.color.font_green_color));
						true_word.setText(title);
						translate.setText(paraphrase);
						fayin_text.setText(phonetic);
					}else{
						input_listen_word.setTextColor(getResources().getColor(R.color.red));
						true_word.setText(title);
						translate.setText(paraphrase);
						fayin_text.setText(phonetic);
						layout00.setVisibility(View.VISIBLE);
						// A wrong answer copies every field of the current row into the new-words
						// book through insertNewWords.
						ContentValues values = new ContentValues();
						values.put("id", id);
						values.put("title", title);
						values.put("phonetic_audio", phonetic_audio);
						values.put("paraphrase", paraphrase);
						values.put("example", example);
						values.put("phonetic", phonetic);
						values.put("explaination", explaination);
						values.put("example_audio", example_audio);
						db.insertNewWords(values);
					}
				} else {
					input_listen_word.setText("");
					input_listen_word.setTextColor(getResources().getColor(R.color.font_font_black_color));
					do_check_listen.setText("检测");
					layout00.setVisibility(View.GONE);
					true_word.setText("");
					translate.setText("");
					fayin_text.setText("");
					// Advances the persisted index, e.g. "4" becomes "5", and commits before
					// re-reading, so the field and the preference hold the same value.
					edit.putString("word_position",(Integer.parseInt(word_position)+1)+"");
					edit.commit();
					word_position=sharedata.getString("word_position", "");
					Cursor cursor = db.queryWords();
					int position = Integer.parseInt(word_position);
					if (cursor != null && cursor.getCount() > position) {
						cursor.moveToPosition(position);
						id=cursor.getString(cursor.getColumnIndex("id"));
						phonetic=cursor.getString(cursor.getColumnIndex("phonetic"));
						title=cursor.getString(cursor.getColumnIndex("title"));
						phonetic_audio=cursor.getString(cursor.getColumnIndex("phonetic_audio"));
						paraphrase=cursor.getString(cursor.getColumnIndex("paraphrase"));
						example=cursor.getString(cursor.getColumnIndex("example"));
						explaination=cursor.getString(cursor.getColumnIndex("explaination"));
						example_audio=cursor.getString(cursor.getColumnIndex("example_audio"));
					}
					// Plays the newly loaded word straight away, so each "next" starts with its
					// audio.
					this.initBroadcast();
				}
			}
			break;

		default:
			break;
		}
	}

	// 返回
	public void goBack(View v) {
		// Only closes the screen; the stored index is kept, so the drill resumes at the same word
		// next time.
		finish();
	}

}
