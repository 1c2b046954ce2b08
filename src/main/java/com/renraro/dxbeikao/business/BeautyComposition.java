/*
 * Shows a pull-to-refresh list of compositions loaded page by page over HTTP, and keeps the last
 * response in shared preferences as an offline cache. initView shows the cached entries first.
 * getData then either runs requestThread on a new thread or, when offline, replays the cache. Both
 * paths report to the handler on the main thread: message 1 carries a JSON string to parse into
 * the list, and message 2 only ends the loading. The shared fields page, isRefresh and iscache
 * decide which page comes next, whether the list is replaced or extended, and whether the footer's
 * load-more button shows. Tapping an entry opens CompositionDetails.
 */
package com.renraro.dxbeikao.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.adapter.BeautyCompositionAdapter;
import com.renraro.dxbeikao.bean.BeautyCompositionBean;
import com.renraro.dxbeikao.json.XpathJson;
import com.renraro.dxbeikao.utils.Utils;
import com.renraro.dxbeikao.view.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * @Title: BeautyComposition
 * @Package com.renraro.dxbeikao.business
 * @Description: 美文欣赏
 */

public class BeautyComposition extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView listView;
	private View foot_view;
	private Button bt_foot;
	/**
	 * True while the next result must replace the list rather than extend it. A non-empty cache at
	 * startup sets it, pull-to-refresh sets it, and the handler resets it.
	 */
	private boolean isRefresh = false;
	/**
	 * The page for the next request. requestThread reads it and then increments it, so the first
	 * load asks for page 1 and the next load-more asks for page 2.
	 */
	private int page = 1;
	private LinearLayout ly_bar;
	/**
	 * True when the result being delivered came from the cache, which keeps the load-more button
	 * hidden.
	 */
	private boolean iscache = false;
	private Thread thread;

	private BeautyCompositionAdapter adapter;

	private List<BeautyCompositionBean> infos = new ArrayList<BeautyCompositionBean>();
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_composition_list);
		preferences = getBaseContext().getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
		initView();

	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_composition);
		foot_view = LayoutInflater.from(getBaseContext()).inflate(R.layout.foot,
				null);
		listView.addFooterView(foot_view);
		bt_foot = (Button) foot_view.findViewById(R.id.bt_foot);
		bt_foot.setVisibility(View.GONE);
		bt_foot.setOnClickListener(this);
		ly_bar = (LinearLayout) foot_view.findViewById(R.id.ly_bar);

		// Cached entries show at once, and isRefresh makes the first real result replace them
		// instead of being appended after them.
		String save_cache_result = preferences.getString("beautyComposition",
				"");
		if (!Utils.isEmpty(save_cache_result)) {
			try {
				List<BeautyCompositionBean> dailyOne = XpathJson.getInstance()
						.getBeautyComposition(save_cache_result);
				if (dailyOne != null) {
					infos.addAll(dailyOne);
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			isRefresh = true;
		}

		adapter = new BeautyCompositionAdapter(getBaseContext(), infos);
		listView.setAdapter(adapter);
		// Offline, the cache is replayed only if one was found above, since only then is isRefresh
		// set; otherwise message 2 ends the loading.
		getData(true);
		listView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (!checkNetWorkStatus(getBaseContext())) {
					listView.onRefreshComplete();
					return;
				}
				page = 1;
				isRefresh = true;
				getData(false);
			}

			@Override
			public void onMore() {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int index,
									long arg3) {
				// Positions are offset by one: position 0 is not an entry in infos, and neither is
				// the footer after the last entry.
				if (index < 1 || index > infos.size()) {
					return;
				}
				String text01 = infos.get(index - 1).getTitle();
				String text02 = infos.get(index - 1).getIntro();
				String text03 = infos.get(index - 1).getContent();
				Intent intent = new Intent(BeautyComposition.this,
						CompositionDetails.class);
				intent.putExtra("text01", text01);
				intent.putExtra("text02", text02);
				intent.putExtra("text03", text03);
				startActivity(intent);
			}
		});

	}


	private void getData(boolean isShow) {
		if (!checkNetWorkStatus(getBaseContext())) {
			String result = preferences.getString(
					"beautyComposition", "");

			// The cache only stands in for the whole list; loading more offline just ends the
			// loading, so the cached entries are not appended a second time.
			if (!Utils.isEmpty(result) && isRefresh) {
				iscache = true;
				Message message = handler.obtainMessage(1, result);
				handler.sendMessage(message);
			} else {
				handler.sendEmptyMessage(2);
			}
			Toast.makeText(getBaseContext(), "没有连接网络！",
					Toast.LENGTH_SHORT).show();
			return;


		} else {
			iscache = false;
			thread = new Thread(requestThread);
			thread.start();
		}
	}

	Runnable requestThread = new Runnable() {
		@Override
		public void run() {
			String url = "http://studyapp.example/app/index/composition_list?page="
					+ page;
			// Incremented before the request, whether the request succeeds or not.
			page++;
			HttpClient httpClient = new HttpClient();
			GetMethod httpGet = new GetMethod(url);
			String response = "";

			try {
				// On any exception message 2 ends the loading, so the spinner and the progress bar
				// stop.
				Thread.sleep(700);
				httpClient.executeMethod(httpGet);
				byte[] by = httpGet.getResponseBody();
				// Decoded with the platform default charset.
				response = new String(by);
				Message message = handler.obtainMessage(1, response);
				handler.sendMessage(message);
			} catch (HttpException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(2);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (isRefresh) {
						infos.clear();

					}
					String result = (String) msg.obj;
					// Every delivered string overwrites the cache, whether it is a cache replay or
					// a later page, so the cache holds only the last response.
					SharedPreferences.Editor edit = preferences.edit();
					edit.putString("beautyComposition", result);
					edit.commit();
					try {
						List<BeautyCompositionBean> dailyOne = XpathJson
								.getInstance().getBeautyComposition(result);
						// A refresh that parses to nothing still publishes the cleared list, which
						// empties the screen.
						if (dailyOne == null || dailyOne.size() == 0) {
							if (isRefresh) {

								adapter.setInfos(infos);
								adapter.notifyDataSetChanged();
								isRefresh = false;
							}
						} else {
							if (iscache) {
								ly_bar.setVisibility(View.GONE);
								bt_foot.setVisibility(View.GONE);
							} else {
								ly_bar.setVisibility(View.GONE);
								bt_foot.setVisibility(View.VISIBLE);
							}
							infos.addAll(dailyOne);
							adapter.setInfos(infos);
							adapter.notifyDataSetChanged();
							// With fewer than 10 entries in total the button is hidden again: a
							// first page of 7 leaves it hidden, and one of 10 keeps it shown.
							if (infos.size() < 10) {
								bt_foot.setVisibility(View.GONE);
							}
							isRefresh = false;
						}

					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JsonParseException e) {

						e.printStackTrace();
					}
					// Reached on every path of message 1, including a parse failure, so the pull
					// header closes.
					listView.onRefreshComplete();
					break;
				case 2:
					try {
						// A failed refresh drops the stale entries, while a failed load-more keeps
						// them and only hides the footer.
						if (isRefresh) {
							infos.clear();
							isRefresh = false;
							adapter.setInfos(infos);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						}
						ly_bar.setVisibility(View.GONE);
						bt_foot.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}

		;
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_foot:
				// page already points past the last request, so this fetches the next page, and
				// the progress bar takes the button's place meanwhile.
				getData(false);
				bt_foot.setVisibility(View.GONE);
				ly_bar.setVisibility(View.VISIBLE);
				break;
		}

	}


	/**
	 * 返回
	 *
	 * @param v
	 */
	public void goBack(View v) {
		BeautyComposition.this.finish();
	}


}
