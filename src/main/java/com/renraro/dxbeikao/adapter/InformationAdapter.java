/*
 * Binds each DailyOne item to a home-list row with a picture, a title line whose first character
 * is coloured green, and a remark, and wires the row's taps. The three menu areas and the picture
 * each get a click listener. The menu areas check for a stored "uid" in shared preferences and
 * open their screen or the login screen. Tapping the picture streams that item's audio. Pictures
 * load through the application-wide ImageLoader with a default placeholder, and
 * AnimateFirstDisplayListener fades a picture in only the first time its URI finishes loading.
 */
package com.renraro.dxbeikao.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dy.ustc.sortlistviewdemo.AllWordsActivity;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.MyApplication;
import com.renraro.dxbeikao.bean.DailyOne;
import com.renraro.dxbeikao.business.BeautyComposition;
import com.renraro.dxbeikao.business.DailyOneActivity;
import com.renraro.dxbeikao.login.LoginActivity;
import com.renraro.dxbeikao.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InformationAdapter extends BaseAdapter {
	
	/**
	 * Static, so the record of already-shown URIs is shared by every adapter instance and survives
	 * adapter re-creation. No shown code removes entries, so it grows by one per distinct URI.
	 */
	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private ImageLoader imageLoader;
	private Context context;
	private List<DailyOne> infos;
	private LayoutInflater mInflater;
	private SimpleDateFormat dateFormat;
	private DisplayImageOptions options;
	private SharedPreferences sharedata;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Only swaps the list reference; the list view redraws from the new list after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setInfos(List<DailyOne> infos) {
		this.infos = infos;
	}

	public InformationAdapter(Context context, List<DailyOne> infos) {
		this.context = context;
		this.infos = infos;
		mInflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Comes from the application singleton, so its memory and disk caches are shared with
		// every other screen that uses it.
		imageLoader = MyApplication.getInstance().imageLoader;
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and IN_SAMPLE_INT decodes at
		// an integer subsample, both cutting bitmap memory for list rows.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_image_default)
				.showImageForEmptyUri(R.drawable.list_image_default)
				.showImageOnFail(R.drawable.list_image_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.resetViewBeforeLoading(true).build();
		// Private preferences file whose "uid" entry decides, in each click listener, whether the
		// row opens its screen or the login screen.
		sharedata = context.getSharedPreferences("DXBEIKAO",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	/**
	 * Returns null for every position, so callers can't fetch a row's DailyOne through the
	 * adapter. getItemId likewise returns 0 for all rows.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are looked up once per inflated row and kept in the tag; recycled rows reuse the
		// holder and only rebind data below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_version_menus,
					null);
			holder = new ViewHolder();
			holder.home_one_layout = (RelativeLayout) convertView
					.findViewById(R.id.home_one_layout);
			holder.home_two_layout = (RelativeLayout) convertView
					.findViewById(R.id.home_two_layout);
			holder.home_three_layout = (RelativeLayout) convertView
					.findViewById(R.id.home_three_layout);
			holder.home_four_layout = (RelativeLayout) convertView
					.findViewById(R.id.home_four_layout);
			holder.daily_bofang_do = (RelativeLayout) convertView
					.findViewById(R.id.daily_bofang_do);
			holder.text_english = (TextView) convertView
					.findViewById(R.id.text_english);
			holder.text_chinese = (TextView) convertView
					.findViewById(R.id.text_chinese);
			holder.imageview111111 = (ImageView) convertView
					.findViewById(R.id.imageview111111);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item's image path is appended to the fixed server prefix. The placeholder is set
		// before loading so a recycled row doesn't keep showing the previous row's picture.
		final String imageURL = "http://server.example" + infos.get(position).getImage();
		holder.imageview111111.setTag(imageURL);
		holder.imageview111111.setImageResource(R.drawable.imagedefault);
		if (!TextUtils.isEmpty(imageURL)) {
			imageLoader.displayImage(imageURL, holder.imageview111111, options,
					animateFirstListener);
		}
		// For example, an entitle of "Good" and a title of "Morning" give "GoodMorning". Only the
		// "G" at index 0 gets the green span.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				infos.get(position).getEntitle()
						+ infos.get(position).getTitle());
		// 字体颜色景色
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.green_01));
		// The span's end of 1 needs the combined text to have at least one character. A null
		// entitle or title is concatenated as the text "null".
		builder.setSpan(greenSpan, 0,
				1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.text_english.setText(builder);
		
		holder.text_english.setEllipsize(TextUtils.TruncateAt.END);
		holder.text_chinese.setText(infos.get(position).getRemark());
		holder.text_chinese.setEllipsize(TextUtils.TruncateAt.END);
		holder.home_one_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The uid is read at click time, not at bind time, so a login done after the row
				// was drawn takes effect without rebinding.
				String uid = sharedata.getString("uid", "");
				if (!TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(context, DailyOneActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.home_two_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String uid = sharedata.getString("uid", "");
				if (!TextUtils.isEmpty(uid)) {
					Intent intent = new Intent(context, AllWordsActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.home_three_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uid = sharedata.getString("uid", "");
				if (!TextUtils.isEmpty(uid)) {

					Intent intent = new Intent(context,
							BeautyComposition.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		// Tapping the image streams that row's audio. It buffers off the UI thread and starts
		// once the source is ready. Any of the three caught exceptions ends playback with no
		// message.
		holder.imageview111111.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The audio URL is built when the picture is tapped, from whatever list the
				// adapter holds at that moment, using the row's captured position.
				String url = "http://server.example"
						+ infos.get(position).getAudio();
				MediaPlayer mp = new MediaPlayer();
				Utils.playThenRelease(mp);
				// playback failures are silently ignored
				try {
					mp.setDataSource(url);
					mp.prepareAsync();
				} catch (IllegalArgumentException e) {
					// Each failure path releases the player so its native resources are freed,
					// since nothing else keeps a reference to it.
					mp.release();
				} catch (IllegalStateException e) {
					mp.release();
				} catch (IOException e) {
					mp.release();
				}

			}
		});
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout home_one_layout, home_two_layout, home_three_layout,
				home_four_layout, daily_bofang_do;
		TextView text_english, text_chinese, author_text;
		ImageView imageview111111;
	}

	/**
	 * Fades a picture in over 500 ms on its first successful load. When that URI completes again
	 * later, for example after scrolling back, the picture appears without animation.
	 */
	class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing decoded, so neither the fade nor the record happens and
			// a later load can still animate.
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
