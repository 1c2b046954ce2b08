/*
 * Builds the profile tab from the "DXBEIKAO" preferences, which supply the user's id, nickname,
 * email and avatar URL. It shows these values, and each menu row opens its screen, or
 * LoginActivity when no uid is stored. onCreateView reads the preferences first, then wires the
 * views in initView (which also starts the avatar load), then fills them in initData, so those
 * three steps must stay in that order. Screens started for a result report back through
 * onActivityResult, which switches on the result code alone and re-reads the same preferences to
 * refresh the texts and visibilities. Avatars load through the application's ImageLoader and fade
 * in only the first time a URL is shown in the process.
 */
package com.renraro.dxbeikao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.personal.LocationCollege;
import com.renraro.dxbeikao.personal.SaveDaily;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PersonInfoFragment extends Fragment implements View.OnClickListener{
	/**
	 * Static and synchronized, so every instance of this fragment shares it.
	 * AnimateFirstDisplayListener adds one entry per distinct URI on its first completed load, and
	 * nothing in this class removes entries.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private String uid;
	private String nickname;
	private String email;
	private String photoUrl;
	private View view;
	private PersonInfoFragment instance;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView photo_image;
	private ImageView login_image;
	private TextView user_name;
	private TextView user_email;
	private TextView version_text;
	private RelativeLayout change_info_item;
	private RelativeLayout location_college;
	private RelativeLayout set_item;
	private RelativeLayout feedback_item;
	private RelativeLayout about_item;
	private SharedPreferences preferences;
	/**
	 * One listener instance serves every displayImage call that initPhoto makes.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private RelativeLayout my_save;
	private String title;
	private String new_message;
	
	/**
	 * Takes no arguments; the fragment takes all its state from preferences in onCreateView.
	 */
	public static PersonInfoFragment newInstance() {
		PersonInfoFragment newFragment = new PersonInfoFragment();
        return newFragment;
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against container without attaching, so the parent's layout params apply and
		// the fragment manager adds the view itself.
		view = inflater.inflate(R.layout.version_person_info, container, false);
		instance = this;
		// This is the same "DXBEIKAO" file the other screens read.
		// Missing keys come back as "", so an empty uid is treated as logged out everywhere below.
		preferences = getActivity().getSharedPreferences("DXBEIKAO", Context.MODE_PRIVATE);
		// These values are read once per view creation; afterwards only onActivityResult updates
		// uid, nickname, email and photoUrl.
		uid = preferences.getString("uid","");
		nickname = preferences.getString("nickname","");
		email = preferences.getString("email", "");
		photoUrl = preferences.getString("headimg", "");
		new_message = preferences.getString("new_message", "");
		// Taken from the MyApplication singleton rather than built here, so every instance of this
		// fragment uses the same loader.
		imageLoader = MyApplication.getInstance().imageLoader;
		// The default avatar covers loading, an empty URI and a failed load. RGB_565 uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888, IN_SAMPLE_INT downsamples by an integer factor,
		// and resetViewBeforeLoading clears the previous bitmap before each request.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_photo)
		.showImageForEmptyUri(R.drawable.user_photo)
		.showImageOnFail(R.drawable.user_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.resetViewBeforeLoading(true)
		.build();
		// initView must run before initData, which dereferences the views initView assigns;
		// initView in turn needs photoUrl already read above.
		initView();
		initData();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A non-empty uid counts as logged in: the edit row and the name and email texts become
		// visible and the login button is hidden. When logged out only set_item is hidden, and the
		// other rows keep the visibility the layout gives them.
		if (!TextUtils.isEmpty(uid)) {
			change_info_item.setVisibility(View.VISIBLE);
			user_name.setVisibility(View.VISIBLE);
			user_email.setVisibility(View.VISIBLE);
			login_image.setVisibility(View.GONE);
			user_name.setText(nickname);
			user_email.setText(email);
		}else {
			set_item.setVisibility(View.GONE);
		}
		// If the package lookup fails, getAPKVersion returns "", so the label reads just "V ".
		version_text.setText("V "+getAPKVersion());
	}

	/**
	 * 获得版本号
	 */
	private String getAPKVersion() {
		String sdcardVersion = "";
		try {
			// Flags 0 are enough because only versionName is read from the PackageInfo.
			sdcardVersion = getActivity().getPackageManager().getPackageInfo("com.renraro.dxbeikao",0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sdcardVersion;
	}


	private void initView() {
		photo_image = (ImageView) view.findViewById(R.id.photo_image);
		login_image = (ImageView) view.findViewById(R.id.login_image);
		user_name = (TextView) view.findViewById(R.id.user_name);
		user_email = (TextView) view.findViewById(R.id.user_email);
		version_text = (TextView) view.findViewById(R.id.version_text);
		change_info_item = (RelativeLayout) view.findViewById(R.id.change_info_item);
		set_item = (RelativeLayout) view.findViewById(R.id.set_item);
		feedback_item = (RelativeLayout) view.findViewById(R.id.feedback_item);
		about_item = (RelativeLayout) view.findViewById(R.id.about_item);
		location_college = (RelativeLayout) view.findViewById(R.id.location_college);
		my_save = (RelativeLayout) view.findViewById(R.id.my_save);
		my_save.setOnClickListener(this);
		location_college.setOnClickListener(this);
		login_image.setOnClickListener(this);
		change_info_item.setOnClickListener(this);
		set_item.setOnClickListener(this);
		feedback_item.setOnClickListener(this);
		about_item.setOnClickListener(this);
		// The avatar load starts here, before initData runs; an empty photoUrl leaves the layout's
		// own image in place.
		initPhoto(photoUrl);
	}

	/**
	 * 初始化照片
	 * @param photoUrll 
	 */
	private void initPhoto(String photoUrll) {
		// Null or empty URLs are skipped so the view keeps its current image, and any exception
		// from displayImage is printed and swallowed instead of stopping view setup.
		if (!TextUtils.isEmpty(photoUrll)) {
			try {
				imageLoader.displayImage(photoUrll, photo_image, options, animateFirstListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network gives false.
	 */
	public boolean checkNetWorkStatus(Context context) { 
        boolean result = false; 
        ConnectivityManager cm = (ConnectivityManager) context 
                .getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo netinfo = cm.getActiveNetworkInfo(); 
        if (netinfo != null && netinfo.isConnected()) { 
            result = true; 
        } else { 
            result = false; 
        } 
        return result; 
    } 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_image:
			// Every launch in this method uses request code 100; onActivityResult ignores the
			// request code and acts on the result code.
			loginActivity = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(loginActivity, 100);
			break;
		case R.id.change_info_item:
			// Each row after login_image first checks uid, and a logged-out user is sent to
			// LoginActivity for a result so its result code reaches onActivityResult.
			if (TextUtils.isEmpty(uid)) {
				loginActivity = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(loginActivity, 100);
			}else {
				Intent changePersonInfoActivity = new Intent(getActivity(), ChangePersonInfoActivity.class);
				// Only this row and set_item start their own screens for a result; the others use
				// startActivity and cannot report back here.
				startActivityForResult(changePersonInfoActivity, 100);
			}
			break;
		case R.id.location_college:
			if (TextUtils.isEmpty(uid)) {
				loginActivity = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(loginActivity, 100);
			}else {
				Intent locationCollege = new Intent(getActivity(), LocationCollege.class);
				startActivity(locationCollege);
			}
			break;
		case R.id.my_save:
			if (TextUtils.isEmpty(uid)) {
				loginActivity = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(loginActivity, 100);
			}else {
				Intent intent = new Intent(getActivity(), SaveDaily.class);
				startActivity(intent);
			}
			break;
		case R.id.set_item:
			if (TextUtils.isEmpty(uid)) {
				loginActivity = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(loginActivity, 100);
			}else {
				Intent appSetActivity = new Intent(getActivity(), AppSetActivity.class);
				startActivityForResult(appSetActivity, 100);
			}
			break;
		case R.id.feedback_item:
			if (TextUtils.isEmpty(uid)) {
				loginActivity = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(loginActivity, 100);
			}else {
				Intent appFeedBackActivity = new Intent(getActivity(), AppFeedBackActivity.class);
				startActivity(appFeedBackActivity);
			}
			break;
		case R.id.about_item:
			if (TextUtils.isEmpty(uid)) {
				loginActivity = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(loginActivity, 100);
			}else {
				Intent aboutDoxue = new Intent(getActivity(), AboutBeiKao.class);
				startActivity(aboutDoxue);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Shared by every login branch of onClick, each of which assigns a fresh Intent before using
	 * it.
	 */
	private Intent loginActivity = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode only, so any screen started from this fragment that returns one
		// of these codes triggers its branch.
		switch(resultCode) {
		// Reloads uid, nickname and email and hides the login button, but leaves the visibility of
		// the rows and of the name and email texts as it was.
		case 10:
			login_image.setVisibility(View.GONE);
			uid = preferences.getString("uid","");
			nickname = preferences.getString("nickname","");
			email = preferences.getString("email", "");
			user_name.setText(nickname);
			user_email.setText(email);
			break;
		// Clears uid in memory and shows the login button while still displaying the stored
		// nickname and email; the preferences are not touched here.
		case 200:
			uid = "";
			login_image.setVisibility(View.VISIBLE);
			nickname = preferences.getString("nickname","");
			email = preferences.getString("email", "");
			user_name.setText(nickname);
			user_email.setText(email);
			break;
		// The fullest refresh: it reloads every field including the avatar. When uid is non-empty
		// it restores all logged-in visibilities, including set_item, which initData hides for a
		// logged-out start.
		case 20:
			uid = preferences.getString("uid","");
			nickname = preferences.getString("nickname","");
			email = preferences.getString("email", "");
			photoUrl = preferences.getString("headimg", "");
			if (!TextUtils.isEmpty(photoUrl)) {
				initPhoto(photoUrl);
			}
			if (!TextUtils.isEmpty(uid)) {
				change_info_item.setVisibility(View.VISIBLE);
				set_item.setVisibility(View.VISIBLE);
				user_name.setVisibility(View.VISIBLE);
				user_email.setVisibility(View.VISIBLE);
				login_image.setVisibility(View.GONE);
				user_name.setText(nickname);
				user_email.setText(email);
			}
			break;
		case 23://头像改变
			String other_photoUrl = preferences.getString("headimg", "");
			// The shown photo is kept in photoUrl, so the next change compares against it.
			if (!other_photoUrl.equals(photoUrl)) {
				photoUrl = other_photoUrl;
				// Example: if photoUrl holds URL A and the stored headimg is now B, B is loaded
				// and remembered; if both are A nothing reloads. An empty stored value also
				// replaces photoUrl, and initPhoto then leaves the old image showing.
				initPhoto(other_photoUrl);
			}
			break;
		case 30://退出登录
			// Only the in-memory uid is cleared and the preferences are not touched here. The
			// avatar is reset to the default drawable because initPhoto never clears an image.
			uid = "";
			change_info_item.setVisibility(View.GONE);
			set_item.setVisibility(View.GONE);
			user_name.setVisibility(View.GONE);
			user_email.setVisibility(View.GONE);
			login_image.setVisibility(View.VISIBLE);
			photo_image.setImageResource(R.drawable.user_photo);
			break;
		}
		// Called after the switch, so the base class still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 通过ImageLoader加载图片的类
	 */
	class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only the first successful load of each URI fades in, for 500 ms; the URI is recorded
			// right after, so later loads of it appear without animation and null bitmaps are left
			// alone.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
