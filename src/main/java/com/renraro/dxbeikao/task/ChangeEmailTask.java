/*
 * Submits a nickname and email change to the server in the background while a progress dialog
 * covers the screen. On success it writes both values into the given preferences editor, shows the
 * server message and finishes the activity with a result. Otherwise it only shows the message.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.renraro.dxbeikao.activity.ChangePersonInfoActivity;
import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;

import org.json.JSONObject;

/**
 *
 * @description 链接服务器,提交修改昵称/邮箱信息
 *
 */

public class ChangeEmailTask extends AsyncTask<MbaParameters, Integer, String> {
	private ChangePersonInfoActivity context;
	private SharedPreferences.Editor editor;
	private String signature;
	private Handler handler;
	private ProgressDialog mDialog;
	private String email;
	
	/**
	 * signature is later stored under the key nickname, and email under the key email.
	 */
	public ChangeEmailTask(ChangePersonInfoActivity context,SharedPreferences.Editor editor,String signature,String email) {
		super();
		this.context = context;
		this.editor = editor;
		this.signature = signature;
		this.email = email;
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
		String action_url = "http://portal.example/port/ucenter/set_info";
		// Stays empty when the request throws, so onPostExecute skips parsing and only dismisses
		// the dialog.
		String result = "";
		try {
			// Callers must pass at least one MbaParameters, and only the first is sent.
			result = HttpRequest.openUrl(context, action_url,"POST", params[0]);
		} catch (MbaException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mDialog.dismiss();
		if(!TextUtils.isEmpty(result)){
			try {
				JSONObject obj = new JSONObject(result);
				String change_msg = obj.getString("msg");
				String flag = obj.getString("flag");
				// A flag of "0" means success. Any other value, or a reply missing msg or flag
				// (caught below), leaves the stored values unchanged.
				if(flag.equals("0")){
					editor.putString("nickname", signature);
					editor.putString("email",email);
					editor.commit();
					
					Toast.makeText(context, change_msg, Toast.LENGTH_SHORT).show();
					Intent data = new Intent();
					data.putExtra("newpath", "123");
					// Hands result code 10 and a newpath extra back to the activity that started
					// this one.
					context.setResult(10, data);
					context.finish();
				}else {
					Toast.makeText(context, change_msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
