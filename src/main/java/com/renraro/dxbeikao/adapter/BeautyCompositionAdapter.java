/*
 * Binds a list of composition beans to list rows that show a title, an intro and a creation date
 * as yyyy-MM-dd. Inflated rows are reused through a ViewHolder stored in each row's tag.
 */
package com.renraro.dxbeikao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.bean.BeautyCompositionBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BeautyCompositionAdapter extends BaseAdapter{
	private Context context;
	private List<BeautyCompositionBean> infos;
	private LayoutInflater mInflater;
	private SimpleDateFormat dateFormat;
	
	/**
	 * Only swaps the list reference; a list view shows the new rows after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setInfos(List<BeautyCompositionBean> infos) {
		this.infos = infos;
	}
		
	public BeautyCompositionAdapter(Context context, List<BeautyCompositionBean> infos) {
		super();
		this.context = context;
		this.infos = infos;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The row count comes straight from infos, so infos must not be null once the adapter is
		// attached.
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
		// A recycled row already has its holder in the tag, so findViewById runs only when a new
		// row is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_composition_listview,null);
			holder = new ViewHolder();
			holder.composition_title = (TextView) convertView.findViewById(R.id.composition_title);
			holder.composition_title_intro = (TextView) convertView.findViewById(R.id.composition_title_intro);
			holder.input_date = (TextView) convertView.findViewById(R.id.input_date);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.composition_title.setText(infos.get(position).getTitle());
		holder.composition_title_intro.setText(infos.get(position).getIntro());
		String createTime=infos.get(position).getCreatetime();
		   // 要转换的时间戳(精确到秒)
        long lcc_time = Long.valueOf(createTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        holder.input_date.setText(re_StrTime);
      
		return convertView;
	}
	
	
	static class ViewHolder{
			TextView composition_title;
			TextView composition_title_intro;
			TextView input_date;
	}

}
