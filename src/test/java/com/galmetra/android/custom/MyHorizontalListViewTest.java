/*
 * Checks that MyHorizontalListView lays out its adapter's views left to right from the first item,
 * creating only the ones that fit its width. It also checks that a tap reaches the standard
 * OnItemClickListener with the position under the finger. The adapter builds fixed 100 by 100 text
 * views, and the list is 300 by 100.
 */
package com.galmetra.android.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyHorizontalListViewTest {

	/**
	 * -1 until a click is reported.
	 */
	private int tapped = -1;

	@Test
	public void laysOutItemsAndReportsTap() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyHorizontalListView list = new MyHorizontalListView(activity, null);
		FrameLayout root = new FrameLayout(activity);
		root.addView(list, new FrameLayout.LayoutParams(300, 100));
		activity.setContentView(root);
		// Resource id 0 is passed because getView is overridden and never inflates it.
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b", "c", "d", "e"}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = new TextView(parent.getContext());
				item.setWidth(100);
				item.setHeight(100);
				// The 10 px padding lies inside the 100 px width, so it does not change where
				// items start.
				item.setPadding(0, 0, 10, 0);
				item.setText(getItem(position));
				return item;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tapped = position;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		// three 100 px items fill the 300 px list, from the first one
		assertEquals(3, list.getChildCount());
		assertEquals("a", ((TextView) list.getChildAt(0)).getText().toString());
		// Example: items start at 0, 100 and 200, so the third item's left edge is 200; d and e
		// would start at 300 and beyond and get no view.
		assertEquals(200, list.getChildAt(2).getLeft());

		int[] at = new int[2];
		list.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		// x 150 is the middle of the second item (100 to 200) and y 50 is mid height, both offset
		// by the list's on-screen position.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 150, at[1] + 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + 150, at[1] + 50, 0));
		// One second of looper time lets any delayed tap handling deliver the click before the
		// check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, tapped);
	}
}
