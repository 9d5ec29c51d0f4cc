/*
 * Lets the ViewPager's touch paging be switched off at run time. One flag is read by both touch
 * callbacks, so toggling it takes effect on the next event.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setNoScroll(true); pages then change only through
 * setCurrentItem (the tabs).
 */
public class MyNoScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public MyNoScrollViewPager(Context context) {
		super(context);
	}

	public MyNoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Both intercept and touch handling must be blocked; blocking only one would still let a
		// drag start or continue a page swipe.
		return !noScroll && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !noScroll && super.onTouchEvent(event);
	}
}
