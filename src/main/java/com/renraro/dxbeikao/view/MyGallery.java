/*
 * Gallery subclass with only the layout-inflation constructor and no added behavior.
 */
package com.renraro.dxbeikao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 首页广告栏
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
