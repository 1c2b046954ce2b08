/*
 * Chooser screen for a written exercise with three rows: one opens ListenExercise, one opens
 * TranslateExercise, and one cancels. Every choice, and any touch that no row handles, ends this
 * activity.
 */
package com.renraro.dxbeikao.exercise;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.renraro.dxbeikao.R;
import com.renraro.dxbeikao.activity.BaseActivity;

/**
 * 做笔试题的弹出窗口
 * 
 * @classname~~ExerciseModel.java
 * 
 */
public class ExerciseModel extends BaseActivity implements View.OnClickListener {
	private RelativeLayout listen_exercise;
	private RelativeLayout translate_exercise;
	private RelativeLayout cancel_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_model);
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {

		listen_exercise = (RelativeLayout) findViewById(R.id.listen_exercise);
		translate_exercise = (RelativeLayout) findViewById(R.id.translate_exercise);
		cancel_action = (RelativeLayout) findViewById(R.id.cancel_action);

		listen_exercise.setOnClickListener(this);
		translate_exercise.setOnClickListener(this);
		cancel_action.setOnClickListener(this);
	}

	/**
	 * 实现触摸屏关闭
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so tapping outside
		// the three rows closes the chooser.
		finish();
		return true;
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.listen_exercise:
			Intent listenExercise = new Intent(ExerciseModel.this,
					ListenExercise.class);// 跳转到ListenExercise
			startActivity(listenExercise);// 启动intent
			// Finishing after starting the exercise removes the chooser from the back stack, so
			// Back from the exercise does not return here.
			finish();
			break;
		case R.id.translate_exercise:
			Intent translateExercise = new Intent(ExerciseModel.this,
					TranslateExercise.class);
			startActivity(translateExercise);
			finish();
			break;
		case R.id.cancel_action:
			finish();
			break;
		default:
			break;
		}
	}
}
