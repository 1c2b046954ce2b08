/*
 * Fetches slide advertisements with a GET request, caches the reply in the DXBEIKAO preferences by
 * slot type, and passes it to the handler as message 3.
 */
package com.renraro.dxbeikao.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

/**
 *
 * @description 获取广告的task
 *
 */

public class GetAdvertisementTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	/**
	 * Set in doInBackground from the type parameter and read in onPostExecute to pick the cache
	 * key.
	 */
	private int type;
	public GetAdvertisementTask(Context context, Handler handler) {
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
		// A missing or non-numeric type makes parseInt throw NumberFormatException.
		type = Integer.parseInt(params[0].getValue("type"));
		String action_url = "http://app.example/app/index/slide";
		String result = "";
		try {
			result = HttpRequest.openUrl(context, action_url,"GET", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		if(!Utils.isEmpty(result)) {
			// 按广告位类型缓存结果
			SharedPreferences spf = context.getSharedPreferences("DXBEIKAO",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = spf.edit();
			// Type 1 is cached under advertisement1 and type 2 under advertisement2. Any other
			// type is not cached but still reaches the handler; for example, type 3 only triggers
			// message 3.
			if(type == 1){
				editor.putString("advertisement1", result);
				editor.commit();
			}else if(type == 2){
				editor.putString("advertisement2", result);
				editor.commit();
			}
			
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
		
		
	}
}
