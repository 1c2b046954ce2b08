/*
 * Unpacks the entries of a zip file in archive order into outDir behind a progress dialog, then
 * reports to the caller's handler. Like DownLoaderTask it has to be started on the main thread.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到指定目录；replaceAll 为 false 时保留已有文件。成功发消息 5，失败发消息 6
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Boolean> {
	private String input;
	private String outDir;
	private Context context;
	private boolean replaceAll;
	private Handler handler;
	private ProgressDialog mDialog;

	public ZipExtractorTask(String input, String outDir, Context context,
			boolean replaceAll, Handler handler) {
		this.input = input;
		this.outDir = outDir;
		this.context = context;
		this.replaceAll = replaceAll;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("正在解压...");
		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ZipInputStream zip = null;
		try {
			zip = new ZipInputStream(new FileInputStream(input));
			byte[] buf = new byte[8192];
			ZipEntry entry;
			int count = 0;
			while ((entry = zip.getNextEntry()) != null) {
				// count includes directories and skipped files, so an archive whose files all
				// exist already still succeeds.
				count++;
				// Names resolve against outDir, e.g. 'img/a.png' becomes outDir/img/a.png.
				File file = new File(outDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				if (file.exists() && !replaceAll) {
					continue;
				}
				// Parents are made here because an archive may list a file before, or without, its
				// directory entry.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int n;
				// read returns -1 at the end of the current entry, so this copies only that
				// entry's bytes.
				while ((n = zip.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				out.close();
			}
			// 不是 zip 的文件读不出任何条目，也算失败
			return count > 0;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zip != null) {
				try {
					// Closing the ZipInputStream also closes the FileInputStream it wraps.
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mDialog.dismiss();
		handler.sendEmptyMessage(result ? 5 : 6);
	}
}
