package com.galmetra.android.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.galmetra.android.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal list (after MeetMe's HorizontalListView): lays the adapter's views out left to right
 * with a divider between them, scrolls and flings them, recycles the ones off screen and reports
 * taps as item clicks. Attributes: android:divider, dividerWidth, android:fadingEdgeLength and
 * android:requiresFadingEdge.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	protected ListAdapter adapter;
	private final ListDataObserver dataObserver = new ListDataObserver(this);
	final GestureDetector gestureDetector;
	private final Scroller scroller;
	private final Queue<View> removedViews = new LinkedList<View>();
	private final Rect dividerRect = new Rect();
	private Drawable divider;
	private int dividerWidth;
	/**
	 * The adapter positions of the first and last child.
	 */
	private int leftViewIndex;
	private int rightViewIndex;
	private int currentX;
	/**
	 * Where the next layout scrolls to.
	 */
	protected int nextX;
	private int maxX;
	private int displayOffset;
	boolean dataChanged = false;
	/**
	 * Cleared whenever the data changes.
	 */
	boolean dataNotified = false;
	private View touchedChild;
	private OnItemClickListener onItemClickListener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureListener());
		setOnTouchListener(new ListTouchForwarder(this));
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth,
				divider != null ? divider.getIntrinsicWidth() : 0);
		if (a.getInt(R.styleable.HorizontalListView_android_requiresFadingEdge, 0) != 0) {
			setHorizontalFadingEdgeEnabled(true);
			setFadingEdgeLength(a.getDimensionPixelSize(R.styleable.HorizontalListView_android_fadingEdgeLength, 0));
		}
		a.recycle();
		resetList();
	}

	void resetList() {
		leftViewIndex = -1;
		rightViewIndex = -1;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		removeAllViewsInLayout();
	}

	/**
	 * Un-presses the child under the finger, when the data under it changes.
	 */
	void refreshChildState() {
		if (touchedChild != null) {
			touchedChild.setPressed(false);
			refreshDrawableState();
			touchedChild = null;
		}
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
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		resetList();
		requestLayout();
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Scrolls smoothly so that x is the left edge of the visible part.
	 */
	protected void scrollToX(int x) {
		scroller.startScroll(nextX, 0, x - nextX, 0);
		requestLayout();
	}

	/**
	 * Called with the new scroll position on each layout; a subclass may follow it.
	 */
	protected void onListScrolled(int x) {
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		if (dataChanged) {
			int oldX = currentX;
			resetList();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			nextX = scroller.getCurrX();
		if (nextX < 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX > maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		int dx = currentX - nextX;
		removeNonVisibleChildren(dx);
		fillList(dx);
		positionChildren(dx);
		currentX = nextX;
		onListScrolled(currentX);
		if (!scroller.isFinished())
			post(new LayoutRequester(this));
	}

	private void measureChild(View child, ViewGroup.LayoutParams params) {
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
				getPaddingTop() + getPaddingBottom(), params.height);
		child.measure(widthSpec, heightSpec);
	}

	private void addChild(View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null)
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInLayout(child, viewPos, params, true);
		measureChild(child, params);
	}

	private void fillList(int dx) {
		View last = getChildAt(getChildCount() - 1);
		int rightEdge = last != null ? last.getRight() + dividerWidth : 0;
		while (rightEdge + dx < getWidth() && rightViewIndex + 1 < adapter.getCount()) {
			rightViewIndex++;
			if (leftViewIndex < 0)
				leftViewIndex = rightViewIndex;
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addChild(child, -1);
			rightEdge += child.getMeasuredWidth() + dividerWidth;
			if (rightViewIndex == adapter.getCount() - 1)
				maxX = Math.max(0, currentX + rightEdge - dividerWidth - getWidth());
		}
		View first = getChildAt(0);
		int leftEdge = first != null ? first.getLeft() - dividerWidth : 0;
		while (leftEdge + dx > 0 && leftViewIndex >= 1) {
			leftViewIndex--;
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addChild(child, 0);
			leftEdge -= child.getMeasuredWidth() + dividerWidth;
			displayOffset -= child.getMeasuredWidth() + dividerWidth;
		}
	}

	private void removeNonVisibleChildren(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0 && getChildCount() > 1) {
			displayOffset += child.getMeasuredWidth() + dividerWidth;
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth() && getChildCount() > 1) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionChildren(int dx) {
		if (getChildCount() == 0)
			return;
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + dividerWidth;
		}
	}

	/**
	 * The adapter position of the first child.
	 */
	@Override
	public int getFirstVisiblePosition() {
		return leftViewIndex;
	}

	@Override
	public int getLastVisiblePosition() {
		return rightViewIndex;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (divider == null || dividerWidth == 0)
			return;
		for (int i = 0; i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			dividerRect.set(child.getRight(), getPaddingTop(), child.getRight() + dividerWidth, getHeight() - getPaddingBottom());
			divider.setBounds(dividerRect);
			divider.draw(canvas);
		}
	}

	/**
	 * The child under the point, or -1.
	 */
	private int childIndexAt(float x, float y) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains((int) x, (int) y))
				return i;
		}
		return -1;
	}

	/**
	 * A tap on the child at index: clicks its item. VideoCoverGallery also selects it.
	 */
	protected void onChildTapped(int index) {
		View child = getChildAt(index);
		int position = leftViewIndex + index;
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(this, child, position, adapter.getItemId(position));
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			int index = childIndexAt(e.getX(), e.getY());
			if (index >= 0) {
				touchedChild = getChildAt(index);
				touchedChild.setPressed(true);
				refreshDrawableState();
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			refreshChildState();
			getParent().requestDisallowInterceptTouchEvent(true);
			nextX += (int) distanceX;
			requestLayout();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			refreshChildState();
			int index = childIndexAt(e.getX(), e.getY());
			if (index >= 0)
				onChildTapped(index);
			return true;
		}
	}
}
