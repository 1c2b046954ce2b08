/*
 * Runs a three-step setup screen: download the word list, download and unpack the audio zip, and
 * choose the daily word setting. Each finished step is kept as a non-empty string in the DXBEIKAO
 * SharedPreferences and is shown by its check image. The background tasks report back only through
 * the handler's message codes, and the handler writes the flags. Begin study compares all three
 * flags again, stores have_do_three, and returns result 21 to the caller.
 */
package com.renraro.dxbeikao.business;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.personal.SetWordData;
import com.renraro.dxbeikao.task.DownLoaderTask;
import com.renraro.dxbeikao.task.GetAllWordsTask;
import com.renraro.dxbeikao.task.ZipExtractorTask;
import com.renraro.dxbeikao.utils.MbaParameters;
import com.renraro.dxbeikao.utils.Utils;

import java.io.File;

public class RequestStudy extends BaseActivity implements View.OnClickListener {
	private RelativeLayout download_all_word;
	private RelativeLayout download_all_audio;
	private RelativeLayout set_daily_word;
	private RelativeLayout begin_study;

	private ImageView image_layout01;
	private ImageView image_layout02;
	private ImageView image_layout03;

	/**
	 * These are cached copies of the preference flags. onClick reads them again because the
	 * handler may have changed them since onCreate.
	 */
	private String dailyword;
	private String have_words;
	private String have_audios;

