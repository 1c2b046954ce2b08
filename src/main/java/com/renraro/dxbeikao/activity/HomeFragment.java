/*
 * Builds the home screen: a pull-to-refresh list with a banner gallery header, filled from one
 * daily-one item and a list of advertisements. When online, GetDailyOneTask and
 * GetAdvertisementTask are started with the shared handler; offline, JSON stored in the "DXBEIKAO"
 * preferences is posted to that same handler instead. The handler parses message 1 into the list
 * and re-stores it under "maininfo". It parses message 3 into banner images and indicator dots,
 * and uses message 2 to end a pending refresh. The view and fields survive later onCreateView
 * calls, so loading happens only when the view is first created.
 */
package com.renraro.dxbeikao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.adapter.ImageAdapter;
import com.renraro.dxbeikao.adapter.InformationAdapter;
import com.renraro.dxbeikao.bean.Advertisement;
import com.renraro.dxbeikao.bean.DailyOne;
import com.renraro.dxbeikao.json.XpathJson;
import com.renraro.dxbeikao.task.GetAdvertisementTask;
import com.renraro.dxbeikao.task.GetDailyOneTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;
import com.renraro.dxbeikao.view.MyGallery;
import com.renraro.dxbeikao.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页 Fragment
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {
	/**
	 * 定义全局变量
	 */
	private View view;
	private SharedPreferences preferences;
	private PullToRefreshListView listView;
	private InformationAdapter adapter;

	private LinearLayout ll_focus_indicator_container = null;
	private MyGallery gallery = null;
	private ArrayList<Advertisement> imgList = new ArrayList<Advertisement>();
	/**
	 * Id of the indicator dot currently highlighted; dot ids equal ad positions, starting at 0.
	 */
	private int preSelImgIndex = 0;
	private List<DailyOne> infos = new ArrayList<DailyOne>();
	/**
	 * isRefresh marks a pull-to-refresh in progress, so the handler clears old items and closes
	 * the refresh indicator; iscache is set when data was replayed from preferences rather than
	 * fetched.
	 */
	private boolean isRefresh = false, iscache = false;
	private int page = 1;
	static HomeFragment newInstance(String name) {
		HomeFragment f = new HomeFragment();
		Bundle args = new Bundle();
		args.putString("hello", name);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a recreated view hierarchy reuses it and its
		// loaded data instead of loading again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_home, null);
			preferences = getActivity().getSharedPreferences("DXBEIKAO", Context.MODE_PRIVATE);
			initView();
		} else {
			// A reused view may still be attached to its previous container; removing it avoids
			// the exception thrown when a view that has a parent is added again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	private void initView() {
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_home_msg);
		listView.setDivider(null);
		// The banner header is added before the list adapter is set. Both loads start before the
		// adapter exists, but their results go through the handler queue, so they are handled only
		// after initView returns and adapter is assigned.
		initGallery();
		getAdvertisement();
		getData(true);
		adapter = new InformationAdapter(getActivity(),infos);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Without network the refresh indicator closes at once; otherwise the list reloads
				// from page 1 with isShow false, and isRefresh lets the handler replace the old
				// items.
				if (!checkNetWorkStatus(getActivity()))
					listView.onRefreshComplete();
				else {
					page = 1;
					isRefresh = true;
					getData(false);
				}
			}

			public void onMore() {
			}
		});
	}

	private void getData(boolean isShow) {
		// Offline, the last daily-one JSON that the handler stored under "maininfo" is replayed as
		// message 1 if present, and a toast is still shown; online, the task gets the same handler
		// and reports there.
		if (!checkNetWorkStatus(getActivity())) {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences("DXBEIKAO",
							Context.MODE_PRIVATE);
			String result = preferences.getString("maininfo", "");
			if (!Utils.isEmpty(result)) {
				iscache = true;
				Message message = handler.obtainMessage(1,
						result);
				handler.sendMessage(message);
			}
			Toast.makeText(getActivity(), "没有连接网络！", Toast.LENGTH_SHORT).show();
		} else {
			iscache = false;
			MbaParameters mbaParameters = new MbaParameters();
			mbaParameters.add("id", "1");
			GetDailyOneTask task = new GetDailyOneTask(getActivity(), handler,
					isShow);
			task.execute(mbaParameters);
		}
	}

	private void getAdvertisement() {
		// Offline, any advertisement JSON stored under "advertisement1" is replayed as message 3,
		// and a toast is still shown.
		if (!checkNetWorkStatus(getActivity())) {
			String advertisement = preferences.getString("advertisement1", "");
			if (!Utils.isEmpty(advertisement)) {
				Message obtainMessage = handler.obtainMessage(
						3, advertisement);
				handler.sendMessage(obtainMessage);
			}
			Toast.makeText(getActivity(), "没有连接网络！", Toast.LENGTH_SHORT).show();
		} else {
			MbaParameters mbaParameters = new MbaParameters();
			mbaParameters.add("type", "1");
			GetAdvertisementTask task = new GetAdvertisementTask(getActivity(),
					handler);
			task.execute(mbaParameters);
		}
	}

	ImageAdapter imgAadapter;

	/**
	 * Builds the banner header from R.layout.head. imgList is still empty here, so
	 * InitFocusIndicatorContainer adds no dots; the dots are created when message 3 arrives.
	 */
	private void initGallery() {
		View gallery_view = LayoutInflater.from(getActivity().getBaseContext())
				.inflate(R.layout.head, null);
		ll_focus_indicator_container = (LinearLayout) gallery_view
				.findViewById(R.id.ll_focus_indicator_container);
		InitFocusIndicatorContainer();
		gallery = (MyGallery) gallery_view.findViewById(R.id.banner_gallery);
		imgAadapter = new ImageAdapter(getActivity(), imgList);
		gallery.setAdapter(imgAadapter);
		gallery.setFocusable(true);
		listView.addHeaderView(gallery_view);
	}

	private void galleryItemSelected() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				// Wraps the gallery position into the list range, e.g. position 7 with 3 ads gives
				// dot 1; imgList is non-empty here because this listener is installed only after a
				// non-empty ad list arrives.
				selIndex = selIndex % imgList.size();
				ImageView preSelImg = (ImageView) ll_focus_indicator_container
						.findViewById(preSelImgIndex);
				// The previous dot goes back to ic_focus_select, the image every dot starts with,
				// only while the fragment has an activity to load resources from; the new dot then
				// gets ic_focus.
				if (getActivity() != null)
					preSelImg.setImageDrawable(getActivity().getResources()
							.getDrawable(R.drawable.ic_focus_select));
				ImageView imageView = (ImageView) ll_focus_indicator_container
						.findViewById(selIndex);
				imageView.setImageResource(R.drawable.ic_focus);
				preSelImgIndex = selIndex;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * counts as offline.
	 */
	public  boolean checkNetWorkStatus(Context context) {
		
		boolean result = false; 
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo(); 
		if (netinfo != null && netinfo.isConnected()){
			result = true; 
		}
		return result; 
	}

	@SuppressWarnings("deprecation")
	private void InitFocusIndicatorContainer() {
		// One 24x24 dot per ad, with view id i, so onItemSelected can find a dot by its position.
		for (int i = 0; i < imgList.size(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setId(i);
			dot.setScaleType(ImageView.ScaleType.FIT_XY);
			dot.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			dot.setPadding(5, 5, 5, 5);
			dot.setImageResource(R.drawable.ic_focus_select);
			ll_focus_indicator_container.addView(dot);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 1 carries daily-one JSON, 3 carries advertisement JSON, and 2 carries
			// no payload and matters only during a refresh.
			switch (msg.what) {
			case 1:
				if (isRefresh) {
					infos.clear();
				}
				String result = (String) msg.obj;
				// The raw JSON is stored before parsing, so getData can replay it offline even
				// when parsing then fails.
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString("maininfo", result);
				edit.commit();
				try {
					DailyOne dailyOne = XpathJson.getInstance().getDailyOne(
							result);
					// Only a parsed item with an entitle replaces the list, with that single item
					// and a fresh adapter. Otherwise an ongoing refresh shows the list cleared
					// above, and a plain load keeps the existing items.
					if (dailyOne!=null&&dailyOne.getEntitle() != null) {
						infos.clear();
						infos.add(dailyOne);
						adapter.setInfos(infos);
						adapter = new InformationAdapter(getActivity(),infos);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						isRefresh = false;
					} else {
						if (isRefresh) {
							adapter.setInfos(infos);
							adapter.notifyDataSetChanged();
							isRefresh = false;
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				// Placed after the try block, so the indicator closes both after a parse and after
				// a caught parse exception.
				listView.onRefreshComplete();
				break;
			case 3:
				String resultImg = (String) msg.obj;
				try {
					// The field itself is replaced by the parsed list; the gallery listener reads
					// this field, so its modulo uses the new size.
					imgList = XpathJson.getInstance().getAdvertisements(
							resultImg);
					if (imgList != null && imgList.size() > 0) {
						InitFocusIndicatorContainer();
						galleryItemSelected();
						imgAadapter.setImgList(imgList, gallery);
						imgAadapter.notifyDataSetChanged();
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				// Outside a refresh this message is ignored, and the current items stay on screen.
				if (isRefresh) {
					isRefresh = false;
					infos.clear();
					adapter.setInfos(infos);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
	};
}
