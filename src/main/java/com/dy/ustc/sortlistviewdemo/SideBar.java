/*
 * Letter index strip. onDraw splits the view height into equal slots, one per entry of b, and
 * paints each letter centred in its slot, highlighting the one in choose. dispatchTouchEvent maps
 * the touch y to a slot; when the slot changes, it records it, tells the listener and shows the
 * letter in the optional dialog. Lifting or cancelling clears the selection and hides the dialog,
 * and every event redraws the strip.
 */
package com.dy.ustc.sortlistviewdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：A-Z 和 #，手指所在的字母回调给监听器，并在中间的提示框里显示
 */
public class SideBar extends View {
	public static final String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no letter is under the finger; only touch handling changes this value.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division: a 550 px view gives 20 px slots and leaves 10 px unused at the bottom.
		int singleHeight = getHeight() / b.length;
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#2E9E5B") : Color.DKGRAY);
			float xPos = getWidth() / 2 - paint.measureText(b[i]) / 2;
			// The text baseline sits at the bottom edge of slot i.
			canvas.drawText(b[i], xPos, singleHeight * i + singleHeight, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: height 540 and 27 entries with y = 100 gives (int)(100 / 540 * 27) = 5, which
		// is "F". Values outside 0..26 are ignored below.
		int c = (int) (event.getY() / getHeight() * b.length);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (listener != null) {
				listener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Consumes every touch so that the strip keeps receiving the whole gesture.
		return true;
	}
}
