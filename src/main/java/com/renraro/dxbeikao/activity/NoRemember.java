/*
 * Same screen as HaveRemember, but for type "2" words. It overrides all four hooks to supply its
 * own static list, details screen and layout.
 */
package com.renraro.dxbeikao.activity;

import android.os.Bundle;

import com.dy.ustc.sortlistviewdemo.SortModel;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.exercise.NoRememberWordsDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * 未记忆单词：自测表中 type 为 "2" 的单词，点一个进入详情
 */
public class NoRemember extends HaveRemember {
	/**
	 * Hides the parent's field. loadWords fills this list through words(), so the two pages never
	 * share entries.
	 */
	public static List<SortModel> SourceDateList = new ArrayList<SortModel>();

	public static NoRemember newInstance(String string) {
		NoRemember newFragment = new NoRemember();
		Bundle bundle = new Bundle();
		bundle.putString("hello", string);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	protected String wordType() {
		return "2";
	}

	@Override
	protected List<SortModel> words() {
		return SourceDateList;
	}

	@Override
	protected Class<?> detailsClass() {
		return NoRememberWordsDetails.class;
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_no_remember;
	}
}
