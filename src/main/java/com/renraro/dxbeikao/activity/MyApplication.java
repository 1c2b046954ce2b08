/*
 * Process-wide setup. onCreate stores the application in the static instance, which getInstance
 * returns and which is null until then. It also initialises the shared Universal Image Loader with
 * its default configuration, unless it was already set up.
 */
package com.renraro.dxbeikao.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	private static MyApplication instance;
	public ImageLoader imageLoader;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
	}
}
