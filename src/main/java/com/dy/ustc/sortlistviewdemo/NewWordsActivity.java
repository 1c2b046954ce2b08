/*
 * Reuses the word-list screen, with the new-word table as its data source and NewWordsDetails01 as
 * the screen opened for a tapped word.
 */
package com.dy.ustc.sortlistviewdemo;

import android.database.Cursor;

import com.renraro.dxbeikao.exercise.NewWordsDetails01;

/**
 * 生词本：听写练习中拼错的单词，按字母排序、可过滤；instance 和 SourceDateList 继承自单词列表页
 */
public class NewWordsActivity extends AllWordsActivity {

	@Override
	protected Cursor queryWords() {
		return db.queryNewWords();
	}

	@Override
	protected Class<?> detailsClass() {
		return NewWordsDetails01.class;
	}
}
