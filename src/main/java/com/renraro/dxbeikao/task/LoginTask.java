/*
 * Posts the login parameters while a dialog that cannot be cancelled by an outside touch is shown,
 * then parses the JSON reply on the UI thread. When both flag and msg parse, msg is toasted. Only
 * a flag of "1" also sends what 0, with the full response text, to the Handler.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private ProgressDialog mDialog;

	public LoginTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mDialog == null) {
			mDialog = new ProgressDialog(context);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage("正在登陆...");
		}
		mDialog.show();
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String url = "https://passport-server.example/port/passport/login";
		String result = "";
		try {
			// A failed request leaves result as "", which makes the JSONObject constructor throw
			// in onPostExecute.
			result = HttpRequest.openUrl(context, url, "POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		JSONObject obj;
		try {
			// Empty or non-JSON text, or a missing flag or msg key, lands in the catch below, so
			// the Handler hears nothing and no toast appears.
			obj = new JSONObject(result);
			String flag = obj.getString("flag");
			String msg = obj.getString("msg");
			if (flag.equals("1")) {
				Message message = handler.obtainMessage(0,result);
				handler.sendMessage(message);
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Placed outside the try so the dialog closes whether or not the reply parsed.
		mDialog.dismiss();
	}

}
