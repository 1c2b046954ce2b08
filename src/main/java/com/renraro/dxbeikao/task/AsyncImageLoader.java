/*
 * loadImage answers from the static map or starts a download thread, while loadImage01 always
 * downloads. load caches the result before handing it to the main thread. Each miss starts its own
 * thread, so two requests for one URL download it twice.
 */
package com.renraro.dxbeikao.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片加载：内存里有就立即返回，否则返回 null 并在后台下载，
 * 下载完成后只有当 ImageView 的 tag 仍是这个地址时才显示。
 */
public class AsyncImageLoader {
	/**
	 * Package-private so AsyncBitmapLoader can share it. ConcurrentHashMap lets download threads
	 * write while the main thread reads.
	 */
	static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AsyncImageLoader(Context context) {
	}

	public Bitmap loadImage(ImageView imageView, String url) {
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		load(imageView, url);
		return null;
	}

	/** 不读缓存，总是重新下载（头像修改后地址不变时用） */
	public Bitmap loadImage01(ImageView imageView, String url) {
		load(imageView, url);
		return null;
	}

	private void load(final ImageView imageView, final String url) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// Callers must set the view's tag to this URL before loading. A view since
						// reused for another URL is left alone, and the bitmap stays cached either
						// way.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

	static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			InputStream in = conn.getInputStream();
			// decodeStream returns null for data that is not an image, which callers treat as a
			// failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
