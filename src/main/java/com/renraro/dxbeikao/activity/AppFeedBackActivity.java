/*
 * Feedback form that pre-fills a text box with a template carrying the app version and device
 * details. It keeps a live count of characters left out of 255 and sends the text to the server.
 * Tapping menu_right hides the keyboard and calls saveChange, which packs uid, email, phone and
 * text into MbaParameters and runs a DXFeedBackTask. The reply is read by handler with what 0 and
 * a JSON string: a flag of "1" shows the message and closes the page, while any other flag only
 * shows it.
 */
package com.renraro.dxbeikao.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.task.DXFeedBackTask;
import com.renraro.dxbeikao.utils.MbaParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用意见反馈
 */
public class AppFeedBackActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout menu_right;
	private TextView input_text_data;

	private EditText content_text;

	private String uid;
	private String telephone;
	private String email;
	private String content;
	/**
	 * Current text length; the counter shows 255 minus this value.
	 */
	private int size;

	/**
	 * Same object as this, passed to DXFeedBackTask.
	 */
	private AppFeedBackActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.version_feedback);

		instance = AppFeedBackActivity.this;

		// These values come from the inherited preferences. Missing keys become empty strings,
		// which are still sent.
		uid = preferences.getString("uid", "");
		telephone = preferences.getString("phone", "");
		email = preferences.getString("email", "");

		initView();
	}

	private void initView() {
		menu_right = (LinearLayout) findViewById(R.id.menu_right);
		menu_right.setOnClickListener(this);

		String osNumber = Build.VERSION.RELEASE;// 手机操作系统版本号
		String imsi = Build.BRAND; // 手机品牌
		String mtype = Build.MODEL; // 手机型号

		// 获取软件版本名，对应AndroidManifest.xml下android:versionName
		String appVersion = getAPKVersion();
		
		int code = getAPKVersionCode();
		//获取资源文件中的反馈意见模板 （默认添加）
		String contentFormat = getBaseContext().getResources().getString(R.string.feedbackcontent);
		// With template text T, version name N, code C, brand B, model M and release R, the box
		// starts as "[T vN.C (B M,Android R)]".
		contentFormat = "["+contentFormat+" v"+appVersion+"."+code+" ("+imsi+" "+mtype+",Android "+osNumber+")"+"]";
		// The starting counter comes from this length, so a 60-character template shows 195 left.
		size = contentFormat.length();

		// 限制输入框文字个数
		input_text_data = (TextView) findViewById(R.id.input_text_data);
		content_text = (EditText) findViewById(R.id.content_text);
		// The filter caps typed or pasted text at 255 characters, and it also cuts the template if
		// setText passes a longer one.
		content_text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				255) });
		
		content_text.setText(contentFormat);

		// The watcher is added after setText, so the template does not fire it; the initial
		// counter is set by hand below.
		content_text.addTextChangedListener(textWatcher);

		input_text_data.setText(255 - size + "");
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Reads the field's full length rather than the changed range, so deletions and pastes
			// are counted the same way.
			size = content_text.getText().length();

			if (size <= 255) {
				input_text_data.setText(255 - size + "");
			} else {
				Toast.makeText(getBaseContext(), "文字已超过上限啦", Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 提交反馈内容到服务器
	 */
	public void saveChange() {
		// 获取反馈内容
		content = content_text.getText().toString().trim();

		// trim runs first, so a box holding only spaces counts as empty.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getBaseContext(), "内容不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else {
			MbaParameters parameters = new MbaParameters();
			parameters.add("uid", uid);
			parameters.add("email", email);
			parameters.add("phone", telephone);
			parameters.add("txt", content);

			// handler is passed so that the task's reply can reach handleMessage below.
			DXFeedBackTask changeEmailTask = new DXFeedBackTask(instance,
					handler);
			changeEmailTask.execute(parameters);
		}
	}

	/**
	 * 获取应用的版本号
	 */
	private int getAPKVersionCode() {
		// Looks up the fixed package name. If it is not found, the stack trace is printed and 0 is
		// returned.
		int sdcardVersion = 0;
		try {
			sdcardVersion = getBaseContext()
					.getPackageManager().getPackageInfo("com.renraro.dxbeikao", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sdcardVersion;
	}
	/**
	 * 获取应用的版本名
	 */
	private String getAPKVersion() {
		// Same lookup as getAPKVersionCode but returns versionName, or an empty string on failure,
		// which leaves "v." followed by the code in the template.
		String sdcardVersion = "";
		try {
			sdcardVersion = getBaseContext()
					.getPackageManager().getPackageInfo("com.renraro.dxbeikao", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return sdcardVersion;
	}

	private Handler handler = new Handler() {

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;

				try {
					// A reply that is not JSON, or that lacks flag or msg, throws JSONException.
					// The exception is only printed and no toast appears.
					JSONObject obj = new JSONObject(result);
					String flag = obj.getString("flag");
					String message = obj.getString("msg");

					// Only the string "1" counts as success and closes the page; the server's
					// message is shown either way.
					if (flag.equals("1")) {
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_right:
			// peekDecorView may return null before the window has a view, so the keyboard is
			// hidden only when the view exists.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			saveChange();

			break;
		default:
			break;
		}
	}

	/**
	 * 点击返回按钮，关闭当前页面
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}

}
