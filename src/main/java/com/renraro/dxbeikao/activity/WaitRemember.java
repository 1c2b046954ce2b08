/*
 * Fragment that steps through the word list returned by DBHelper.queryWords, one word at a time.
 * It keeps a one-based position as a string under "wait_word_position" in the "DXBEIKAO"
 * preferences, so progress survives restarts and StudyWord can display it. A "know" tap (move_up)
 * copies the current word's fields into selftest_words with type "1", and a "don't know" tap
 * (move_down) does the same with type "2". Each tap then commits the position plus one, re-queries
 * and shows the next word. Two other taps stream the word's phonetic or example audio from the
 * server by relative path. onCreateView has to call initView before initData, because initData
 * finishes by writing into the views found there.
 */
package com.renraro.dxbeikao.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;

/**
 * 待记单词Fragment
 *
 */
public class WaitRemember  extends Fragment implements View.OnClickListener{
	private View view;
	private RelativeLayout move_up;
	private RelativeLayout move_down;
	private DBHelper db;
	private SharedPreferences preferences;
	private String wait_word_position;//待学的当前词的position，进入待学界面后获取，方便点击移动之后的加一
	private TextView current_data;//当前单词的在待学单词的位置
	private SharedPreferences.Editor editor;
	/**
	 * Set only in initData and never refreshed by the taps. It serves as the denominator of the
	 * counter and as the end-of-list limit in onClick.
	 */
	private int dataCount;//待学单词总数量
	private RelativeLayout center_brostcast;//释义的音频的点击事件
	private ImageView broadcast;//单词的phonetic_audio
	private TextView english_word;//当前单词
	private TextView fayin_text;//单词音标
	private TextView phrase_text;//词组
	private TextView example_english_text;//英语例句
	private TextView example_chinese_text;//中文释义
	/**
	 * These fields hold the row currently shown. They are exactly what the next tap copies into
	 * selftest_words, and the audio buttons play from them.
	 */
	private String phonetic_audio;
	private String example_audio;
	private String title;
	private String id;
	private String phonetic;
	private String paraphrase;
	private String example;
	private String explaination;
	
