/*
 * Inflates the activity_ready_test layout and initializes the EMChat client, recording a
 * "do_first" flag in the "DXBEIKAO" preferences on the first run.
 */
package com.renraro.dxbeikao.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChat;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.utils.Utils;

public class ReadyCircles extends Fragment{
	private View view;
	private RelativeLayout layout_01;
	private SharedPreferences.Editor edit;
	private SharedPreferences preferences;
	private String do_first;
	/**
	 * The public no-argument constructor lets the framework recreate the fragment.
	 */
	public ReadyCircles() {}
	private String currentUsername;
	private String currentPassword;
	private final String groupId = "1421208492144600";
	static ReadyCircles newInstance(String s) {
		ReadyCircles newFragment = new ReadyCircles();
        Bundle bundle = new Bundle();
        bundle.putString("hello", s);
        newFragment.setArguments(bundle);
        return newFragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_ready_test, null);
		preferences = getActivity().getApplication().getSharedPreferences(
				"DXBEIKAO", Context.MODE_PRIVATE);
		edit = preferences.edit();
		do_first = preferences.getString("do_first", "");
		// On a first run EMChat init is called inside this block and again just below, so it runs
		// twice; later creations run it once.
		if (Utils.isEmpty(do_first)) {
			EMChat.getInstance().init(getActivity().getBaseContext());
			// commit() writes synchronously, so the flag is stored before the view is returned.
			edit.putString("do_first", "1");
			edit.commit();
		}
		//初始化环信
    	EMChat.getInstance().init(getActivity().getBaseContext());
		layout_01 = (RelativeLayout) view.findViewById(R.id.layout_01);
		return view;
	}
	
}
