/*
 * Posts a password change over HTTPS in the background behind a progress dialog, then hands the
 * server's raw reply to the caller's handler as message 0.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;

public class ChangePasswordTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private ProgressDialog mDialog;
	
	public ChangePasswordTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(mDialog == null) {
			mDialog = new ProgressDialog(context);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage("正在修改...");
		}
		mDialog.show();
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String action_url = "https://portal.example/port/passport/change_pwd";
		// Stays empty when the request fails with MbaException.
		String result = "";
		try {
			// Only the first parameter set is sent, so calling execute with none throws.
			result = HttpRequest.openUrl(context, action_url,"POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// An empty result sends no message, so the handler hears nothing on failure; the dialog is
		// dismissed either way.
		if(!TextUtils.isEmpty(result)) {
			Message msg = handler.obtainMessage(0, result);
			handler.sendMessage(msg);
		}
		mDialog.dismiss();
	}
}
