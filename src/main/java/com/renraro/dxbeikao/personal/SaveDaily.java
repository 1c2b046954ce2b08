/*
 * Shows saved daily-sentence entries from the local database in a pull-to-refresh list and opens
 * the detail screen for a tapped entry. Loading never runs directly: getData posts message 1
 * (refresh) or 2 (more) to a handler on the main thread. The handler queries DBHelper, builds one
 * SaveDailyBean per row into infos and updates the adapter. isRefresh must be set true before a
 * refresh message, because case 1 reloads only when it is set and clears it afterwards; both the
 * pull gesture and initView set it first.
 */
package com.renraro.dxbeikao.personal;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.adapter.SaveDailyOneAdapter;
import com.renraro.dxbeikao.bean.SaveDailyBean;
import com.renraro.dxbeikao.business.DailyOneDetailsActivity;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏每日一句
 * 
 */
public class SaveDaily extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView listView; // 收藏列表
	private SaveDailyOneAdapter adapter;
	private View foot_view;
	private Button bt_foot;// 更多
	private LinearLayout ly_bar;// 更多进度条
	private boolean isRefresh = false;
	/**
	 * Backing list shared by the adapter and the item click handler; its order follows the cursor
	 * row order.
	 */
	private List<SaveDailyBean> infos = new ArrayList<SaveDailyBean>();
	/**
	 * Scratch fields, reused for each cursor row before the row is packed into a SaveDailyBean.
	 */
	private SaveDailyBean saveDailyBean;
	private DBHelper db;
	private String id;
	private String ymd;
	private String title;
	private String chinese;
	private String audio;
	private String image;
	private String remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_page4_menu01);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) this.findViewById(R.id.lv_shoucang);
		listView.setDivider(null);

		foot_view = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.foot, null);
		listView.addFooterView(foot_view);
		bt_foot = (Button) foot_view.findViewById(R.id.bt_foot);
		// The footer's more button starts hidden; its click loads through getData(false).
		bt_foot.setVisibility(View.GONE);
		bt_foot.setOnClickListener(this);
		ly_bar = (LinearLayout) foot_view.findViewById(R.id.ly_bar);

		adapter = new SaveDailyOneAdapter(getBaseContext(), infos);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			/** 下拉刷新的时候执行的 */
			@Override
			public void onRefresh() {
				isRefresh = true;
				getData(true);
			}

			@Override
			public void onMore() {
			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
					long arg3) {
				// List positions are shifted by one against infos, so position 1 reads infos[0].
				int i = index - 1;
				Intent intent = new Intent(SaveDaily.this,
						DailyOneDetailsActivity.class);
				String date = infos.get(i).getYmd();// 日期
				String english = infos.get(i).getTitle();// 英文
				String chiness = infos.get(i).getChinese();// 中文
				String authorText = infos.get(i).getRemark();// 解析
				// The prefix is stripped from the image and audio addresses before they are passed
				// on. The image address travels under the mp3URL extra.
				String mp3URL = infos.get(i).getImage()
						.replace("http://app.example", "");// 背景图
				String audio = infos.get(i).getAudio()
						.replace("http://app.example", "");// 音频
				String idstring = infos.get(i).getId();
				intent.putExtra("date", date);
				intent.putExtra("audio", audio);
				intent.putExtra("english", english);
				intent.putExtra("chinese", chiness);
				intent.putExtra("authorText", authorText);
				intent.putExtra("mp3URL", mp3URL);
				intent.putExtra("id", idstring);
				startActivity(intent);
			}
		});
		// The flag is set first so the first handler pass loads rows instead of only ending the
		// refresh.
		isRefresh = true;
		getData(true);

	}

	/**
	 * 获取数据
	 */
	private void getData(boolean refresh) {
		// Code 1 means a full reload and code 2 an append; the handler ignores the empty string
		// object.
		if (refresh) {// 下拉刷新
			Message msg = handler.obtainMessage(1, "");
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(2, "");
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 刷新
				// When the flag is false, the list is left as it is and only the refresh indicator
				// is stopped.
				if (isRefresh) {
					infos.clear();// 清空数据
					db = new DBHelper(getApplicationContext());
					Cursor cursor = db.query();
					while (cursor.moveToNext()) {
						id = cursor.getString(cursor.getColumnIndex("id"));
						ymd = cursor.getString(cursor.getColumnIndex("ymd"));
						title = cursor.getString(cursor.getColumnIndex("title"));
						chinese = cursor.getString(cursor
								.getColumnIndex("chinese"));
						audio = cursor.getString(cursor.getColumnIndex("audio"));
						image = cursor.getString(cursor.getColumnIndex("image"));
						remark = cursor
								.getString(cursor.getColumnIndex("remark"));

						saveDailyBean = new SaveDailyBean(id, ymd, title,
								chinese, audio, image, remark);
						infos.add(saveDailyBean);
					}
					cursor.close();
					db.close();

					// A new adapter is set over the same infos list once the rows are read.
					adapter = new SaveDailyOneAdapter(getBaseContext(), infos);
					listView.setAdapter(adapter);
					isRefresh = false;
				}
				listView.onRefreshComplete();
				break;
			case 2:// 更多
				// Appends every row of the query to infos without clearing it first, then notifies
				// the existing adapter.
				db = new DBHelper(getApplicationContext());
				Cursor cursor = db.query();
				while (cursor.moveToNext()) {
					id = cursor.getString(cursor.getColumnIndex("id"));
					ymd = cursor.getString(cursor.getColumnIndex("ymd"));
					title = cursor.getString(cursor.getColumnIndex("title"));
					chinese = cursor.getString(cursor.getColumnIndex("chinese"));
					audio = cursor.getString(cursor.getColumnIndex("audio"));
					image = cursor.getString(cursor.getColumnIndex("image"));
					remark = cursor.getString(cursor.getColumnIndex("remark"));

					saveDailyBean = new SaveDailyBean(id, ymd, title, chinese,
							audio, image, remark);
					infos.add(saveDailyBean);
				}
				cursor.close();
				db.close();
				adapter.notifyDataSetChanged();
				isRefresh = false;
				listView.onRefreshComplete();
				break;
			}
		}
	};

	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_foot:
			getData(false);
			// Swaps the more button for the progress bar while the posted message is pending.
			bt_foot.setVisibility(View.GONE);
			ly_bar.setVisibility(View.VISIBLE);
			break;
		}
	}

}
