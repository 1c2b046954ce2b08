/*
 * Sends a logout request in the background and always hands the reply to the handler as message
 * 10.
 */
package com.renraro.dxbeikao.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;

/**
 *
 * @description 退出登录
 *
 */

public class ExitTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	
	public ExitTask(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String action_url = "http://portal.example/port/passport/logout";
		// Left empty when HttpRequest throws MbaException.
		String result = "";
		try {
			result = HttpRequest.openUrl(context, action_url,"POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Posted even when the request failed, in which case obj is the empty string, so the
		// handler must check it before parsing.
		Message msg = handler.obtainMessage(10, result);
		handler.sendMessage(msg);
	}
}
