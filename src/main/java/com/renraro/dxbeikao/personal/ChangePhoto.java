/*
 * Replaces the logged-in user's avatar. A button opens the camera or the gallery picker.
 * onActivityResult turns the returned picture into bytes, Base64-encodes them and posts them with
 * the uid and the phone and password that LoginActivity stored, and UploadTask reports the answer.
 * Any other clicked view, such as cancel, just closes the screen.
 */
package com.renraro.dxbeikao.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.exception.MbaException;
import com.renraro.dxbeikao.net.HttpRequest;
import com.renraro.dxbeikao.utils.MbaParameters;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改头像：拍照或从相册选一张，上传给当前登录的用户，然后关闭本页
 */
public class ChangePhoto extends BaseActivity implements View.OnClickListener {
	private static final int TAKE_PHOTO = 1;
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_personalphoto);
		findViewById(R.id.do_take_photo).setOnClickListener(this);
		findViewById(R.id.do_pictures).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.do_take_photo:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.do_pictures:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PHOTO);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker, or one returning no intent, ends here with nothing sent.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		try {
			if (requestCode == TAKE_PHOTO) {
				// Without an output file the camera returns only a small bitmap in the data extra,
				// and it is re-encoded as JPEG at quality 90.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);
			} else {
				// Every request code other than TAKE_PHOTO lands here, and the picked file is
				// copied unchanged, so it is uploaded in its own format.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					image.write(buf, 0, n);
				}
				in.close();
			}
		} catch (IOException e) {
			Toast.makeText(getBaseContext(), "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		MbaParameters parameters = new MbaParameters();
		parameters.add("userid", preferences.getString("uid", ""));
		parameters.add("mobile", preferences.getString("username01", ""));
		parameters.add("password", preferences.getString("password", ""));
		// NO_WRAP keeps the Base64 on one line, so no line breaks go into the form value.
		parameters.add("image", Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP));
		new UploadTask().execute(parameters);
	}

	private class UploadTask extends AsyncTask<MbaParameters, Integer, JSONObject> {
		@Override
		protected JSONObject doInBackground(MbaParameters... params) {
			try {
				return new JSONObject(HttpRequest.openUrl(ChangePhoto.this,
						"https://app-server.example/app/account/upload_head", "POST", params[0]));
			} catch (MbaException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// null stands for both a failed request and a body that is not JSON, and onPostExecute
			// reports both as an upload failure.
			return null;
		}

		/** state 100 才算成功；否则显示服务器的说明，留在本页 */
		@Override
		protected void onPostExecute(JSONObject answer) {
			// optInt gives 0 when state is missing, so such a reply counts as failure and its msg,
			// possibly empty, is shown.
			boolean ok = answer != null && answer.optInt("state") == 100;
			Toast.makeText(getBaseContext(), ok ? "头像已更新" : answer == null ? "头像上传失败"
					: answer.optString("msg"), Toast.LENGTH_SHORT).show();
			if (ok) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
