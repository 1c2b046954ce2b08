/*
 * Drives phone-number registration. Requesting a code checks the number, starts a 65-second
 * countdown that locks the code button, and fetches the code on a worker thread. The worker passes
 * the JSON flag and msg to MyHandler on the UI thread, and a flag other than "1" ends the
 * countdown early. The confirm button posts phone, password and code on a second worker thread,
 * and MyHandler01 reports that result. The two text links open RegisterInfoWebview with a title
 * and a page address. Each worker sends only to the handler field set just before it starts, so
 * that field must be assigned first.
 */
package com.renraro.dxbeikao.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phone_number; // 手机号码输入框
	private EditText input_code; // 验证码输入框
	private EditText input_password; // 密码输入框
	private RelativeLayout register_sure_btn; // 确定按钮
	private ImageView register_button; // 返回按钮
	private TextView code_btn; // 验证码按钮
	private TextView text_02;
	private TextView text_04;
	private String mobileStr; // 手机号码
	private LinearLayout menu_right;

	/**
	 * Countdown for the code button. A new one is made for each accepted code request, and
	 * MyHandler cancels it when the server refuses.
	 */
	private TimeCount time;
	private MyHandler myHandler;
	private MyHandler01 myHandler01;

	/**
	 * Counts down in whole seconds. Integer division truncates, so 64,999 ms left shows 倒计时64秒.
	 * The button stays unclickable from the first tick until onFinish or a refusal.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Same reset as MyHandler's refusal branch: the label goes back to 重新获取 and clicks are
		 * allowed again.
		 */
		@Override
		public void onFinish() {
			code_btn.setText("重新获取");
			code_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			code_btn.setClickable(false);
			code_btn.setText("倒计时" + millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_activity_register);

		this.initView();
	}

	private void initView() {
		this.phone_number = (EditText) findViewById(R.id.et_username);
		this.input_code = (EditText) findViewById(R.id.et_code);
		this.code_btn = (TextView) findViewById(R.id.receive_code);
		this.input_password = (EditText) findViewById(R.id.et_password);
		this.register_sure_btn = (RelativeLayout) findViewById(R.id.register_layout);
		this.register_button = (ImageView) findViewById(R.id.register_button);
		this.text_02 = (TextView) findViewById(R.id.text_02);
		this.text_04 = (TextView) findViewById(R.id.text_04);
		
		this.text_02.setOnClickListener(this);
		this.text_04.setOnClickListener(this);
		this.code_btn.setOnClickListener(this);
		this.register_sure_btn.setOnClickListener(this);
		this.register_button.setOnClickListener(this);

		// Caps code entry at 4 characters; the filter cuts off typed or pasted text beyond that.
		this.input_code.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_code:
			// 收起键盘
			View view = getWindow().peekDecorView();
			// peekDecorView returns null while the window has no decor yet, so the keyboard is
			// hidden only when a view exists to give the window token.
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// 获取验证码
			code_btn_void();

			break;
		case R.id.text_02:
			Intent intent02 = new Intent(RegisterActivity.this,
					RegisterInfoWebview.class);
			intent02.putExtra("title", "用户协议");
			intent02.putExtra("url",
					"http://m.exam-prep.example/index/page/yonghuxieyi?type=1");
			startActivity(intent02);
			break;

		case R.id.text_04:
			Intent intent04 = new Intent(RegisterActivity.this,
					RegisterInfoWebview.class);
			intent04.putExtra("title", "隐私政策");
			intent04.putExtra("url",
					"http://m.exam-prep.example/index/page/yinsizhengce?type=1");
			startActivity(intent04);
			break;

		case R.id.register_layout:
			// 收起键盘
			View view01 = getWindow().peekDecorView();
			if (view01 != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view01.getWindowToken(), 0);
			}
			// Created on the UI thread before the worker starts. The no-argument Handler binds to
			// the main looper, so the worker's sendMessage is handled there.
			myHandler01 = new MyHandler01();
			// 开启线程
			Thread thread01 = new Thread(requestThread01);
			thread01.start();

			break;

		case R.id.register_button:
			finish();
			break;

		}
	}

	/**
	 * 获取验证码事件
	 */
	public void code_btn_void() {
		// 获取手机号码
		mobileStr = this.phone_number.getText().toString();
		// Empty is tested before format, so an empty field gets 请输入手机号码 and not the format
		// message. Only a number that passes Utils.isMobileNO reaches the network.
		if (TextUtils.isEmpty(mobileStr)) {
			// 要是手机号码为空的话，弹出提示
			Toast.makeText(getApplicationContext(), "请输入手机号码",
					Toast.LENGTH_SHORT).show();
		} else if (!Utils.isMobileNO(mobileStr)) {
			// 要是手机号码不正确，弹出提示
			Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
					Toast.LENGTH_SHORT).show();
		} else {
			// 请求发送验证码
			Toast.makeText(getApplicationContext(), "正在获取验证码",
					Toast.LENGTH_SHORT).show();
			// 65,000 ms in total, with a tick every 1,000 ms. It is started before the request so
			// the button locks at once, even though the request waits 700 ms first.
			time = new TimeCount(65000, 1000);
			time.start();
			
			// Must exist before the thread starts, because requestThread sends its result to this
			// field.
			myHandler = new MyHandler();
			// 开启线程
			Thread thread = new Thread(requestThread);
			thread.start();

		}
	}

	Runnable requestThread = new Runnable() {
		public void run() {
			HttpClient hc01 = new HttpClient();
			GetMethod get01 = new GetMethod(
					"http://m.exam-prep.example/port/passport/get_reg_verify?phone="
							+ phone_number.getText().toString());
			try {
				// Waits 700 ms before sending. An interrupt here ends the run with no message, as
				// do HTTP, I/O and JSON failures, and then the countdown runs on to onFinish.
				Thread.sleep(700);
				hc01.executeMethod(get01);
				byte[] by = get01.getResponseBody();
				// Decoded with the platform default charset before parsing.
				String response = new String(by);
				JSONObject obj = new JSONObject(response);
				// flag and msg are both required. JSONObject.getString throws JSONException when
				// either is missing, so no message is sent.
				String a = obj.getString("flag").toString();
				String msg_code = obj.getString("msg").toString();

				// 将结果交给handler处理
				Bundle b = new Bundle();
				// Both workers use the keys result_state and msg_code, which both handlers read
				// back.
				b.putString("result_state", a);
				b.putString("msg_code", msg_code);
				Message msg = new Message();
				msg.setData(b);
				// 发送一个消息通知UI线程更新数据
				myHandler.sendMessage(msg);

			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};

	// 定义一个handler接收 线程回调的消息
	class MyHandler extends Handler {
		/**
		 * Takes the looper of the thread that builds it, which is the UI thread in code_btn_void.
		 */
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 接收数据
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String a = b.getString("result_state");
			String msg_code = b.getString("msg_code");

			// Only flag "1" counts as success. Any other value, for example "0", cancels the
			// countdown, restores the button at once and shows the server's msg.
			if (a.equals("1")) {
				Toast.makeText(getApplicationContext(), "验证码获取成功！",
						Toast.LENGTH_SHORT).show();
			} else {
				time.cancel();
				code_btn.setText("重新获取");
				code_btn.setClickable(true);
				Toast.makeText(getApplicationContext(),
						msg_code + "", Toast.LENGTH_SHORT).show();
			}
		}
	}

	Runnable requestThread01 = new Runnable() {
		public void run() {
			String url = "https://m.exam-prep.example/port/passport/reg";
			HttpPost post = new HttpPost(url);

			// Three form fields, read from the inputs when the worker runs and URL-encoded as
			// UTF-8 into the POST body.
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("phone", phone_number.getText()
					.toString()));
			pairs.add(new BasicNameValuePair("password", input_password
					.getText().toString()));
			pairs.add(new BasicNameValuePair("verify", input_code.getText()
					.toString()));

			try {
				HttpEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
				post.setEntity(entity);

				DefaultHttpClient httpClient = new DefaultHttpClient();// 创建客户端
				// The whole response body is read as text and must be a JSON object with flag and
				// msg. Anything else goes to the JSONException branch, and the UI gets no reply.
				HttpResponse response = httpClient.execute(post);// 服务器端传回的数据
				String data01 = EntityUtils.toString(response.getEntity());

				JSONObject obj = new JSONObject(data01);
				String a = obj.getString("flag").toString();
				String msg_result = obj.getString("msg").toString();
				// 将结果交给handler处理
				Bundle b = new Bundle();
				b.putString("result_state", a);
				b.putString("msg_code", msg_result);
				Message msg = new Message();
				msg.setData(b);

				// 发送一个消息通知UI线程更新数据
				myHandler01.sendMessage(msg);

			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};

	// 定义一个handler接收 线程回调的消息
	class MyHandler01 extends Handler {
		public MyHandler01() {
		}

		public MyHandler01(Looper L) {
			super(L);
		}

		// 接收数据
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bundle b = msg.getData();
			String a = b.getString("result_state");
			String msg_code = b.getString("msg_code");

			// Success only shows a toast, and the screen stays open. On failure the server's msg
			// is shown and the code button is enabled.
			if (a.equals("1")) {
				Toast.makeText(getApplicationContext(), "注册成功！",
						Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(getApplicationContext(), msg_code + "",
						Toast.LENGTH_SHORT).show();
				code_btn.setEnabled(true);
			}
		}
	}

	/**
	 * Closes the screen, like the back image does. Its single View parameter fits an XML onClick
	 * attribute.
	 */
	public void goBack(View v) {
		finish();
	}

}
