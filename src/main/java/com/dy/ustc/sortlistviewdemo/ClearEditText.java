/*
 * Adds a clear icon to a text field. The constructor loads the icon once, and a text watcher sets
 * it as the right compound drawable whenever the text is non-empty and removes it when the text is
 * empty. A touch released to the right of the content area clears the text, and the watcher then
 * hides the icon.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.renraro.dxbeikao.R;

/**
 * 有内容时右侧显示清除按钮，点它清空输入
 */
public class ClearEditText extends EditText {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
		// setCompoundDrawables draws using the bounds already set on the drawable, so without this
		// call the icon would have zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				setClearIconVisible(s.length() > 0);
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getTotalPaddingRight includes the drawable's width, so the tap zone covers the icon plus
		// the right padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// Only the right slot changes; the left, top and bottom drawables are put back as they
		// were.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}
}
