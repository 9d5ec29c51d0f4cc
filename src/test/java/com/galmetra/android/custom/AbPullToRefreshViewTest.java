/*
 * Checks the two gestures of AbPullToRefreshView on a two-row ListView inside it. A downward drag
 * calls the header refresh listener and an upward drag calls the footer load listener, counted in
 * refreshes and loads. Each gesture is ignored while its own previous run is unfinished, and it is
 * reopened by onHeaderRefreshFinish or onFooterLoadFinish.
 */
package com.galmetra.android.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbPullToRefreshViewTest {

	private int refreshes;
	private int loads;

	/**
	 * Sends one full gesture at x 50: down at fromY, a 10 px move in the drag's direction, a move
	 * to toY, then up. Example: drag(100, 500) moves to 110 and then to 500.
	 */
	private void drag(AbPullToRefreshView view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float step = fromY + (toY > fromY ? 10 : -10);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void pullsRefreshAndLoadMoreUntilFinished() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AbPullToRefreshView pullView = new AbPullToRefreshView(activity, null);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		pullView.addView(list);
		activity.setContentView(pullView);
		pullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				refreshes++;
			}
		});
		pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				loads++;
			}
		});
		// Idles so the view is laid out before any touch event arrives.
		shadowOf(Looper.getMainLooper()).idle();

		drag(pullView, 100, 500);
		assertEquals(1, refreshes);
		// still refreshing: a second pull is ignored until the refresh is finished
		drag(pullView, 100, 500);
		assertEquals(1, refreshes);
		// Finishing the refresh is what lets a later pull trigger it again.
		pullView.onHeaderRefreshFinish();

		drag(pullView, 500, 100);
		assertEquals(1, loads);
		// The load is finished before the last pull, and that pull gives the second refresh.
		pullView.onFooterLoadFinish();
		drag(pullView, 100, 500);
		assertEquals(2, refreshes);
	}
}
