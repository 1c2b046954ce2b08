/*
 * Binds daily-sentence entries to list rows that show a remote picture, a date in Chinese form,
 * and the English and Chinese titles. Rows are reused through a ViewHolder stored in the tag. Each
 * picture is requested from AsyncImageLoader, and a placeholder is shown until a bitmap is
 * available.
 */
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
import com.renraro.dxbeikao.bean.DailyOneList;
import com.renraro.dxbeikao.task.AsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class DailyOneAdapter extends BaseAdapter {
	private Context context;
	private List<DailyOneList> infos;
	private LayoutInflater mInflater;
	private SimpleDateFormat dateFormat;
	private AsyncImageLoader imageLoader;
	public void setInfos(List<DailyOneList> infos) {
		this.infos = infos;
	}
	
	public DailyOneAdapter(Context context,List<DailyOneList> infos) {
		super();
		this.context = context;
		this.infos = infos;
		mInflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_daily_one_list,
					null);
			holder = new ViewHolder();
			holder.daily_one_photo = (ImageView) convertView.findViewById(R.id.daily_one_photo);
			holder.date_text = (TextView) convertView.findViewById(R.id.date_text);
			holder.input_english = (TextView) convertView.findViewById(R.id.input_english);
			holder.input_chinese = (TextView) convertView.findViewById(R.id.input_chinese);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		try {
			// Each entry's image field is a path appended to a fixed host prefix. The full URL is
			// also stored as the ImageView tag.
			String imageURL = "http://app.example"+ infos.get(position).getImage();
			//设置要加载图片的URL到ImageView的Tag中  
				holder.daily_one_photo.setTag(imageURL);  
			
			// Resetting to the placeholder first keeps a recycled row from showing the previous
			// entry's picture.
			holder.daily_one_photo.setImageResource(R.drawable.home_two);
			if(!TextUtils.isEmpty(imageURL)){
				// A bitmap returned right away replaces the placeholder; a null result leaves the
				// placeholder in place.
				Bitmap bitmap = imageLoader.loadImage(holder.daily_one_photo, imageURL);  
				if (bitmap != null) {  
					holder.daily_one_photo.setImageBitmap(bitmap);  
				} 
			}
			
		} catch (Exception e) {
			// Any failure while loading the picture is only logged, so the date and titles below
			// are still filled in.
			e.printStackTrace();
		}
		// Turns an eight-digit ymd such as "20140315" into "2014年03月15日". Each insert index counts
		// the characters added before it: after "年" at 4, "月" goes at 7 and "日" at 10. A string
		// shorter than eight characters makes the last insert throw
		// StringIndexOutOfBoundsException.
		String date=infos.get(position).getYmd();
		StringBuffer dateBuffer=new StringBuffer(date);
		dateBuffer.insert(4, "年");
		dateBuffer.insert(7, "月");
		dateBuffer.insert(10, "日");
		holder.date_text.setText(dateBuffer+"");
		holder.input_english.setText(infos.get(position).getEntitle());
	    holder.input_chinese.setText(infos.get(position).getTitle());
		
		
		return convertView;
	}

	
	
	/* =================以下为辅助类==================================================================*/
	
	static class ViewHolder{
		ImageView daily_one_photo;
		TextView date_text;
		TextView input_english;
		TextView input_chinese;
	}

}
