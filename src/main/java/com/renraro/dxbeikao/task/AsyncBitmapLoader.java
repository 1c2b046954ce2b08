/*
 * Callback form of AsyncImageLoader that shares its static cache and download. loadBitmap returns
 * a cached bitmap at once. Otherwise it returns null and downloads on a new thread, caching the
 * result and calling the callback on the main thread. A failed download never calls back.
 */
package com.renraro.dxbeikao.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 与 AsyncImageLoader 共用缓存的图片加载，下载完成后交给回调
 */
public class AsyncBitmapLoader {

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public Bitmap loadBitmap(final ImageView imageView, final String url,
			final ImageCallBack callBack) {
		Bitmap bitmap = AsyncImageLoader.cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		new Thread() {
			public void run() {
				final Bitmap loaded = AsyncImageLoader.download(url);
				if (loaded == null) {
					return;
				}
				AsyncImageLoader.cache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						callBack.imageLoad(imageView, loaded);
					}
				});
			}
		}.start();
		return null;
	}
}
