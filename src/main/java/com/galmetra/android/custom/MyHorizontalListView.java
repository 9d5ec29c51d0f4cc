/*
 * Each layout pass turns a scroll change into a shift dx = currentX - scrollX. Children that the
 * shift moves fully off either side go into removedViews, views for the gaps are fetched from the
 * adapter with those as convertView, and the children are laid end to end from displayOffset.
 * Gestures only change the Scroller or scrollX and request a layout; onLayout applies them and
 * posts a ListLayoutRunnable while the Scroller is unfinished. maxX stays at Integer.MAX_VALUE
 * until the last item has been added.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal list (after DevSmart's HorizontalListView): lays the adapter's views out left to right
 * from scrollX, recycles the ones scrolled off either edge and reports taps through the
 * AdapterView listeners. Child i shows adapter position leftViewIndex + 1 + i.
 */
public class MyHorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * The adapter position just left of the first child, -1 at the start.
	 */
	int leftViewIndex = -1;
	/**
	 * Next adapter position to add on the right, one past the last child.
	 */
	private int rightViewIndex = 0;
	/**
	 * scrollX as of the last layout; its difference from scrollX is the shift still to apply.
	 */
	private int currentX;
	/**
	 * Where the next layout scrolls to; the gestures move it.
	 */
	int scrollX;
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left edge of the first child, in this view's coordinates.
	 */
	private int displayOffset = 0;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Queue<View> removedViews = new LinkedList<View>();
	OnItemSelectedListener onItemSelectedListener;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	boolean dataChanged = false;
	private final ListDataObserver dataObserver = new ListDataObserver(this);

	public MyHorizontalListView(Context context) {
		super(context);
		initView();
	}

	public MyHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		scrollX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new ListGestureListener(this));
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = listAdapter;
		// The old adapter is unregistered first so its changes no longer reach this view; reset
		// then drops all children and indexes.
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInLayout(child, viewPos, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		// After a data change, all children are dropped and rebuilt from position 0, but scrollX
		// is set to the old position so this pass scrolls straight back there.
		if (dataChanged) {
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			scrollX = oldCurrentX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			scrollX = scroller.getCurrX();
		// scrollX is clamped to 0 through maxX, and reaching either end also stops a fling.
		if (scrollX <= 0) {
			scrollX = 0;
			scroller.forceFinished(true);
		}
		if (scrollX >= maxX) {
			scrollX = maxX;
			scroller.forceFinished(true);
		}
		// Removal runs before filling so that removed views are ready for reuse as convertView.
		int dx = currentX - scrollX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = scrollX;
		if (!scroller.isFinished())
			post(new ListLayoutRunnable(this));
	}

	private void fillList(int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null)
			edge = child.getRight();
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null)
			edge = child.getLeft();
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1)
				maxX = currentX + rightEdge - getWidth();
			if (maxX < 0)
				maxX = 0;
			rightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, int dx) {
		// Each view added on the left moves displayOffset back by its width, so the old first
		// child keeps its place.
		while (leftEdge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A child whose right edge is at or left of 0 after the shift is removed, and its width
		// moves displayOffset to where the next child begins.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// On the right, a child that starts at or beyond the width is removed, and rightViewIndex
		// steps back so that position is fetched again later.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() == 0)
			return;
		// The shift is applied once here, and children are placed back to back from top 0 at their
		// measured size.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
			left += childWidth;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// Children see each event first, and the detector sees every event as well, so a drag that
		// starts on a child still scrolls the list.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	boolean onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// Velocity is negated because a leftward fling (negative velocityX) must raise
			// scrollX; the fling is bounded to 0 through maxX.
			scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	boolean onDownEvent(MotionEvent e) {
		// A touch down stops a running fling so the list holds still under the finger.
		scroller.forceFinished(true);
		return true;
	}
}
