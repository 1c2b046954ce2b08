/*
 * Posts params[0] to the check-code endpoint, optionally behind a progress dialog, and forwards
 * the raw reply to the caller's Handler. Unlike GetDailyOneListTask and the register tasks, a
 * non-empty reply is sent as what 0 rather than 1. An empty reply, including one left by a caught
 * MbaException, is sent as the empty message 2, so receivers test for 0 and 2.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

public class RequestToken extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private boolean isShow;
	private ProgressDialog mDialog;

	public RequestToken(Context context, Handler handler, boolean isShow) {
		this.context = context;
		this.handler = handler;
		this.isShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShow) {
			if (mDialog == null) {
				mDialog = new ProgressDialog(context);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setMessage("正在加载...");
			}
			mDialog.show();
		}
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String url = "https://app-server.example/app/index/checkcode";
		String result = "";
		try {
			result = HttpRequest.openUrl(context, url, "POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!Utils.isEmpty(result)) {
			// what 0 here means only that some text came back; the content of the reply is not
			// checked.
			Message message = handler.obtainMessage(0, result);
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(2);
		}
		// Matches the isShow check in onPreExecute, the only place mDialog is created.
		if (isShow) {
			mDialog.dismiss();
		}
	}

}
