/*
 * Lists every row of the translate table. onResume clears the static SourceDateList, refills it
 * through SortModel.fromCursor and binds a new SortAdapter, so returning from the details screen
 * shows current data. A tap opens HaveExerciseWordsDetails with the word's title and its position
 * as a string.
 */
package com.renraro.dxbeikao.exercise;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dy.ustc.sortlistviewdemo.SortAdapter;
import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.sql.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已学练习：看义拼写中拼错、记入译文表的单词，点一个进入详情
 */
public class HaveExerciseModel extends BaseActivity {
	/**
	 * Static, so it outlives the activity and keeps the last loaded rows between visits.
	 */
	public static List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_have_exercise_words);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(HaveExerciseModel.this, HaveExerciseWordsDetails.class);
				intent.putExtra("title", SourceDateList.get(position).getName());
				intent.putExtra("position", position + "");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SourceDateList.clear();
		Cursor cursor = new DBHelper(getApplicationContext()).queryTranslateWords();
		while (cursor.moveToNext()) {
			// No sorting happens here, so group headers come out right only if the query returns
			// rows with equal letters next to each other.
			SourceDateList.add(SortModel.fromCursor(cursor));
		}
		cursor.close();
		listView.setAdapter(new SortAdapter(this, SourceDateList));
	}

	public void goBack(View v) {
		finish();
	}
}
