/*
 * Fragment that lists self-test words of one type. Subclasses change the type, the list, the
 * details screen and the layout through four protected hooks. loadWords clears the list from
 * words(), refills it with rows whose type column equals wordType(), and binds a new SortAdapter.
 * It runs on every resume, and also whenever the fragment becomes visible after its view exists.
 */
package com.renraro.dxbeikao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dy.ustc.sortlistviewdemo.SortAdapter;
import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.exercise.HaveRememberWordsDetails;
import com.renraro.dxbeikao.sql.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已记忆单词：自测表中 type 为 "1" 的单词，点一个进入详情
 */
public class HaveRemember extends Fragment {
	/**
	 * Static, so one list is shared by every HaveRemember instance and outlives the fragment.
	 * NoRemember declares its own list, which hides this one.
	 */
	public static List<SortModel> SourceDateList = new ArrayList<SortModel>();
	private ListView listView;

	public static HaveRemember newInstance(String string) {
		HaveRemember newFragment = new HaveRemember();
		Bundle bundle = new Bundle();
		bundle.putString("hello", string);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	/** 自测表中的单词类型 */
	protected String wordType() {
		return "1";
	}

	/** 本页的单词列表，详情页按 position 读取它 */
	protected List<SortModel> words() {
		return SourceDateList;
	}

	protected Class<?> detailsClass() {
		return HaveRememberWordsDetails.class;
	}

	protected int layoutId() {
		return R.layout.activity_have_remember;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layoutId(), container, false);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), detailsClass());
				intent.putExtra("title", words().get(position).getName());
				// The position is sent as a string and indexes words() as last loaded.
				intent.putExtra("position", position + "");
				startActivity(intent);
			}
		});
		return view;
	}

	/** 翻到本页时重新读取，待记忆页刚标记的单词也能看到 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// listView is null until onCreateView runs, and this hint can arrive earlier; in that case
		// loading waits for onResume.
		if (isVisibleToUser && listView != null) {
			loadWords();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadWords();
	}

	private void loadWords() {
		List<SortModel> list = words();
		list.clear();
		Cursor cursor = new DBHelper(getActivity().getApplicationContext()).querySelftestWords();
		while (cursor.moveToNext()) {
			// The type column may be null, so equals is called on the constant to avoid an
			// exception.
			if (wordType().equals(cursor.getString(cursor.getColumnIndex("type")))) {
				list.add(SortModel.fromCursor(cursor));
			}
		}
		cursor.close();
		// A new adapter is bound on each load instead of notifying the old one.
		listView.setAdapter(new SortAdapter(getActivity(), list));
	}
}