	private SharedPreferences sharedata;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_begin_three);

		sharedata = getBaseContext().getSharedPreferences("DXBEIKAO", MODE_PRIVATE);
		edit = sharedata.edit();
		dailyword = sharedata.getString("dailyword", "");
		have_words = sharedata.getString("have_words", "");
		have_audios = sharedata.getString("have_audios", "");

		initView();
	}

	private void initView() {
		download_all_word = (RelativeLayout) findViewById(R.id.download_all_word);
		download_all_audio = (RelativeLayout) findViewById(R.id.download_all_audio);
		set_daily_word = (RelativeLayout) findViewById(R.id.set_daily_word);
		begin_study = (RelativeLayout) findViewById(R.id.begin_study);

		image_layout01 = (ImageView) findViewById(R.id.image_layout01);
		image_layout02 = (ImageView) findViewById(R.id.image_layout02);
		image_layout03 = (ImageView) findViewById(R.id.image_layout03);

		// Each check image becomes visible when its preference is non-empty, so steps finished
		// earlier still show as done.
		if(!Utils.isEmpty(dailyword)){
			image_layout03.setVisibility(View.VISIBLE);
		}
		if(!Utils.isEmpty(have_audios)){
			image_layout02.setVisibility(View.VISIBLE);
		}
		if(!Utils.isEmpty(have_words)){
			image_layout01.setVisibility(View.VISIBLE);
		}

		download_all_word.setOnClickListener(this);
		download_all_audio.setOnClickListener(this);
		set_daily_word.setOnClickListener(this);
		begin_study.setOnClickListener(this);
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_all_word:
			// The flag is read fresh so that a finished download (message 0) blocks a repeat.
			have_words = sharedata.getString("have_words", "");
			if (!Utils.isEmpty(have_words)) {
				Toast.makeText(getBaseContext(), "单词已下载", Toast.LENGTH_SHORT)
						.show();
			} else {
				MbaParameters mbaParameters = new MbaParameters();
				GetAllWordsTask task = new GetAllWordsTask(RequestStudy.this,
						handler, true);
				task.execute(mbaParameters);
			}
			break;
		case R.id.download_all_audio:
			have_audios = sharedata.getString("have_audios", "");
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/beikaoku/words.zip");
			// A download starts only when there is neither a flag nor a zip. If the zip exists but
			// there is no flag, the code shows a toast and sends message 2, which sets the flag
			// and unpacks. If the flag is set, only the toast is shown.
			if (Utils.isEmpty(have_audios) && !file.exists()) {
				// The archive is saved into the beikaoku folder on external storage, the same
				// folder that doZip reads from and extracts into.
				DownLoaderTask task = new DownLoaderTask("http://app.example/uploads/words.zip",
						Environment.getExternalStorageDirectory()
								+ "/beikaoku/", this, handler);
				task.execute();
			} else {
				Toast.makeText(getBaseContext(), "音频已下载", Toast.LENGTH_SHORT)
				.show();
				// Only a downloaded zip not yet unpacked is unpacked again.
				if (Utils.isEmpty(have_audios)) {
					Message msg = handler.obtainMessage(2, "文件已下载！");
					handler.sendMessage(msg);
				}
			}

			break;
		case R.id.set_daily_word:
			Intent intent = new Intent(RequestStudy.this, SetWordData.class);
			// The request code is 100, but onActivityResult checks only for result code 20.
			startActivityForResult(intent, 100);
			break;
		case R.id.begin_study:
			dailyword = sharedata.getString("dailyword", "");
			have_words = sharedata.getString("have_words", "");
			have_audios = sharedata.getString("have_audios", "");
			// Begin study needs all three flags to be non-empty. It then records have_do_three as
			// "1" and sends result 21 with the extra data set to "1".
			if (!Utils.isEmpty(dailyword) && !Utils.isEmpty(have_words)
					&& !Utils.isEmpty(have_audios)) {
				edit.putString("have_do_three", "1");
				// commit writes the change synchronously, so the flag is stored before the screen
				// finishes.
				edit.commit();
				Intent data = new Intent();
				data.putExtra("data", "1");
				setResult(21, data);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "三步都设置好才能开启学习哦！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Extracts words.zip into its own folder. The task reports success or failure back as message
	 * 5 or 6.
	 */
	private void doZip() {
		ZipExtractorTask task01 = new ZipExtractorTask(
				Environment.getExternalStorageDirectory()
						+ "/beikaoku/words.zip", Environment
						.getExternalStorageDirectory()
						+ "/beikaoku/", this, true, handler);
		task01.execute();
	}

	// 0/1: 单词下载结果；2-4: 音频下载结果；5/6: 解压结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String getsize = (String) msg.obj;
				// The word flag is set only when the message text is exactly "5000", and that same
				// value is stored. Any other value is ignored without a message.
				if (getsize.equals("5000")) {
					Toast.makeText(getBaseContext(), "下载完成",
							Toast.LENGTH_SHORT).show();
					edit.putString("have_words", "5000");
					edit.commit();
					image_layout01.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				String getmessage = (String) msg.obj;
				// A failure toast is shown unless the text is "5000".
				if (!getmessage.equals("5000")) {
					Toast.makeText(getBaseContext(), "下载失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				Toast.makeText(getBaseContext(), "文件已下载！", Toast.LENGTH_SHORT)
						.show();
				// Case 2 writes the audio flag before unpacking. Case 4 unpacks without writing
				// the flag, so the flag is then written only by case 5.
				edit.putString("have_audios", "5000");
				edit.commit();
				doZip();
				break;
			case 3:
				Toast.makeText(getBaseContext(), "文件下载失败！", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				Toast.makeText(getBaseContext(), "文件已下载！", Toast.LENGTH_SHORT)
						.show();
				doZip();
				break;
			case 5:
				Toast.makeText(getBaseContext(), "文件已解压！", Toast.LENGTH_SHORT)
						.show();
				// Writing the flag again after a successful unpack keeps it set, whether the
				// unpack started from case 2 or from case 4.
				edit.putString("have_audios", "5000");
				edit.commit();
				image_layout02.setVisibility(View.VISIBLE);
				break;
			case 6:
				Toast.makeText(getBaseContext(), "文件解压失败！", Toast.LENGTH_SHORT)
						.show();
				// Message 2 marked the audio as there before unpacking; without it study can't begin.
				edit.remove("have_audios");
				edit.commit();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (20 == resultCode) {
			// For result code 20, the extras are assumed to be present.
			dailyword = data.getExtras().getString("dailyword");
			if (!Utils.isEmpty(dailyword)) {
				image_layout03.setVisibility(View.VISIBLE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
