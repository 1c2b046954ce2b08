package com.renraro.dxbeikao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.bean.SaveDailyBean;
import com.renraro.dxbeikao.task.AsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Binds saved SaveDailyBean entries to rows showing a photo, the ymd date, the title and the
 * Chinese text. Photos come from an AsyncImageLoader created per adapter. A bitmap it returns
 * immediately is shown at once; otherwise the row keeps its placeholder.
 */
public class SaveDailyOneAdapter extends BaseAdapter {

	private Context context;
	private List<SaveDailyBean> infos;
	private LayoutInflater mInflater;
	private SimpleDateFormat dateFormat;
	private AsyncImageLoader imageLoader;
	/**
	 * Replaces the list reference only; call notifyDataSetChanged so the list view reads the new
	 * entries.
	 */
	public void setInfos(List<SaveDailyBean> infos){
		
		this.infos = infos;
	}
	public SaveDailyOneAdapter(Context context,List<SaveDailyBean> infos){
		
		this.context = context;
		this.infos = infos;
		this.mInflater = LayoutInflater.from(context);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		imageLoader = new AsyncImageLoader(context);
	}
	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
	
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder pattern: findViewById runs only when a row is first inflated, and recycled
		// rows fetch their views from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_daily_one_list, null);
			holder = new ViewHolder();
			holder.daily_one_photo = (ImageView) convertView
					.findViewById(R.id.daily_one_photo);
			holder.date_text = (TextView) convertView
					.findViewById(R.id.date_text);
			holder.input_english = (TextView) convertView
					.findViewById(R.id.input_english);
			holder.input_chinese = (TextView) convertView
					.findViewById(R.id.input_chinese);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image value is used as given, with no server prefix added.
		String imageURL = infos.get(position).getImage();
		
		// Tagging the view with its URL and resetting the placeholder keeps a recycled row from
		// showing the previous entry's photo. An empty URL skips loading and leaves the
		// placeholder.
		holder.daily_one_photo.setTag(imageURL);
		holder.daily_one_photo.setImageResource(R.drawable.home_two);
		if (!TextUtils.isEmpty(imageURL)) {
			Bitmap bitmap = imageLoader.loadImage(holder.daily_one_photo, imageURL);
			if (bitmap != null) {
				holder.daily_one_photo.setImageBitmap(bitmap);
			}
		}
		
		holder.date_text.setText(infos.get(position).getYmd());
		holder.input_english.setText(infos.get(position).getTitle());
		holder.input_chinese.setText(infos.get(position).getChinese());
		return convertView;
	}

	static class ViewHolder {
		TextView date_text, input_english, input_chinese;
		ImageView daily_one_photo;
	}

}
