/*
 * A vertical LinearLayout whose children are, in order, a header bar, the content view from the
 * layout and a footer bar. A pull moves only the header's top margin, which rests at minus one bar
 * height. Raising the margin slides the header into view, and lowering it lifts the whole column
 * so the footer rises from below. onInterceptTouchEvent decides when a drag becomes a pull,
 * onTouchEvent moves the margin and calls a listener on release, and the finish methods return the
 * view to IDLE.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Pull view (after AbAndroid's): wraps one list or scroll view from the layout. Pulling down at the
 * top shows the header and, once it is pulled past its height, refreshes on release; pulling up at
 * the bottom shows the footer and loads more on release. The view stays in that state until
 * onHeaderRefreshFinish or onFooterLoadFinish.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/**
	 * A new pull starts only from IDLE; REFRESHING and LOADING last until the matching finish
	 * call.
	 */
	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private View contentView;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private int state = IDLE;
	private float lastY;

	public AbPullToRefreshView(Context context) {
		super(context);
		init();
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		headerView = makeBar("下拉刷新");
		addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
		setHeaderOffset(-headerHeight);
	}

	private TextView makeBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addFooter();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		addFooter();
	}

	/**
	 * The content is the child after the header; the footer goes after it.
	 */
	private void addFooter() {
		// Runs from onFinishInflate or onAttachedToWindow, whichever first finds the content
		// child; the null check makes the later call do nothing. With no content child no footer
		// is added, and a pull-up then never starts.
		if (footerView != null || getChildCount() < 2)
			return;
		contentView = getChildAt(1);
		footerView = makeBar("加载更多");
		footerView.setVisibility(GONE);
		addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
	}

	private void setHeaderOffset(int top) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = top;
		headerView.setLayoutParams(params);
	}

	private int headerOffset() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private boolean contentAtTop() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			View first = list.getChildAt(0);
			// An empty list counts as at its top; otherwise the first item must be visible and its
			// top must not be above the list's top padding.
			return list.getCount() == 0 || (list.getFirstVisiblePosition() == 0 && first != null
					&& first.getTop() >= list.getPaddingTop());
		}
		// Other content is at its top when it is not scrolled, and missing content counts as at
		// its top.
		return contentView == null || contentView.getScrollY() <= 0;
	}

	private boolean contentAtBottom() {
		if (contentView instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) contentView;
			View last = list.getChildAt(list.getChildCount() - 1);
			return list.getCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1 && last != null
					&& last.getBottom() <= list.getHeight());
		}
		if (contentView instanceof ScrollView) {
			View child = ((ScrollView) contentView).getChildAt(0);
			// A ScrollView is at its end once its scroll position plus its height reaches its
			// child's height; any other non-list content always counts as at its end.
			return child == null || contentView.getScrollY() + contentView.getHeight() >= child.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only the start is recorded; intercepted moves do not update lastY, so startPull
			// measures from the press.
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the content, which gets a cancel, and the
			// later moves go to onTouchEvent.
			return startPull(event.getRawY() - lastY);
		}
		return false;
	}

	/**
	 * Starts a pull when the finger moves down with the content at its top, or up with the content
	 * at its end.
	 */
	private boolean startPull(float dy) {
		if (state != IDLE)
			return false;
		if (dy > 0 && pullRefreshEnable && headerRefreshListener != null && contentAtTop()) {
			state = PULL_DOWN;
			return true;
		}
		if (dy < 0 && loadMoreEnable && footerLoadListener != null && footerView != null && contentAtBottom()) {
			state = PULL_UP;
			// The footer is shown only once a pull-up starts, so the content otherwise reaches the
			// bottom.
			footerView.setVisibility(VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// no child took the touch: follow it from here
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Lets a drag that began on empty space turn into a pull; otherwise the move is just
			// consumed.
			if (state == IDLE && !startPull(y - lastY))
				return true;
			// Half the finger distance, for resistance: with 120 px bars (60 dp at density 2), a
			// 240 px drag down moves the margin from -120 to 0 and arms the refresh.
			int dy = (int) ((y - lastY) / 2);
			lastY = y;
			if (state == PULL_DOWN) {
				setHeaderOffset(Math.max(-headerHeight, headerOffset() + dy));
				headerView.setText(headerOffset() >= 0 ? "松开刷新" : "下拉刷新");
			} else if (state == PULL_UP) {
				setHeaderOffset(Math.min(-headerHeight, headerOffset() + dy));
				// Loading is armed once the column is lifted one further bar height, to -2 ×
				// headerHeight.
				footerView.setText(headerOffset() <= -2 * headerHeight ? "松开加载" : "加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release or cancel, an armed pull pins its bar in place and calls its listener,
			// and an unarmed pull snaps back. Both listeners are non-null here because startPull
			// required them.
			if (state == PULL_DOWN && headerOffset() >= 0) {
				state = REFRESHING;
				setHeaderOffset(0);
				headerView.setText("正在刷新...");
				headerRefreshListener.onHeaderRefresh(this);
			} else if (state == PULL_UP && headerOffset() <= -2 * headerHeight) {
				state = LOADING;
				setHeaderOffset(-2 * headerHeight);
				footerView.setText("正在加载...");
				footerLoadListener.onFooterLoad(this);
			} else if (state == PULL_DOWN || state == PULL_UP) {
				reset();
			}
			return true;
		}
		return state != IDLE;
	}

	private void reset() {
		state = IDLE;
		setHeaderOffset(-headerHeight);
		headerView.setText("下拉刷新");
		if (footerView != null)
			footerView.setVisibility(GONE);
	}

	/**
	 * Hides the header after a refresh.
	 */
	public void onHeaderRefreshFinish() {
		// Acts only while refreshing, so a stray or repeated call does not cancel a pull or a
		// load.
		if (state == REFRESHING)
			reset();
	}

	/**
	 * Hides the footer after a load.
	 */
	public void onFooterLoadFinish() {
		if (state == LOADING)
			reset();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}
}
