/*
 * Fragment for the word-study home screen. It reads study progress and state strings from the
 * "DXBEIKAO" shared preferences, which other screens write, and shows them. It also labels the
 * start button from have_do_three. A tap on the start button opens a screen chosen by that label's
 * text. Every other entry opens only once have_do_three is non-empty, and otherwise shows a toast.
 * When RequestStudy returns result code 21 with "data" equal to "1", the fragment re-reads the
 * preferences and switches the label to "开启测试", so the next tap on the start button opens the
 * random test.
 */
package com.renraro.dxbeikao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dy.ustc.sortlistviewdemo.NewWordsActivity;
import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.business.RequestStudy;
import com.renraro.dxbeikao.exercise.ExerciseModel;
import com.renraro.dxbeikao.exercise.HaveExerciseModel;
import com.renraro.dxbeikao.exercise.RandomWordsTest;
import com.renraro.dxbeikao.utils.Utils;

public class StudyWord extends Fragment implements View.OnClickListener {
    private View view;// 填充视图对象
    private SharedPreferences sharedata;
    private RelativeLayout begin_study_layout;//开始学习
    private RelativeLayout exercise_model;// 练习模块
    private RelativeLayout have_do_exercise;//已学练习
    private RelativeLayout word_book;//生词本
    private RelativeLayout freedom_model;//自由拼读模式
    private RelativeLayout random_model;//随机检测模式
   private TextView do_danci;//学习单词
    private TextView do_xuexiliang;//学习量
    private TextView kaiqi_type;//开启测试
    private String dailyword;//学习量
    private String wait_word_position;//待学的单词个数
    private String have_do_three ;//学习状态
    private String ceshi_type;//测试状态
    
    
	/**
	 * Builds a fragment that carries the given string under the "hello" argument key.
	 */
	static StudyWord newInstance(String string) {
		StudyWord newFragment = new StudyWord();
		Bundle bundle = new Bundle();
		bundle.putString("hello", string);
		newFragment.setArguments(bundle);
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_xuedancipage, null);
		// This is the same "DXBEIKAO" file where WaitRemember stores wait_word_position. Each
		// missing key reads as an empty string.
		sharedata = getActivity().getBaseContext().getSharedPreferences("DXBEIKAO", Context.MODE_PRIVATE);
		//从本地文件中获取学习量
				    dailyword = sharedata.getString("dailyword","");
				    //点击了测试交互的状态变量
				    have_do_three = sharedata.getString("have_do_three","");
				    //测试状态
				    ceshi_type = sharedata.getString("ceshi_type","");
				    //待学的单词的位置
				    wait_word_position = sharedata.getString("wait_word_position","");
        initView();
		return view;
	}

	private void initView() {
        //从待学的单词位置
		do_danci =(TextView) view.findViewById(R.id.do_danci);
        // The stored position string is shown as it is, for example "12". When it is unset, the
        // layout's own text stays.
        if(!TextUtils.isEmpty(wait_word_position)){
        	do_danci.setText(wait_word_position);
        }
        //从学习量
        do_xuexiliang = (TextView) view.findViewById(R.id.do_xuexiliang);
        if(!Utils.isEmpty(dailyword)){
        	do_xuexiliang.setText(dailyword);
   }

        kaiqi_type = (TextView) view.findViewById(R.id.kaiqi_type);
        if(!Utils.isEmpty(have_do_three)&&Utils.isEmpty(have_do_three)){
        	kaiqi_type.setText("开启测试");
        }
        // The net effect is that a non-empty have_do_three labels the button "学单词", which opens
        // the word pages. An empty value gives "马上开启", which leads to RequestStudy.
        if(!Utils.isEmpty(have_do_three)&&!Utils.isEmpty(have_do_three)){
        	kaiqi_type.setText("学单词");
        }
        
        else{
        	kaiqi_type.setText("马上开启");
        }
		
		begin_study_layout = (RelativeLayout) view.findViewById(R.id.begin_study_layout);
		exercise_model = (RelativeLayout) view.findViewById(R.id.exercise_model);
		have_do_exercise = (RelativeLayout) view.findViewById(R.id.have_do_exercise);
		word_book = (RelativeLayout) view.findViewById(R.id.word_book);
		freedom_model = (RelativeLayout) view.findViewById(R.id.freedom_model);
		random_model = (RelativeLayout) view.findViewById(R.id.random_model);
		//注册监听器
		begin_study_layout.setOnClickListener(this);
		exercise_model.setOnClickListener(this);
		have_do_exercise.setOnClickListener(this);
		word_book.setOnClickListener(this);
		random_model.setOnClickListener(this);
		freedom_model.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		 // This is re-read on every click, so a value saved by another screen since the view was
		 // built unlocks the gated modes without recreating the fragment.
		 have_do_three = sharedata.getString("have_do_three","");
		switch (view.getId()) {
		//开始学习
		case R.id.begin_study_layout:
			// The label text picks the screen. "马上开启" opens RequestStudy for a result (code 100),
			// "开启测试" and "再来一组" open RandomWordsTest, and "学单词" opens the word pages.
			if(kaiqi_type.getText().equals("马上开启")){
			Intent intent = new Intent(getActivity(), RequestStudy.class);
			startActivityForResult(intent, 100);
			}
			if(kaiqi_type.getText().equals("学单词")){
				startActivity(new Intent(getActivity(), WordActivityViewPager.class));
			}
			if(kaiqi_type.getText().equals("再来一组")||kaiqi_type.getText().equals("开启测试")){
				//随机测试
					Intent intent = new Intent(getActivity(),RandomWordsTest.class);
					startActivity(intent);
			};
			break;
		//练习模式
		case R.id.exercise_model:
			//判断是否有学习过，未学习过不能看到没学过的单词
			 if(!Utils.isEmpty(have_do_three)){
				 Intent intent1 = new Intent(getActivity(),ExerciseModel.class);
				 startActivity(intent1);
			 }else{
				 Toast.makeText(getActivity(), "请先开启学习!", Toast.LENGTH_SHORT).show();
			 }
			break;
			//已学练习
		case R.id.have_do_exercise:
			// This uses the same gate as the exercise mode: the already-studied practice opens
			// only after have_do_three has been saved.
			if(!Utils.isEmpty(have_do_three)){
				 Intent intent2 = new Intent(getActivity(),HaveExerciseModel.class);
				 startActivity(intent2);
			 }else{
				 Toast.makeText(getActivity(), "请先开启学习!", Toast.LENGTH_SHORT).show();
			 }
			break;
			//生词本
		case R.id.word_book:
			if(!Utils.isEmpty(have_do_three)){
				 // The new-words book is gated in the same way as the other modes.
				 Intent intent3 = new Intent(getActivity(),NewWordsActivity.class);
				 startActivity(intent3);
			 }else{
				 Toast.makeText(getActivity(), "请先开启学习!", Toast.LENGTH_SHORT).show();
			 }
			break;
			//自由拼读模式
		case R.id.freedom_model:
			if(!Utils.isEmpty(have_do_three)){
				 // Free spelling mode opens the same WordActivityViewPager as the "学单词" label
				 // does.
				 Intent intent4 = new Intent(getActivity(),WordActivityViewPager.class);
				 startActivity(intent4);
			 }else{
				 Toast.makeText(getActivity(), "请先开启学习!", Toast.LENGTH_SHORT).show();
			 }
			break;
			//随机检测模式
		case R.id.random_model:
			if(!Utils.isEmpty(have_do_three)){
				 // Random check mode opens the same RandomWordsTest as the "开启测试" label does, but
				 // it is gated on have_do_three rather than on the label.
				 Intent intent5 = new Intent(getActivity(),RandomWordsTest.class);
				 startActivity(intent5);
			 }else{
				 Toast.makeText(getActivity(), "请先开启学习!", Toast.LENGTH_SHORT).show();
			 }
			break;
		}
	}

	/***
	 * 此方法监听单词界面的回调,获得一些值
	 * 
	 ***/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 21 is handled, and requestCode is not checked. The flag "1" signals
		// that new values were saved, so they are read from preferences rather than from the
		// intent.
		if(21 == resultCode){
			String flag = data.getExtras().getString("data");
			if(flag.equals("1")){
				//从本地文件中获取学习量
			    dailyword = sharedata.getString("dailyword","");
			    if(!Utils.isEmpty(dailyword)){
			        do_xuexiliang.setText(dailyword);
			    }
			    have_do_three = sharedata.getString("have_do_three","");
					if(!Utils.isEmpty(have_do_three)){
						// With this label, begin_study_layout opens the random test.
						kaiqi_type.setText("开启测试");
					}
			}
		};
		// The superclass runs for every result, after any local update.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
