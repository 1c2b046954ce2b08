/*
 * Posts the account login parameters and parses the reply into a User through XpathJson. On state
 * 100 it stores the user id in Utils.uid and saves the full photo URL in the "DXBEIKAO"
 * preferences. With the two-argument constructor, the same URL is also sent to the Handler as what
 * 0. With the Context-only constructor, handler stays null and only the preference is updated. Any
 * other state, a null User or a Gson parse error changes nothing.
 */
package com.renraro.dxbeikao.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.renraro.dxbeikao.bean.User;
import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.json.XpathJson;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

/**
 * 
 * 请求头像使用，请求完成，将头像地址保存
 * 
 */
public class PhotoTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;

	public PhotoTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public PhotoTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String url = "https://app-server.example/app/account/login";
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
		User user;
		try {
			user = XpathJson.getInstance().getUserInfo(result);
			if (user != null) {
				// Only state 100 has a case, so any other state passes through the switch without
				// effect.
				switch (user.getState()) {
				case 100:
					Utils.uid = user.getUserid();

					SharedPreferences preferences = context.getSharedPreferences("DXBEIKAO", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit2 = preferences.edit();
					// The value from getImage() is appended to the server host to form the full
					// URL; the same string is built again for the Handler message.
					edit2.putString("user_photo_url", "http://app-server.example" + user.getImage());
					// commit() writes before the Handler is notified, so a receiver reading this
					// preference when the message arrives sees the new URL.
					edit2.commit();

					// 只传入Context创建时没有handler
					if (handler != null) {
						Message message = handler.obtainMessage(0, "http://app-server.example" + user.getImage());
						handler.sendMessage(message);
					}
					break;
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}

	}

}
