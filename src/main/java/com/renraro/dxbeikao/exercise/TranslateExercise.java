/*
 * Runs a spelling drill that shows a word's paraphrase and checks the typed English against the
 * word's title, walking the words table row by row. The current row index is stored as a string
 * under "translate_word_position" in the "DXBEIKAO" preferences, so progress survives restarts.
 * initData loads that row into the word fields, and each next step increments the stored index and
 * loads the following row. The check control toggles between checking and moving on. A wrong
 * answer reveals the correct word and saves it to the translate word book, and the cancel control
 * removes that entry again by title.
 */
package com.renraro.dxbeikao.exercise;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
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

import java.io.IOException;

public class TranslateExercise extends BaseActivity implements View.OnClickListener {
	private TextView translate_chinese, save_cancel, true_word, do_check_word,
			fayin_text;
	private EditText input_true_word;
	private RelativeLayout do_check_word_layout, layout00, layout01;
	private SharedPreferences sharedata;
	private SharedPreferences.Editor edit;
	private String inputwords;
	private String docheckwordtext;
	private DBHelper db;
	private ImageView broadcast_word;
	private String translate_word_position;
	private String id;
	private String phonetic;
	private String paraphrase;
	private String title;
	private String phonetic_audio;
	private String example_audio;
	private String example;
	private String explaination;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translate_exercise);
		// initView must run first because initData writes the paraphrase into translate_chinese.
		initView();
		sharedata = getBaseContext().getSharedPreferences("DXBEIKAO",
				Context.MODE_PRIVATE);
		// Changes go through commit, which writes synchronously, so the value read back right
		// afterwards is the new one.
		edit = sharedata.edit();
		db = new DBHelper(getApplicationContext());
		initData();
	}

	private void initData() {
		translate_word_position = sharedata.getString(
				"translate_word_position", "");
		// On first run the stored position becomes "0", so the first word shown is cursor row 0.
		if (Utils.isEmpty(translate_word_position)) {
			edit.putString("translate_word_position", "0");
			edit.commit();
			translate_word_position = sharedata.getString(
					"translate_word_position", "");
		}

		Cursor cursor = db.queryWords();
		// The stored string must parse as an int; it is used directly as a cursor row position.
		// Past the last row the fields are left as they are.
		int position = Integer.parseInt(translate_word_position);
		if (cursor != null && cursor.getCount() > position) {
			cursor.moveToPosition(position);

			id = cursor.getString(cursor.getColumnIndex("id"));
			phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));
			title = cursor.getString(cursor.getColumnIndex("title"));
			phonetic_audio = cursor.getString(cursor
					.getColumnIndex("phonetic_audio"));
			paraphrase = cursor.getString(cursor.getColumnIndex("paraphrase"));
			example = cursor.getString(cursor.getColumnIndex("example"));
			explaination = cursor.getString(cursor
					.getColumnIndex("explaination"));
			example_audio = cursor.getString(cursor
					.getColumnIndex("example_audio"));

		}
		// The cursor is closed right after reading, because the word fields already hold the
		// strings taken from the row.
		cursor.close();
		translate_chinese.setText(paraphrase);

	}

	private void initView() {
		translate_chinese = (TextView) findViewById(R.id.translate_chinese);
		input_true_word = (EditText) findViewById(R.id.input_true_word);
		do_check_word_layout = (RelativeLayout) findViewById(R.id.do_check_word_layout);
		do_check_word = (TextView) findViewById(R.id.do_check_word);
		do_check_word_layout.setOnClickListener(this);
		layout00 = (RelativeLayout) findViewById(R.id.layout00);
		save_cancel = (TextView) findViewById(R.id.save_cancel);
		save_cancel.setOnClickListener(this);
		true_word = (TextView) findViewById(R.id.true_word);
		layout01 = (RelativeLayout) findViewById(R.id.layout01);
		broadcast_word = (ImageView) findViewById(R.id.broadcast_word);
		broadcast_word.setOnClickListener(this);
		fayin_text = (TextView) findViewById(R.id.fayin_text);
		Typeface mFace = Typeface.createFromAsset(getAssets(),
				"font/segoeui.ttf");
		fayin_text.setTypeface(mFace);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_cancel:
			// Removes the saved entry by the current title and hides the panel holding the cancel
			// control.
			db = new DBHelper(getApplicationContext());
			db.delTranslateWords(title);

			layout00.setVisibility(View.GONE);
			break;
		case R.id.broadcast_word:
			initBroadcast();
			break;
		case R.id.do_check_word_layout:
			inputwords = input_true_word.getText().toString();
			// Empty input returns before the label toggles, so the control stays in checking mode.
			if (Utils.isEmpty(inputwords)) {
				Toast.makeText(getBaseContext(), "输入单词后进行检测",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The control's own text is the mode flag. The check label means the current word has
			// not been checked yet, and any other label means it has and the next tap moves on.
			if (do_check_word.getText().toString().equals("检测")) {
				do_check_word.setText("下一个");
				// The comparison is exact and case-sensitive, so typing "Apple" against a stored
				// "apple" counts as wrong.
				if (inputwords.equals(title)) {

					true_word.setText(title);
					layout01.setVisibility(View.VISIBLE);
					fayin_text.setText(phonetic);
					input_true_word.setTextColor(getResources().getColor(
							R.color.font_green_color));
				} else {
					input_true_word.setTextColor(getResources().getColor(
							R.color.red));

					// A wrong answer shows both panels: layout00, which the cancel control hides
					// again, and layout01 with the correct spelling and phonetic.
					layout00.setVisibility(View.VISIBLE);
					layout01.setVisibility(View.VISIBLE);
					true_word.setText(title);
					fayin_text.setText(phonetic);

					// keep the missed word in the translate word book
					ContentValues values = new ContentValues();
					values.put("id", id);
					values.put("title", title);
					values.put("phonetic_audio", phonetic_audio);
					values.put("paraphrase", paraphrase);
					values.put("example", example);
					values.put("phonetic", phonetic);
					values.put("explaination", explaination);
					values.put("example_audio", example_audio);
					db.insertTranslateWords(values);
				}
			} else {
				do_check_word.setText("检测");
				true_word.setText("");
				input_true_word.setTextColor(getResources().getColor(
						R.color.font_font_black_color));

				layout00.setVisibility(View.GONE);
				layout01.setVisibility(View.GONE);
				// The stored index advances by one before reloading: "4" becomes "5", and row 5 is
				// shown next.
				edit.putString("translate_word_position",
						(Integer.parseInt(translate_word_position) + 1) + "");
				edit.commit();

				input_true_word.setText("");

				Cursor cursor = db.queryWords();
				translate_word_position = sharedata.getString(
						"translate_word_position", "");
				int position = Integer.parseInt(translate_word_position);
				// Past the last row the fields keep the previous word, so its paraphrase shows
				// again while the stored index keeps rising with each step.
				if (cursor != null && cursor.getCount() > position) {
					cursor.moveToPosition(position);

					id = cursor.getString(cursor.getColumnIndex("id"));
					phonetic = cursor.getString(cursor
							.getColumnIndex("phonetic"));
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

				}
				cursor.close();
				translate_chinese.setText(paraphrase);
			}
			break;

		default:
			break;
		}

	}

	public void initBroadcast() {
		// Streams the current word's phonetic_audio path appended to the fixed host prefix.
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
