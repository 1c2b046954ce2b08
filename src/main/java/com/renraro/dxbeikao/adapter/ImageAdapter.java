/*
 * Feeds advertisement banners to a custom gallery as an endless strip. It reports
 * Integer.MAX_VALUE items and maps every position back onto the list with a modulo. Each item is a
 * full-size ImageView filled by the Universal Image Loader singleton using memory and disk
 * caching. Touches on an item are passed on to the gallery, and a click opens ImageAction with the
 * ad's url and title.
 */
package com.renraro.dxbeikao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.renraro.dxbeikao.activity.ImageAction;
import com.renraro.dxbeikao.bean.Advertisement;
import com.renraro.dxbeikao.view.MyGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter
{
	ImageLoader imageLoader;  
	DisplayImageOptions options; 
	private Context context;
	private ArrayList<Advertisement> imgList;
	private MyGallery gallery;

	/**
	 * The gallery set here receives the forwarded touch events; until it is set, touches are not
	 * forwarded.
	 */
	public void setImgList(ArrayList<Advertisement> imgList, MyGallery gallery)
	{
		this.imgList = imgList;
		this.gallery = gallery;
	}

	public ImageAdapter(Context context, ArrayList<Advertisement> imgList)
	{
		this.context = context;
		this.imgList = imgList;
		imageLoader = ImageLoader.getInstance();  
		 imageLoader.init(ImageLoaderConfiguration.createDefault(context));  
		// 显示图片的配置  
	    options = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.build();  

	}

	@Override
	public int getCount()
	{
		// A near-unlimited count lets the gallery keep scrolling in either direction; real items
		// are picked with position % imgList.size().
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			ImageView imageView = new ImageView(context);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));			
			convertView = imageView;		
			viewHolder.imageView = (ImageView) convertView;
			convertView.setTag(viewHolder);
			if (convertView != null)
			{
				convertView.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if(gallery != null)
						{
							// The event goes to the gallery as well, and returning false leaves it
							// unconsumed, so the item's click listener still works.
							gallery.onTouchEvent(event);
						}
						return false;
					}
				});
			}
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// This early return also keeps the modulo below from dividing by zero when the list is
		// empty.
		if(imgList.size()==0)
		{
			return convertView;
		}
		
		
	    // With three ads, position 7 maps to index 7 % 3 = 1. A null entry leaves the view as it
	    // is.
	    if(imgList.get(position % imgList.size()) ==null)
	    {
	    	return convertView;
	    }
	    
		if(imgList.get(position % imgList.size()).getImages() != null)
		{   
			// Click handling is attached only to items that have an image URL; the click reads the
			// same modulo index, so it opens the ad that is shown.
			imageLoader.displayImage(imgList.get(position % imgList.size()).getImages() , viewHolder.imageView, options);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 打开当前显示的广告
					Advertisement advertisement = imgList.get(position % imgList.size());
					String image_url = advertisement.getUrl();
					String title = advertisement.getTitle();
					Intent imageAction = new Intent(context,ImageAction.class);
					imageAction.putExtra("url", image_url);
					imageAction.putExtra("title", title);
					context.startActivity(imageAction);
				}
			});
		}
		return convertView;

	}

	static class ViewHolder
	{
		ImageView imageView;
	}
}
