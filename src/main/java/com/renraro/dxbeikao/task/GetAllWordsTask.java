/*
 * Downloads the word list in ten pages of 500 entries on a worker thread and inserts every entry
 * into the local database through DBHelper. It then reports the outcome to the caller's Handler.
 * onPreExecute optionally shows a progress dialog, and doInBackground moves the start offset
 * forward one page at a time. onPostExecute turns the returned offset into a message: what 0
 * carrying "5000" after all ten pages, or what 1 carrying the offset of the failing page. The
 * dialog exists only when isShow is true, so both callbacks test that flag before touching it.
 */
package com.renraro.dxbeikao.task;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAllWordsTask extends AsyncTask<MbaParameters, Integer, String> {
	private Context context;
	private Handler handler;
	private boolean isShow;
	private ProgressDialog mDialog;
	//start用来进行循环，根据此位置累加，以求全部 
	private int start = 0;
	/**
	 * Created in doInBackground on the worker thread and kept in this field after the task
	 * finishes.
	 */
	private DBHelper db;
	
	public GetAllWordsTask(Context context,Handler handler,boolean isShow){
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
				mDialog.setMessage("正在下载,请耐心等待...");
			}
			mDialog.show();
		}
	}
	
	@Override
	protected String doInBackground(MbaParameters... params) {
		JSONArray array;
		// One ContentValues is refilled for every entry; each entry puts all fourteen keys, so
		// nothing from the previous entry survives into the next insert.
		ContentValues wordsValues = new ContentValues();
		new ContentValues();
		db = new DBHelper(context);
		
		//共请求10次，进行全部下载
		for (int i = 0; i < 10; i++) {
			String result = "";
			String url = "http://app-server.example/app/index/words_list?pagesize=500&start=" + start;
			// 每次累加500，直至全部完成
			start+=500;
			try {
				result = HttpRequest.openUrl(context, url, "GET", params[0]);
				// A page with few or zero entries does not stop the loop; all ten requests are
				// still made.
				array = new JSONArray(result);
				for (int j = 0; j < array.length(); j++) {
					// getString throws JSONException when a key is missing, which ends the whole
					// download at this page instead of skipping the entry.
					JSONObject obj = array.getJSONObject(j);
					String id = obj.getString("id");
					String modelid = obj.getString("modelid");
					String isdel = obj.getString("isdel");
					String title = obj.getString("title");
					String phonetic = obj.getString("phonetic");
					String phonetic_audio = obj.getString("phonetic_audio");
					String paraphrase = obj.getString("paraphrase");
					String catid = obj.getString("catid");
					String state = obj.getString("state");
					String createtime = obj.getString("createtime");
					String example = obj.getString("example");
					String explaination = obj.getString("explaination");
					String example_audio = obj.getString("example_audio");
					String audiosize = obj.getString("audiosize");
	
					wordsValues.put("id", id);
					wordsValues.put("modelid", modelid);
					wordsValues.put("isdel", isdel);
					wordsValues.put("title", title);
					wordsValues.put("phonetic", phonetic);
					wordsValues.put("phonetic_audio", phonetic_audio);
					wordsValues.put("paraphrase", paraphrase);
					wordsValues.put("catid", catid);
					wordsValues.put("state", state);
					wordsValues.put("createtime", createtime);
					wordsValues.put("example", example);
					wordsValues.put("explaination", explaination);
					wordsValues.put("example_audio", example_audio);
					wordsValues.put("audiosize", audiosize);
					
					
					db.insertWords(wordsValues);
				}
			} catch (MbaException e) {
				// A failed page ends the download short of 5000, so the handler reports a failure.
				e.printStackTrace();
				// Subtracting 500 undoes the earlier increment to report the failed page's own
				// offset: a failure on the third page (start 1000, then 1500) returns "1000".
				return (start - 500) + "";
			} catch (JSONException e) {
				e.printStackTrace();
				return (start - 500) + "";
			}
			
		}
		
		
		
		return start+"";
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// doInBackground always returns a numeric string, so this check passes for every result it
		// produces.
		if (!Utils.isEmpty(result)) {
			//当全部提取完毕之后，传递标识符5000
			if (result.equals("5000")) {
				Message message = handler.obtainMessage(0,result);
				handler.sendMessage(message);
			} else {
				Message message = handler.obtainMessage(1,result);
				handler.sendMessage(message);
			}
		}
		
		if(isShow){
			mDialog.dismiss();
		}
	}

}
