/*
 * Posts the registration parameters on a worker thread, optionally behind a progress dialog, and
 * forwards the unparsed reply to the caller's Handler. A non-empty reply goes as what 1 with the
 * text. When the request threw MbaException or returned nothing, it goes as the empty message 2.
 * The dialog is created at most once per task instance and is dismissed only when isShow is set,
 * matching where it was created.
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

public class RegisterUserTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private boolean isShow;
	private ProgressDialog mDialog;

	public RegisterUserTask(Context context, Handler handler,boolean isShow) {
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
				mDialog.setMessage("\u0435\u00a7\u0434\u043a\u041c\u0433\u0434\u0438...");
			}
			mDialog.show();
		}
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String url = "https://app-server.example/app/account/register";
		String result = "";
		try {
			result = HttpRequest.openUrl(context, url, "POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		// result is "" unless openUrl returned normally.
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!Utils.isEmpty(result)) {
			Message message = handler.obtainMessage(1, result);
			handler.sendMessage(message);
		} else {
			handler.sendEmptyMessage(2);
		}
		// mDialog is null when isShow is false, so the dismiss must stay behind this flag.
		if (isShow) {
			mDialog.dismiss();
		}
	}

}
