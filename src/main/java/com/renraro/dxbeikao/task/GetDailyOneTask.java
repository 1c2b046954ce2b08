/*
 * Fetches the daily sentence with one GET on a worker thread and shows no dialog. It reports the
 * result to the caller's Handler: what 1 with the response text when the text is non-empty. When
 * the request failed with MbaException or returned nothing, it sends the empty message 2.
 */
package com.renraro.dxbeikao.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

public class GetDailyOneTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private boolean isShow;
	
	public GetDailyOneTask(Context context,Handler handler,boolean isShow){
		this.context = context;
		this.handler = handler;
		this.isShow = isShow;
	}	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected String doInBackground(MbaParameters... params) {
		String url = "http://app-server.example/app/index/sentence_day";
		String result = "";
		try {
			// params[0] must be present; calling execute with no arguments makes this index fail.
			result = HttpRequest.openUrl(context, url, "GET", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (!Utils.isEmpty(result)) {
			Message message = handler.obtainMessage(1, result);
			handler.sendMessage(message);
		}else{
			// Covers both a failed request and an empty body, so the Handler cannot tell them
			// apart.
			handler.sendEmptyMessage(2);
		}
	}
	
}
