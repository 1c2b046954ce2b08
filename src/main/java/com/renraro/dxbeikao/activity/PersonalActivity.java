/*
 * Shows a profile tab built from the "DXBEIKAO" preferences, which supply the user's photo URL,
 * name, remark and uid once in onCreateView. It makes the avatar and eight menu rows clickable,
 * and each click opens LoginActivity when uid is empty, otherwise the matching screen or a share
 * dialog. Only the avatar screen is started for a result. When it returns RESULT_OK,
 * onActivityResult sends the stored mobile and password through PhotoTask, whose message to the
 * handler carries the new photo URL back to be loaded into the avatar view.
 */
package com.renraro.dxbeikao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.circleimage.CircularImage;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.personal.ChangeInfo;
import com.renraro.dxbeikao.personal.ExitLogin;
import com.renraro.dxbeikao.personal.FeedBack;
import com.renraro.dxbeikao.personal.LocationCollege;
import com.renraro.dxbeikao.personal.SaveDaily;
import com.renraro.dxbeikao.personal.SetWordData;
import com.renraro.dxbeikao.task.AsyncImageLoader;
import com.renraro.dxbeikao.task.PhotoTask;
import com.renraro.dxbeikao.utils.MbaParameters;

public class PersonalActivity extends Fragment implements View.OnClickListener {
	

	private TextView personal_name;
	private TextView personal_signature;
	private CircularImage personal_image;
	private RelativeLayout menu01;
	private RelativeLayout menu02;
	private RelativeLayout menu03;
	private RelativeLayout menu04;
	private RelativeLayout menu05;
	private RelativeLayout menu06;
	private RelativeLayout menu07;
	private RelativeLayout menu08;

	/**
	 * Read with the keys user_photo_url, username and remark, unlike the headimg and nickname keys
	 * PersonInfoFragment reads from the same file.
	 */
	private SharedPreferences sharedata;
	private String user_photo_url;
	private String username;
	private String remark;
	private String uid;

	/**
	 * Replaced with a fresh instance each time the handler receives a new photo URL.
	 */
	private AsyncImageLoader imageLoader;

	private View view;

