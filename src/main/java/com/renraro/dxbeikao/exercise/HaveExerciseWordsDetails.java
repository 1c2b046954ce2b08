/*
 * Pages through word details one entry at a time, using the list that HaveExerciseModel holds in
 * its static SourceDateList and a starting index passed as a string extra. onCreate parses the
 * index, takes the shared list, and calls initView before initData, because initData ends in
 * setView, which writes into the bound views. The counter shows position + 1 over a total counted
 * from querySelftestWords rows whose type column is "1", not over the list size. The previous and
 * next controls move the index within the list bounds, and two controls stream the word or example
 * audio from a remote URL.
 */
package com.renraro.dxbeikao.exercise;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HaveExerciseWordsDetails extends BaseActivity implements
		View.OnClickListener {

	private TextView current_data ;
	private TextView english_word, fayin_text, phrase_text, example_english_text,
			example_chinese_text;
	private ImageView broadcast;
	private RelativeLayout  move_up,center_brostcast,move_down;
	private String title;
	private String position01;
	/**
	 * position is the zero-based index into SourceDateList. count_list is its one-based display
	 * form, recomputed by setView.
	 */
	private int position,count_list = 1;
	private int count;
	private String phonetic, paraphrase, example, explaination, phonetic_audio,
			example_audio, id;
	private DBHelper db;
	private Cursor cursor;
	public List<SortModel> SourceDateList = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remember_words_details);
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		position01 = b.getString("position");
		// The extra must be a numeric string; a missing or non-numeric value makes parseInt throw
		// NumberFormatException.
		position = Integer.parseInt(position01);
		db = new DBHelper(getApplicationContext());
		// Takes the same list object that HaveExerciseModel holds, replacing the empty list
		// created with the field, so any change made there is seen here.
		SourceDateList = HaveExerciseModel.SourceDateList;
		
		
		initView();
		initData();
	}
	
	/**
	 * 统计 type 为 "1" 的单词数并显示当前单词
	 */
	private void initData() {
		cursor = db.querySelftestWords();
		
		// count starts at 0 and this is its first use, so the loop yields the number of type "1"
		// rows; with three such rows the counter reads "1/3" at position 0.
		while (cursor.moveToNext()) {
			if(cursor.getString(cursor.getColumnIndex("type")).equals("1"))
				count++;
		}
		setView();
	}

	private void setView() {
		count_list = position + 1;
		current_data.setText(count_list + "/" + count);
		// Every view is read from the entry at position, so position must lie between 0 and size -
		// 1.
		english_word.setText(SourceDateList.get(position).getName());
		String fayin = SourceDateList.get(position).getPhonetic().toString();
		fayin_text.setText(fayin);
		phrase_text.setText(SourceDateList.get(position).getPhrase());
		example_english_text.setText("例句：" + SourceDateList.get(position).getExample());
		example_chinese_text.setText("释义：" + SourceDateList.get(position).getExplaination());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		current_data = (TextView)findViewById(R.id.current_data);
		english_word = (TextView) findViewById(R.id.english_word);
		broadcast = (ImageView) findViewById(R.id.broadcast);
		broadcast.setOnClickListener(this);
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
		

		move_up.setOnClickListener(this);
		center_brostcast.setOnClickListener(this);
		move_down.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.broadcast:
			initBroadcast(SourceDateList.get(position).getPhonetic_audio());
			break;
		case R.id.move_up:
			if(position == 0){
				Toast.makeText(getBaseContext(), "已经是第一个", Toast.LENGTH_SHORT).show();
			}else{
				
				count_list--;
				position--;
				setView();
			}
			break;
		case R.id.center_brostcast:
			initBroadcast(SourceDateList.get(position).getExample_audio());
			break;
		case R.id.move_down:
			// At position 4 of a five-entry list, 4 + 1 equals the size, so the toast shows and
			// the index does not move.
			if(position+1 == SourceDateList.size()){
				Toast.makeText(getBaseContext(), "已经是最后一个", Toast.LENGTH_SHORT).show();
			}else{
				cursor.moveToNext();
				position++;
				// count is reset before the fresh query is counted, so the total is recounted
				// rather than added to the old one.
				count=0;
				cursor = db.querySelftestWords();
				while (cursor.moveToNext()) {
					if(cursor.getString(cursor.getColumnIndex("type")).equals("1"))
						count++;
				}
				setView();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化广播,实现播放mp3
	 * 
	 * @param phonetic_audio
	 *            要播放的音频路径
	 */
	public void initBroadcast(String phonetic_audio) {
		// The path is appended directly to the host, so it should start with "/".
		String audio_url = "http://audio-host.example" + phonetic_audio;
		MediaPlayer mp = new MediaPlayer();
		Utils.playThenRelease(mp);
		try {
			mp.setDataSource(audio_url);
			mp.prepareAsync(); // 缓冲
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

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		// goBack has the public void (View) shape that a layout's android:onClick attribute needs;
		// it only closes this screen.
		finish();
	}
	/*
	 * 用户按下返回键，则关闭当前界面
	 */
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back closes the screen. Other keys, such as volume, keep their default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		}
}
