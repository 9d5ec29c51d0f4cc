/*
 * Checks PagerSlidingTabStrip against a three-page ViewPager. The strip builds one tab view per
 * page title inside its first child and shows the titles in upper case. It colours the selected
 * tab with the selectedTabTextColor attribute. It follows the pager when the page changes in code,
 * and moves the pager when a tab is tapped.
 */
package com.galmetra.android.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagerSlidingTabStripTest {

	@Test
	public void followsItsPager() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The attribute set makes the selected colour red, so Color.RED below means selected.
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.selectedTabTextColor, "#ff0000").build());
		ViewPager pager = new ViewPager(activity);
		// A minimal adapter: each page is a bare TextView added to the container, and
		// isViewFromObject compares by identity because instantiateItem returns the view itself.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "tab" + position;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(strip, new LinearLayout.LayoutParams(480, 50));
		root.addView(pager, new LinearLayout.LayoutParams(480, 400));
		activity.setContentView(root);
		// The strip is bound after the pager has its adapter, since the tab titles come from it;
		// idling then lets the tabs lay out.
		strip.setViewPager(pager);
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
		// getPageTitle gives tab1, which the strip shows as TAB1.
		assertEquals("TAB1", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Changing the page in code must recolour tab 2 without any tap on the strip.
		pager.setCurrentItem(2);
		assertEquals(Color.RED, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		// Tapping a tab drives the pager the other way, and the tapped tab takes the selected
		// colour.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.RED, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
	}
}