	/**
	 * Set only in onActivityResult, just before it is sent through PhotoTask.
	 */
	private String password;
	/**
	 * Stores s under the "hello" argument key; package-private, so only classes in this package
	 * can call it.
	 */
	static PersonalActivity newInstance(String s) {
		PersonalActivity newFragment = new PersonalActivity();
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
		view = inflater.inflate(R.layout.activity_personal_center, null);

		sharedata = getActivity().getSharedPreferences("DXBEIKAO", Context.MODE_PRIVATE);
		user_photo_url = sharedata.getString("user_photo_url", "");
		username = sharedata.getString("username", "");
		remark = sharedata.getString("remark", "");
		// Nothing in this class rereads uid, so the click checks below use the value from the last
		// view creation.
		uid = sharedata.getString("uid", "");

		imageLoader = new AsyncImageLoader(getActivity());
		initView();
		return view;
	}
	private void initView() {
		personal_name = (TextView) view.findViewById(R.id.personal_name);
		personal_signature = (TextView) view.findViewById(R.id.personal_signature);
		personal_image = (CircularImage) view.findViewById(R.id.personal_image);

		menu01 = (RelativeLayout) view.findViewById(R.id.shoucang);
		menu02 = (RelativeLayout) view.findViewById(R.id.mubiaoyuanxiao);
		menu03 = (RelativeLayout) view.findViewById(R.id.meirixuexiliang);
		menu04 = (RelativeLayout) view.findViewById(R.id.yingyongtuijian);
		menu05 = (RelativeLayout) view.findViewById(R.id.bianjiziliao);
		menu06 = (RelativeLayout) view.findViewById(R.id.yijianfankui);
		menu07 = (RelativeLayout) view.findViewById(R.id.xiugai);
		menu08 = (RelativeLayout) view.findViewById(R.id.exit);

		personal_image.setOnClickListener(this);
		menu01.setOnClickListener(this);
		menu02.setOnClickListener(this);
		menu03.setOnClickListener(this);
		menu04.setOnClickListener(this);
		menu05.setOnClickListener(this);
		menu06.setOnClickListener(this);
		menu07.setOnClickListener(this);
		menu08.setOnClickListener(this);
		
		personal_name.setText(username);
		personal_signature.setText(remark);


		/*
		 * 头像
		 */
		String imageURL = user_photo_url;
		// The view's tag is set to the URL and the default avatar shown first; a bitmap returned
		// at once replaces the placeholder, and a null return leaves it.
		personal_image.setTag(imageURL);
		personal_image.setImageResource(R.drawable.user_photo);
		if (!TextUtils.isEmpty(imageURL)) {
			Bitmap bitmap = imageLoader.loadImage(personal_image, imageURL);
			if (bitmap != null) {
				personal_image.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_image:
			// Every case follows one pattern: an empty uid opens LoginActivity with plain
			// startActivity, so no result comes back here. Only this avatar case uses
			// startActivityForResult, with request code 100.
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				
				Intent changePhoto = new Intent(getActivity(), com.renraro.dxbeikao.personal.ChangePhoto.class);
				startActivityForResult(changePhoto,100);
			}
			break;
		case R.id.shoucang:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent(getActivity(), SaveDaily.class);
				startActivity(intent);
			}
			break;
		case R.id.mubiaoyuanxiao:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent locationCollege = new Intent(getActivity(), LocationCollege.class);
				startActivity(locationCollege);
			}
			break;
		case R.id.meirixuexiliang:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent setWordData = new Intent(getActivity(),
						SetWordData.class);
				startActivity(setWordData);
			}
			break;
		case R.id.yingyongtuijian:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				showShare("欢迎订阅备考MBA", "http://www.mba-prep.example");
			}
			break;
		case R.id.bianjiziliao:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent changeInfo = new Intent(getActivity(), ChangeInfo.class);
				startActivity(changeInfo);
			}
			break;
		case R.id.yijianfankui:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent feedBack = new Intent(getActivity(), FeedBack.class);
				startActivity(feedBack);
			}
			break;
		case R.id.xiugai:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent changePassword = new Intent(getActivity(),
						com.renraro.dxbeikao.personal.ChangePassword.class);
				startActivity(changePassword);
			}
			break;
		case R.id.exit:
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}else {
				Intent exitLogin = new Intent(getActivity(), ExitLogin.class);
				startActivity(exitLogin);
			}
			break;

		}

	}
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs when the avatar screen reports a new photo (RESULT_OK), whether or not a photo
		// URL was stored at view creation. username is replaced by the "username01" value before
		// it is sent.
		if (resultCode == Activity.RESULT_OK) {
			// The "username01" value is what gets sent as the mobile number; a missing key reads
			// as an empty string and is sent anyway.
			username = sharedata.getString("username01", "");
			password = sharedata.getString("password", "");
			MbaParameters parameters = new MbaParameters();
			parameters.add("mobile", username);
			parameters.add("password", password);
			// The handler field is passed in so the task can post its result back to
			// handleMessage; requestCode is never checked, only RESULT_OK.
			PhotoTask task = new PhotoTask(getActivity().getBaseContext(),
					handler);
			task.execute(parameters);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Message what 0 carries the new photo URL as a String in obj, and other what values
			// are ignored. The tag and placeholder are reset before loading, as in initView, but
			// the load goes through loadImage01.
			case 0:
				String changed_url = (String) msg.obj;
				personal_image.setTag(changed_url);
				personal_image.setImageResource(R.drawable.user_photo);
				imageLoader = new AsyncImageLoader(getActivity());
				Bitmap bitmap = imageLoader.loadImage01(personal_image,
						changed_url);
				if (bitmap != null) {
					personal_image.setImageBitmap(bitmap);
				}
		
			}
		}
	};
	
	private void showShare(String english,String audio) {
		// initSDK runs on every share, before the OnekeyShare dialog is built.
		ShareSDK.initSDK(getActivity());
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize();
		 
		 oks.setTitle(getString(R.string.share));
		 oks.setTitleUrl("http://sharesdk.cn");
		 // english supplies the share text and audio the link URL.
		 oks.setText(english);
		 oks.setImagePath("/sdcard/test.jpg");
		 oks.setUrl(audio);
		 oks.setComment("我是测试评论文本");
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl("http://sharesdk.cn");
		 oks.show(getActivity());
	}

}
