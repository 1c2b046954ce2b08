/*
 * Posts user info changes in the background and reports to the handler. It sends message 1
 * carrying the raw reply, or empty message 2 when nothing came back. A progress dialog is shown
 * only when isShow is set.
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

public class ChangeUserInfoTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private ProgressDialog mDialog;
	/**
	 * Decides both whether the dialog is created and whether it is dismissed, so the two checks
	 * must stay in step.
	 */
	private boolean isShow;
	
	public ChangeUserInfoTask(Context context, Handler handler,boolean isShow) {
		super();
		this.context = context;
		this.handler = handler;
		this.isShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isShow){
			if(mDialog == null) {
				mDialog = new ProgressDialog(context);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setMessage("加载中...");
			}
			mDialog.show();
		}
		
	}

	@Override
	protected String doInBackground(MbaParameters... params) {
		String action_url = "http://app.example/app/account/setUserInfo";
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
		// Result stays empty when the request throws MbaException, which leads to message 2.
		if(!Utils.isEmpty(result)) {
			Message msg = handler.obtainMessage(1, result);
			handler.sendMessage(msg);
		}else{
			// 无网络或请求失败
			handler.sendEmptyMessage(2);
		}
		if(isShow){
			mDialog.dismiss();
		}
		
	}
}
