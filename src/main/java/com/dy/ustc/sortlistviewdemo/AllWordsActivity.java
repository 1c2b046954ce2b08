/*
 * Shows a word list loaded from the database, sorted by the first letter of each title's pinyin,
 * with a letter side bar for jumping and a text box for filtering. initViews reads every cursor
 * row into parallel arrays. filledData turns those arrays into SortModel items with a sort letter,
 * and the sorted list is handed to a SortAdapter. The static SourceDateList is shared state:
 * filtering reads it, the click handler searches it for an item's index, and Back or goBack clear
 * it. Subclasses can change the data source and the detail page by overriding queryWords and
 * detailsClass.
 */
package com.dy.ustc.sortlistviewdemo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.exercise.CheckWordsInfo;
import com.renraro.dxbeikao.sql.DBHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllWordsActivity extends BaseActivity {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;

	protected DBHelper db;

	/**
	 * Public and static, it holds the most recently created instance until the next onCreate
	 * replaces it.
	 */
	public static AllWordsActivity instance = null;
	private ProgressDialog progressDialog;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full, unfiltered and sorted list. filterData always filters from this list, so it has to
	 * keep every word. Being static, it outlives the activity until Back or goBack clears it.
	 */
	public static List<SortModel> SourceDateList = new ArrayList<SortModel>();
	
	private List<SortModel> SourceDateList01 = new ArrayList<SortModel>();

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏

		setContentView(R.layout.activity_new_words_book);

		instance = this;
		// The dialog is shown before initViews and dismissed at the end of it, after the adapter
		// is set.
		progressDialog = ProgressDialog.show(AllWordsActivity.this,
				"Loading...", "Please wait...", true, false);

		db = new DBHelper(getApplicationContext());
		initViews();
	}

	/** 列表的数据来源：全部单词 */
	protected Cursor queryWords() {
		return db.queryWords();
	}

	/** 点击单词打开的详情页 */
	protected Class<?> detailsClass() {
		return CheckWordsInfo.class;
	}

	private void initViews() {

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A position of -1 is treated as no item for that letter, so the list stays where
				// it is.
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 把单词详情传递到下一个界面
				String english_word_text = ((SortModel) adapter
						.getItem(position)).getName();

				String broadcast_text = ((SortModel) adapter.getItem(position))
						.getPhonetic_audio();

				String fayin_text_text = ((SortModel) adapter.getItem(position))
						.getPhonetic();

				String phrase_text_text = ((SortModel) adapter
						.getItem(position)).getPhrase();

				String example_english_text_text = ((SortModel) adapter
						.getItem(position)).getExample();

				String example_chinese_text = ((SortModel) adapter
						.getItem(position)).getExplaination();

				String center_brostcast_text = ((SortModel) adapter
						.getItem(position)).getExample_audio();

				// position存进去
				for (int i = 0; i < SourceDateList.size(); i++) {
					// The adapter may be showing a filtered list, so its position is mapped back
					// to the index in SourceDateList by name. With duplicate names the last match
					// wins, and if nothing matches, the adapter position is kept.
					if (SourceDateList.get(i).getName()
							.equals(english_word_text)) {
						position = i;
					}
				}

				// The detail page receives each field as a string extra. The position is sent as
				// text, so index 7 becomes "7".
				Intent newWordsDetails = new Intent(AllWordsActivity.this,
						detailsClass());
				newWordsDetails.putExtra("title", english_word_text);
				newWordsDetails
						.putExtra("english_word_text", english_word_text);
				newWordsDetails.putExtra("broadcast_text", broadcast_text);
				newWordsDetails.putExtra("fayin_text_text", fayin_text_text);
				newWordsDetails.putExtra("phrase_text_text", phrase_text_text);
				newWordsDetails.putExtra("example_english_text_text",
						example_english_text_text);
				newWordsDetails.putExtra("example_chinese_text_text",
						example_chinese_text);
				newWordsDetails.putExtra("center_brostcast_text",
						center_brostcast_text);
				newWordsDetails.putExtra("position", position + "");

				startActivity(newWordsDetails);
			}
		});

		// Rows are copied into seven arrays sized by the row count, so index i in every array
		// belongs to the same row. An empty cursor gives empty arrays and an empty list.
		Cursor cursor = queryWords();
		final String[] datas01 = new String[cursor.getCount()];
		final String[] datas02 = new String[cursor.getCount()];
		final String[] datas03 = new String[cursor.getCount()];
		final String[] datas04 = new String[cursor.getCount()];
		final String[] datas05 = new String[cursor.getCount()];
		final String[] datas06 = new String[cursor.getCount()];
		final String[] datas07 = new String[cursor.getCount()];

		int i = 0;
		while (cursor.moveToNext()) {
			cursor.getString(cursor.getColumnIndex("id"));
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String paraphrase = cursor.getString(cursor
					.getColumnIndex("paraphrase"));
			String phonetic_audio = cursor.getString(cursor
					.getColumnIndex("phonetic_audio"));
			String example = cursor.getString(cursor.getColumnIndex("example"));
			String explaination = cursor.getString(cursor
					.getColumnIndex("explaination"));
			String example_audio = cursor.getString(cursor
					.getColumnIndex("example_audio"));
			String phonetic = cursor.getString(cursor.getColumnIndex("phonetic"));

			datas01[i] = title;
			datas02[i] = paraphrase;
			datas03[i] = phonetic_audio;
			datas04[i] = example;
			datas05[i] = explaination;
			datas06[i] = example_audio;
			datas07[i] = phonetic;

			i++;

			SortModel sortModel = new SortModel(title, paraphrase);
			SourceDateList01.add(sortModel);
		}
		cursor.close();

		// The paraphrase column is stored as the phrase field, which the click handler later sends
		// as phrase_text_text.
		SourceDateList = filledData(datas01, datas02, datas03, datas04,
				datas05, datas06, datas07);

		Log.d("123", "" +SourceDateList);

		// 根据a-z进行排序源数据
		Collections.sort(SourceDateList, pinyinComparator);

		// The adapter is bound to the same list object that SourceDateList refers to.
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		
		progressDialog.dismiss();

		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Runs on each text change, so each keystroke rescans the whole of SourceDateList.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(String[] date01, String[] date02,
			String[] date03, String[] date04, String[] date05,
			String[] date06, String[] date07) {
		// Each of the seven arrays must be at least as long as date01, which sets the item count.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date01.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date01[i]);
			sortModel.setPhrase(date02[i]);
			sortModel.setPhonetic_audio(date03[i]);
			sortModel.setExample(date04[i]);
			sortModel.setExplaination(date05[i]);
			sortModel.setExample_audio(date06[i]);
			sortModel.setPhonetic(date07[i]);

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date01[i]);
			// The sort letter is the upper-cased first character of the title's pinyin. A pinyin
			// starting with "b" gives "B", while one starting with a digit or a symbol fails the
			// [A-Z] test and gets "#". getSelling must return a non-empty string here, since
			// substring(0, 1) throws on an empty one.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// With an empty filter the shared list itself is passed on, not a copy, so the sort
			// and the adapter then work on SourceDateList directly.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A word matches if the filter appears anywhere in its name, or if its pinyin
				// starts with the filter. Both tests are case-sensitive, so "ab" matches "cab" but
				// not "AB".
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// updateListView changes only what the adapter shows. SourceDateList keeps the full set
		// for the next filter.
		adapter.updateListView(filterDateList);
	}

	/**
	 * Back clears the shared list and closes the page. Other keys, such as volume, keep their
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		SourceDateList.clear();
		finish();
		return true;
	};

	/**
	 * Does the same as the Back key: it clears the shared list and closes the page.
	 */
	public void goBack(View v) {
		SourceDateList.clear();
		finish();

	}

}
