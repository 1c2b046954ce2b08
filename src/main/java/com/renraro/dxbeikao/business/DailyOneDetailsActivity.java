/*
 * Shows one daily entry passed in through the intent extras: it fills the views with the text,
 * loads the background image from the address in mp3URL, and checks the local database for a row
 * with the same id. A matching row switches the save label to its saved text. Clicks on the bottom
 * bar then play the audio address, insert the entry into the database, or open the ShareSDK share
 * dialog. The save label is the state shared by onCreate and onClick, and onClick uses it to block
 * a second insert.
 */
package com.renraro.dxbeikao.business;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;
import com.renraro.dxbeikao.sql.DBHelper;
import com.renraro.dxbeikao.task.AsyncBitmapLoader;
import com.renraro.dxbeikao.task.AsyncImageLoader;
import com.renraro.dxbeikao.utils.Utils;

import java.io.IOException;

public class DailyOneDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView image_background;
	private ImageView image_back_play;
	private TextView text_english;
	private TextView text_author;
	private TextView text_date;
	private TextView text_view_save;

	private RelativeLayout bottom_left;
	private RelativeLayout bottom_right;

	private String id;
	private String date;
	private String english;
	private String chinese;
	private String authorText;
	/**
	 * Despite its name, this holds the background image address: initData loads it into
	 * image_background, and onClick stores it in the image column.
	 */
	private String mp3URL;
	private String audio;
	private DBHelper db;
	private AsyncImageLoader imageLoader;
	private AsyncBitmapLoader asyncBitmapLoader;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_details);

		Bundle b=getIntent().getExtras();
		id=b.getString("id");
		date=b.getString("date");
		english=b.getString("english");
		chinese=b.getString("chinese");
		authorText=b.getString("authorText");
		// Both addresses are built by plain concatenation, so a missing extra adds the text "null"
		// after the prefix. The string is therefore never empty, and the isEmpty check in initData
		// always passes.
		mp3URL = "http://app.example"+b.getString("mp3URL");
		audio = "http://app.example"+b.getString("audio");

		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
		db=new DBHelper(getBaseContext());
		// Scans every saved row. A matching id sets the saved label text that onClick later
		// compares against, so a duplicate save is refused even after the screen is reopened.
		Cursor cursor = db.query();
		while (cursor.moveToNext()) {
			id_db=cursor.getString(cursor.getColumnIndex("id"));
			 if (id_db.equals(id)) {
				 //收藏过
				 text_view_save.setText("已收藏");
			}
		}
		cursor.close();
		db.close();
	}
	private String id_db;
	@SuppressLint("NewApi")
	private void initView() {
		image_background = (ImageView) findViewById(R.id.image_background);
		image_back_play = (ImageView) findViewById(R.id.image_back_play);
		text_english = (TextView) findViewById(R.id.text_english);
		text_author = (TextView) findViewById(R.id.text_author);
		text_date = (TextView) findViewById(R.id.text_date);
		text_view_save = (TextView) findViewById(R.id.text_view_save);
		bottom_left = (RelativeLayout) findViewById(R.id.bottom_left);
		bottom_right = (RelativeLayout) findViewById(R.id.bottom_right);

		image_back_play.setOnClickListener(this);
		bottom_left.setOnClickListener(this);
		bottom_right.setOnClickListener(this);

	}

	private void initData() {
		
		if (!TextUtils.isEmpty(mp3URL)) {
			asyncBitmapLoader=new AsyncBitmapLoader();
			// The same view can be set in two ways: a non-null return value is applied right away,
			// and the callback applies a bitmap that is handed to it later.
			Bitmap b=asyncBitmapLoader.loadBitmap(image_background,mp3URL,new AsyncBitmapLoader.ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if (b!=null) {
				image_background.setImageBitmap(b);
			}
			
		}
		// The English and Chinese texts are joined with no separator between them.
		text_english.setText(english+chinese);
		TextPaint tp =  text_english.getPaint();
		tp.setFakeBoldText(true);
		text_author.setText(authorText);
		TextPaint tp01 =  text_date.getPaint(); 
		tp01.setFakeBoldText(true);
		text_date.setText(date);
	}

	public void goBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back_play:
			String url = audio;
			// Each tap creates a new player, and prepareAsync returns before loading finishes. Any
			// of the three exceptions releases the player at once, so a bad address leaves no
			// player open.
			MediaPlayer mp = new MediaPlayer();
			Utils.playThenRelease(mp);
			try {
				mp.setDataSource(url);
				mp.prepareAsync();
			} catch (IllegalArgumentException e) {
				mp.release();
			} catch (IllegalStateException e) {
				mp.release();
			} catch (IOException e) {
				mp.release();
			}

			break;
		case R.id.bottom_left:
			// The guard compares the label text, which is set either by the database scan in
			// onCreate or after an insert below.
			if(text_view_save.getText().equals("已收藏")){
				Toast.makeText(getBaseContext(), "不可重复收藏", Toast.LENGTH_SHORT).show();
				break;
			}
			// Maps fields to columns: english goes to title, mp3URL to image, and authorText to
			// remark.
			ContentValues values=new ContentValues();
			values.put("id",id);
			values.put("ymd",date);
			values.put("title",english);
			values.put("chinese",chinese);
			values.put("image",mp3URL);
			values.put("audio",audio);
			values.put("remark",authorText);
			db.insert(values);
			// The label switches to saved without checking the result of insert.
			text_view_save.setText("已收藏");
			break;
		case R.id.bottom_right:
			showShare(english,audio);
			break;

		default:
			break;
		}
	}

	// 分享
	private void showShare(String english, String audio) {
		// The SDK is initialised on every share, before the dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText(english);
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.jpg");
		// url是分享的链接
		oks.setUrl(audio);
		// comment是对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		oks.show(this);
	}
}
