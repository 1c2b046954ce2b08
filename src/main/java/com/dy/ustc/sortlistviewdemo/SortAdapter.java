/*
 * Binds SortModels to item rows and derives section headers from their group letters. A row shows
 * its letter header only when it is the first row with that letter, which a linear scan in
 * getPositionForSection finds. Headers come out right only when rows with the same letter are
 * adjacent, as after sorting with PinyinComparator.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renraro.dxbeikao.R;

import java.util.List;

/**
 * 按字母分组的单词列表：每个字母的第一行上方显示该字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/** 列表数据变化时（如过滤）调用 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			// The holder caches the three TextViews on a recycled row, so later binds skip
			// findViewById.
			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.tvTitle = (TextView) view.findViewById(R.id.title);
			holder.tvPhrase = (TextView) view.findViewById(R.id.phrase);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SortModel model = list.get(position);
		// Example: letters A, A, B show headers on rows 0 and 2 and hide it on row 1. GONE rather
		// than INVISIBLE means a recycled row takes no header space.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvTitle.setText(model.getName());
		holder.tvPhrase.setText(model.getPhrase());
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		TextView tvPhrase;
	}

	/** 某一行所在分组的字母 */
	public int getSectionForPosition(int position) {
		// The section id is the char code of the first letter, for example 'A' = 65 and '#' = 35.
		// This throws if sortLetters is null or empty.
		return list.get(position).getSortLetters().charAt(0);
	}

	/** 分组字母第一次出现的行，没有则返回 -1 */
	public int getPositionForSection(int section) {
		// This is a scan of up to n rows, and getView calls it for every row it binds.
		for (int i = 0; i < getCount(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
