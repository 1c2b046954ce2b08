/*
 * Sends user feedback. goCheck needs both a non-empty text and a stored uid, then passes them as
 * content and userid to FeedBackTask with this screen's handler. The handler shows the server's
 * msg for a message with what 1 and logs the raw reply.
 */
package com.renraro.dxbeikao.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.task.FeedBackTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBack extends BaseActivity {
	private SharedPreferences sharedata;
	private EditText input_suggest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_menu06);
		this.sharedata = getBaseContext().getSharedPreferences("DXBEIKAO",
				Context.MODE_PRIVATE);
		this.initView();
	}

	private void initView() {
		this.input_suggest = (EditText) findViewById(R.id.input_suggest);
	}

	public void goCheck(View v) {
		String suggest = this.input_suggest.getText().toString();
		String uid = this.sharedata.getString("uid", "");
		// An empty text and a missing uid both show the same 您未提交任何建议 toast, and no task starts.
		if (Utils.isEmpty(suggest) || Utils.isEmpty(uid)) {
			Toast.makeText(getBaseContext(), "您未提交任何建议！", Toast.LENGTH_SHORT)
					.show();
		} else {
			MbaParameters mbaParameters = new MbaParameters();
			mbaParameters.add("content", suggest);
			mbaParameters.add("userid", uid);

			FeedBackTask task = new FeedBackTask(this, this.handler, true);
			task.execute(new MbaParameters[] { mbaParameters });

		}
	}

	public void goBack(View v) {
		finish();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only what 1 is handled. The server msg is shown, and the input field is not cleared,
			// so the text stays after sending.
			case 1:
				String result = (String) msg.obj;
				try {
					JSONObject obj = new JSONObject(result);
					String msg_01 = obj.getString("msg");
					Toast.makeText(getBaseContext(), msg_01, Toast.LENGTH_SHORT)
							.show();

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 输出result
				Log.d("result", result);
				break;
			}
		}
	};
}
