/*
 * A touch state machine drives the header. dispatchTouchEvent records where a pull from the top
 * starts, moves the header down with the finger and chooses PULL or RELEASE by whether the pull
 * reached the header's height. Lifting the finger in RELEASE switches to REFRESHING and calls
 * onRefresh. setState keeps the header's padding and tip text in step with the state, and the
 * owner must call onRefreshComplete to leave REFRESHING.
 */
package com.u9.zhiwudazhanjiangshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.u9.zhiwudazhanjiangshi.R;

/**
 * A ListView that reloads when pulled down past its header and released, and tells when it comes
 * to rest on its last row.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();

		void onBottom();
	}

	/**
	 * DONE hides the header, PULL and RELEASE follow the finger, and REFRESHING holds the header
	 * fully open.
	 */
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private final View header;
	private final TextView tipsTextView;
	/**
	 * Measured once; a top padding of minus this height hides the header completely.
	 */
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	/** Where a pull from the top began; -1 while there is none. */
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.head, this, false);
		tipsTextView = (TextView) header.findViewById(R.id.head_tipsTextView);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		header.setPadding(0, -headerHeight, 0, 0);
		// Added as not selectable, so taps on the header do not count as item clicks.
		addHeaderView(header, null, false);
		setOnScrollListener(this);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Puts the header back at rest once a reload has ended. */
	public void onRefreshComplete() {
		setState(DONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The hidden header has no height, so at the top the first row may be the first child.
			if (startY < 0 && (getChildCount() == 0
					|| getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= 0)) {
				startY = ev.getY();
			}
			// With a 60 px header, a touch down at 100 that moves to 400 gives 300: RELEASE, with
			// a top padding of 240.
			int pulled = (int) (ev.getY() - startY);
			// A refresh in progress ignores further pulls, and an upward move changes nothing.
			if (startY >= 0 && state != REFRESHING && pulled > 0) {
				setState(pulled >= headerHeight ? RELEASE : PULL);
				header.setPadding(0, pulled - headerHeight, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Cleared so the next gesture measures from its own start.
			startY = -1;
			if (state == RELEASE && refreshListener != null) {
				setState(REFRESHING);
				refreshListener.onRefresh();
			} else if (state != REFRESHING) {
				setState(DONE);
			}
			break;
		}
		// The event still reaches the list, so it scrolls and handles clicks as usual.
		return super.dispatchTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		if (state == REFRESHING) {
			// Zero padding keeps the whole header showing while the reload runs.
			header.setPadding(0, 0, 0, 0);
			tipsTextView.setText(R.string.pull_to_refresh_refreshing_label);
		} else if (state == RELEASE) {
			tipsTextView.setText(R.string.pull_to_refresh_release_label);
		} else {
			tipsTextView.setText(R.string.pull_to_refresh_pull_label);
			if (state == DONE) {
				header.setPadding(0, -headerHeight, 0, 0);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && state != REFRESHING && refreshListener != null
				&& getCount() > getHeaderViewsCount() && getLastVisiblePosition() == getCount() - 1) {
			refreshListener.onBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
