/*
 * Reports device information to the server in the background; it shows nothing and ignores the
 * reply.
 */
package com.renraro.dxbeikao.task;

import android.content.Context;
import android.os.AsyncTask;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;

/**
 *
 * @description 上报设备信息
 *
 */

public class DeviceInfoTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	
	public DeviceInfoTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String action_url = "http://app.example/app/app/device";
		String result = "";
		try {
			result = HttpRequest.openUrl(context, action_url,"POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The reply, or the empty string after a failed request, is discarded, so callers cannot learn
	 * whether the report arrived.
	 */
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
}
