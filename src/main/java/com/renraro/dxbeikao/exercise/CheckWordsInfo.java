/*
 * Shows one word's details from strings passed in the launching Intent's extras, and plays its
 * pronunciation or example audio on tap. onCreate reads every extra into the String fields.
 * initView binds the views and wires both audio controls to onClick, then initData copies the
 * stored strings into the views. Audio prefers a file under external storage and falls back to a
 * remote URL built from the same relative path.
 */
package com.renraro.dxbeikao.exercise;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.utils.Utils;

import java.io.File;
import java.io.IOException;

public class CheckWordsInfo extends BaseActivity implements View.OnClickListener {
	private TextView english_word, fayin_text, phrase_text,
	example_english_text, example_chinese_text;
	private ImageView broadcast;
	private RelativeLayout center_brostcast;
	private String english_word_text, broadcast_text, fayin_text_text,
	phrase_text_text, example_english_text_text, example_chinese_text_text,center_brostcast_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkwords_details);
		// Bundle.getString returns null for any key the sender did not put, so a missing extra
		// leaves that field null.
		Bundle b = this.getIntent().getExtras();
		english_word_text = b.getString("english_word_text");
		broadcast_text = b.getString("broadcast_text");
		fayin_text_text = b.getString("fayin_text_text");
		phrase_text_text = b.getString("phrase_text_text");
		example_english_text_text = b.getString("example_english_text_text");
		example_chinese_text_text = b.getString("example_chinese_text_text");
		center_brostcast_text = b.getString("center_brostcast_text");
		// This must come after the extras are read, since initView ends by calling initData, which
		// copies those fields into the views.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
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
		center_brostcast = (RelativeLayout) findViewById(R.id.center_brostcast);
		center_brostcast.setOnClickListener(this);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		english_word.setText(english_word_text);
		fayin_text.setText(fayin_text_text);
		phrase_text.setText(phrase_text_text);
		example_english_text.setText(example_english_text_text);
		example_chinese_text.setText(example_chinese_text_text);
	}

	/**
	 * 初始化广播,实现播放mp3
	 * 
	 * @param phonetic_audio
	 *            要播放的音频路径
	 */
	public void initBroadcast(String phonetic_audio) {
		// The relative path is appended directly, so it should start with a separator: "/a/b.mp3"
		// gives the storage path followed by "/a/b.mp3".
		File sdCardDir = Environment.getExternalStorageDirectory();
		String path = sdCardDir.getPath() + phonetic_audio;
		File file = new File(path);

		String audio_url = "http://audio-host.example" + phonetic_audio;
		MediaPlayer mp = new MediaPlayer();
		Utils.playThenRelease(mp);
		try {
			// A local copy takes precedence, and the network URL is used only when no file exists
			// at the built path.
			if (file.exists()) {
				mp.setDataSource(path);
			} else {
				mp.setDataSource(audio_url);
			}
			// The source is buffered off the calling thread and started once prepared.
			mp.prepareAsync(); // 缓冲
		} catch (IllegalArgumentException e) {
			// Each failure prints the trace and releases the player, so no native player stays
			// allocated when no sound can play.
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

	@Override
	public void onClick(View v) {
		// Both controls reuse initBroadcast and differ only in which extra supplies the audio
		// path.
		switch (v.getId()) {
		case R.id.broadcast:
			initBroadcast(broadcast_text);
			break;
		case R.id.center_brostcast:
			initBroadcast(center_brostcast_text);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}
}
