/*
 * Shows one word at a time from a list shared with the NoRemember screen, starting at the index
 * passed in the launching intent. onCreate reads the extras and binds the views in initView.
 * initData then counts the self-test rows whose type is "2", and setView fills the page for the
 * current index. The previous and next controls move that index within the shared list, recount
 * the type-"2" rows and refresh the page. The two speaker controls stream the word or example
 * audio, and the remove control marks the current word as remembered in the database.
 */
package com.renraro.dxbeikao.exercise;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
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
import com.renraro.dxbeikao.activity.NoRemember;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class NoRememberWordsDetails extends BaseActivity implements View.OnClickListener {
	private TextView current_data, delete_from_book, english_word, fayin_text, phrase_text, example_english_text,example_chinese_text;
	private RelativeLayout move_up, center_brostcast, move_down;
	private String title;
	private ImageView broadcast;
	private String id;
	private DBHelper db;
	private Cursor cursor;
	private int position;
	private String position01;
	private String phonetic;
	private String paraphrase;
	private String example;
	private String explaination;
	private String example_audio;
	private String phonetic_audio;
	private int count_list=1,count=0;
	public List<SortModel> SourceDateList = new ArrayList<SortModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noremember_words_details);
		Bundle b = getIntent().getExtras();
		title = b.getString("title");
		// The position extra arrives as a string and must parse as an int, and it is used as an
		// index into SourceDateList.
		position01=b.getString("position");
		position=Integer.parseInt(position01);
		
		db=new DBHelper(getApplicationContext());
		// The field is pointed at NoRemember's static list itself, so both screens read the same
		// object and this screen needs that list filled before it starts.
		SourceDateList=NoRemember.SourceDateList;
		initView();
		initData();
	}

	private void initData() {
		// count the words still marked as not remembered (type "2")
		cursor=db.querySelftestWords();
		// The count covers every self-test row with type "2", not only the words in
		// SourceDateList, and becomes the denominator that setView shows.
		while(cursor.moveToNext()){
			if(cursor.getString(cursor.getColumnIndex("type")).equals("2")){
				count++;
			}
		}
				
		setView();

	}
	
	private void setView() {
		
		// The counter is one-based over the type-"2" count: index 2 with 5 such rows shows "3/5".
		count_list=position+1;
		current_data.setText(count_list+"/"+count);  
		english_word.setText(SourceDateList.get(position).getName());
		String fayin=(SourceDateList.get(position).getPhonetic()).toString();
		fayin_text.setText(fayin);
		phrase_text.setText(SourceDateList.get(position).getPhrase());
		
		example_english_text.setText("例句："+SourceDateList.get(position).getExample());
		example_chinese_text.setText("释意："+SourceDateList.get(position).getExplaination());
		
	}

	private void initView() {
		current_data = (TextView) findViewById(R.id.current_data);
		delete_from_book = (TextView) findViewById(R.id.delete_from_book);
		delete_from_book.setOnClickListener(this);
		english_word = (TextView) findViewById(R.id.english_word);
		broadcast = (ImageView) findViewById(R.id.broadcast);
		broadcast.setOnClickListener(this);
		fayin_text = (TextView) findViewById(R.id.fayin_text);
		Typeface mFace=Typeface.createFromAsset(getAssets(),"font/segoeui.ttf");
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
			// Stops at the first entry with a notice rather than moving to index -1.
			if(position==0){
				Toast.makeText(getBaseContext(), "已经是第一个", Toast.LENGTH_SHORT).show();
			}else{
				count_list--;
				
				// The count is reset and rebuilt from a fresh query so the counter reflects rows
				// that the remove control changed since the last refresh.
				count=0;
				cursor = db.querySelftestWords();
				while(cursor.moveToNext()){
					if(cursor.getString(cursor.getColumnIndex("type")).equals("2")){
						count++;
					}
				}
				position--;
				setView();
			}
			break;
		case R.id.center_brostcast:
			initBroadcast(SourceDateList.get(position).getExample_audio());
			break;
		case R.id.move_down:
			// The last valid index is size minus one, so a list of 5 stops at index 4.
			if((position+1)==SourceDateList.size()){
				Toast.makeText(getBaseContext(), "已经是最后一个", Toast.LENGTH_SHORT).show();
			}else{
				cursor.moveToNext();
				position++;
				
				count=0;
				cursor = db.querySelftestWords();
				while(cursor.moveToNext()){
					if(cursor.getString(cursor.getColumnIndex("type")).equals("2")){
						count++;
					}
				}
				setView();
			}
			break;
		case R.id.delete_from_book:
			db=new DBHelper(getApplicationContext());
			// The word's name is the only selection argument, so the update is keyed by the word
			// text. The shown word and counter stay as they are until the next move.
			String delete_title=SourceDateList.get(position).getName();
			
			// mark the word as remembered (type "1")
			ContentValues cv = new ContentValues();
			cv.put("type", "1");
			String args[] = {String.valueOf(delete_title)};
			db.updateSelftestWords(cv, args);

			Toast.makeText(getBaseContext(), "已提交到已记住", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * The stream buffers off the UI thread and plays once ready; the player is released when done.
	 * Any failure is only logged and nothing plays.
	 */
	public void initBroadcast(String phonetic_audio) {
		// The parameter carries either the word or the example audio path and is appended directly
		// to the fixed host prefix.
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
	
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Back closes the screen and consumes the key, and every other key gets the default
	    // handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}

}