	/**
	 * Builds a fragment that carries the given string under the "hello" argument key.
	 */
	public static WaitRemember newInstance(String string) {
		WaitRemember newFragment = new WaitRemember();
		Bundle bundle = new Bundle();
		bundle.putString("hello", string);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_wait_remember, container, false);
		preferences = getActivity().getSharedPreferences("DXBEIKAO", Context.MODE_PRIVATE);
		editor = preferences.edit();
		db = new DBHelper(getActivity().getApplicationContext());
		// The views must exist before initData, because initData ends in initViewData.
		initView();
		initData();
		return view;
	}
	private void initData() {
		//从数据库获取待学单词数据
		Cursor cursor = db.queryWords();
		//从本地xml文件中获取待学的单词位置
		wait_word_position = preferences.getString("wait_word_position", "");
		// On first use the position is saved as "1" and read back, so the first row is shown and
		// later increments start from it.
		if(Utils.isEmpty(wait_word_position)){
			editor.putString("wait_word_position", "1");
			editor.commit();
			wait_word_position = preferences.getString("wait_word_position", "");
		};
		//将待学的单词的位置转为int型
		int positon = Integer.parseInt(wait_word_position);
		//从数据库中获取出来的待学的单词的数量
		dataCount = cursor.getCount();
		// The fields are filled only when the cursor holds the word at the position. Otherwise the
		// earlier field values (null on first load) are shown.
		if(cursor != null && cursor.getCount() >= positon){
			// The stored position counts from 1, as the counter shows it ("1/50" for the first of
			// 50 rows), so the zero-based row is one less.
			cursor.moveToPosition(positon - 1);
			id= cursor.getString(cursor.getColumnIndex("id"));
			phonetic= cursor.getString(cursor.getColumnIndex("phonetic"));
			title= cursor.getString(cursor.getColumnIndex("title"));
			phonetic_audio= cursor.getString(cursor.getColumnIndex("phonetic_audio"));
			paraphrase= cursor.getString(cursor.getColumnIndex("paraphrase"));
			example= cursor.getString(cursor.getColumnIndex("example"));
			explaination= cursor.getString(cursor.getColumnIndex("explaination"));
			example_audio = cursor.getString(cursor.getColumnIndex("example_audio"));
		};
		cursor.close();
		initViewData(positon, title, phonetic, paraphrase, example, explaination);
	}
	//赋值的方法
	private void initViewData(int positon, String title, String phonetic,
			String paraphrase, String example, String explaination) {
		// The counter reads position over total, for example "3/50".
		current_data.setText(positon+"/"+dataCount);
		english_word.setText(title);
		fayin_text.setText(phonetic);
		// The font is loaded from the assets each time a word is shown.
		Typeface mFace = Typeface.createFromAsset(getActivity().getAssets(), 
				"font/segoeui.ttf");//assets中font目录下的英文字体
		fayin_text.setTypeface(mFace);
		phrase_text.setText(paraphrase);
		example_english_text.setText(example);
		example_chinese_text.setText(explaination);
	}
	private void initView() {
		current_data = (TextView) view.findViewById(R.id.current_data);
		english_word = (TextView) view.findViewById(R.id.english_word);
		broadcast = (ImageView) view.findViewById(R.id.broadcast);
		fayin_text = (TextView) view.findViewById(R.id.fayin_text);
		phrase_text = (TextView) view.findViewById(R.id.phrase_text);
		example_english_text = (TextView) view.findViewById(R.id.example_english_text);
		example_chinese_text = (TextView) view.findViewById(R.id.example_chinese_text);
		move_up = (RelativeLayout) view.findViewById(R.id.move_up);
		move_down = (RelativeLayout) view.findViewById(R.id.move_down);
		center_brostcast = (RelativeLayout) view.findViewById(R.id.center_brostcast);
		move_up.setOnClickListener(this);
		broadcast.setOnClickListener(this);
		move_down.setOnClickListener(this);
		center_brostcast.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Cursor cursor;
		// Past the last word there is nothing left to mark.
		if ((view.getId() == R.id.move_up || view.getId() == R.id.move_down)
				&& Integer.parseInt(wait_word_position) > dataCount) {
			// Example with 50 rows: marking word 50 commits "51". The bounds check then fails, so
			// the counter shows "51/50" with word 50's fields. The next know or don't-know tap
			// stops here. The audio taps are not blocked.
			Toast.makeText(getActivity(), "已经是最后一个", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (view.getId()) {
		//单词的播放
		case R.id.broadcast:
			initBroadcast(phonetic_audio);
			break;
		case R.id.move_up://单词点击 “认识” 那个点击事件,1为认识，2为不认识
			// 向selftest_words表中添加数据
			ContentValues values = new ContentValues();
			values.put("id", id);
			values.put("phonetic", phonetic);
			values.put("title", title);
			values.put("phonetic_audio", phonetic_audio);
			values.put("paraphrase", paraphrase);
			values.put("example", example);
			values.put("explaination", explaination);
			values.put("example_audio", example_audio);
			// Type "1" records a known word. move_down writes the same fields with "2".
			values.put("type", "1");
			db.insertSelftestWords(values);
			
			//点击之后当前单词的position+1
			int wordPosition = Integer.parseInt(wait_word_position);
			editor.putString("wait_word_position", (wordPosition+1)+"");
			editor.commit();
			wait_word_position = preferences.getString("wait_word_position", "");
			wordPosition = Integer.parseInt(wait_word_position);

			//查询该位置下的数据
			cursor = db.queryWords();
			// This uses the same bounds rule as initData: past the last row, the previous word's
			// fields stay and only the counter moves.
			if(cursor != null && cursor.getCount() >= wordPosition){
				cursor.moveToPosition(wordPosition - 1);
				id= cursor.getString(cursor.getColumnIndex("id"));
				phonetic= cursor.getString(cursor.getColumnIndex("phonetic"));
				title= cursor.getString(cursor.getColumnIndex("title"));
				phonetic_audio= cursor.getString(cursor.getColumnIndex("phonetic_audio"));
				paraphrase= cursor.getString(cursor.getColumnIndex("paraphrase"));
				example= cursor.getString(cursor.getColumnIndex("example"));
				explaination= cursor.getString(cursor.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor.getColumnIndex("example_audio"));
			};
			cursor.close();
			//给界面的这些view赋值
			initViewData(wordPosition, title, phonetic, paraphrase, example, explaination);
			break;
		//释义的播放方法
		case R.id.center_brostcast:
			initBroadcast(example_audio);
			break;
		// This mirrors move_up, except that type is "2".
		case R.id.move_down://单词点击 “不认识”,向selftest_words表中添加数据
			ContentValues values01 = new ContentValues();
			values01.put("id", id);
			values01.put("phonetic", phonetic);
			values01.put("title", title);
			values01.put("phonetic_audio", phonetic_audio);
			values01.put("paraphrase", paraphrase);
			values01.put("example", example);
			values01.put("explaination", explaination);
			values01.put("example_audio", example_audio);
			values01.put("type", "2");
			db.insertSelftestWords(values01);
			
			//点击之后当前单词的position+1
			int wordPosition01 = Integer.parseInt(wait_word_position);
			editor.putString("wait_word_position", (wordPosition01+1)+"");
			editor.commit();
			wait_word_position = preferences.getString("wait_word_position", "");
			wordPosition01 = Integer.parseInt(wait_word_position);
			//查询该位置下的数据
			cursor = db.queryWords();
			if(cursor != null && cursor.getCount() >= wordPosition01){
				cursor.moveToPosition(wordPosition01 - 1);
				id= cursor.getString(cursor.getColumnIndex("id"));
				phonetic= cursor.getString(cursor.getColumnIndex("phonetic"));
				title= cursor.getString(cursor.getColumnIndex("title"));
				phonetic_audio= cursor.getString(cursor.getColumnIndex("phonetic_audio"));
				paraphrase= cursor.getString(cursor.getColumnIndex("paraphrase"));
				example= cursor.getString(cursor.getColumnIndex("example"));
				explaination= cursor.getString(cursor.getColumnIndex("explaination"));
				example_audio = cursor.getString(cursor.getColumnIndex("example_audio"));
			};
			cursor.close();
			//给界面的这些view赋值
			initViewData(wordPosition01, title, phonetic, paraphrase, example, explaination);
			break;
		}
	}
	/**
	 * 单词的播放
	 * @param phonetic_audio2 音频的相对路径
	 */
	public void initBroadcast(String phonetic_audio2) {
		// The stored audio value is a path appended directly to the server host.
		String audio_url = "http://wordapp.example" + phonetic_audio2;
		// A new MediaPlayer is made per tap. It buffers off the UI thread, starts when ready and is
		// released when done. Any failure is printed, and nothing plays.
		MediaPlayer mp = new MediaPlayer();
		Utils.playThenRelease(mp);
		try {
			mp.setDataSource(audio_url);
			mp.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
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
}
