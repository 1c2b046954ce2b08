/*
 * onTouchEvent tracks one vertical drag that starts with the header visible and switches the
 * header label as the pull passes pullDistance. On release beyond it, it sets refreshing and calls
 * onRefresh. refreshing blocks new pulls until the caller calls onRefreshComplete, and every event
 * still goes to ListView for scrolling.
 */
package com.renraro.dxbeikao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：第 0 行是提示头，在列表顶部下拉超过一定距离后松手即回调 onRefresh，
 * 数据加载完由调用方执行 onRefreshComplete。
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();

		void onMore();
	}

	private static final String PULL_TEXT = "下拉刷新";
	private static final String RELEASE_TEXT = "松开刷新";
	private static final String REFRESHING_TEXT = "正在刷新...";

	private OnRefreshListener refreshListener;
	private TextView headView;
	private float downY = -1;
	private boolean refreshing;
	private final float pullDistance;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, e.g. 180 px at density 3.0.
		pullDistance = 60 * context.getResources().getDisplayMetrics().density;
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setPadding(0, 12, 0, 12);
		headView.setText(PULL_TEXT);
		// The header is not selectable and sits at position 0, so item positions in list callbacks
		// are one higher than adapter indexes.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headView.setText(PULL_TEXT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a touch that began with the list scrolled down, so that gesture never
			// refreshes.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing) {
				// With pullDistance 180, a drag from y 100 to 300 is 200 px and shows the release
				// text.
				headView.setText(ev.getY() - downY > pullDistance ? RELEASE_TEXT : PULL_TEXT);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (downY >= 0 && !refreshing && ev.getY() - downY > pullDistance
					&& refreshListener != null) {
				refreshing = true;
				headView.setText(REFRESHING_TEXT);
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
