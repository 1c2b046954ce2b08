/*
 * Downloads one URL into outDir behind a progress dialog and reports through the caller's handler
 * with an empty message. It must be created and executed on the main thread, because onPreExecute
 * builds the dialog from the given context.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到指定目录（文件名取地址的最后一段）；成功发消息 4，失败发消息 3
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {
	private String url;
	private String outDir;
	private Context context;
	private Handler handler;
	private ProgressDialog mDialog;

	public DownLoaderTask(String url, String outDir, Context context, Handler handler) {
		this.url = url;
		this.outDir = outDir;
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在下载...");
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			// Any status but 200, such as 404, returns false before any directory or file is made.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File dir = new File(outDir);
			// If the directory cannot be made, the FileOutputStream below throws and the task
			// reports failure.
			dir.mkdirs();
			// The name is everything after the last '/', e.g. '.../files/data.zip' gives
			// 'data.zip', and an existing file of that name is overwritten.
			File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mDialog.dismiss();
		handler.sendEmptyMessage(result ? 4 : 3);
	}
}
