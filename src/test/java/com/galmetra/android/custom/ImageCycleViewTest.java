/*
 * Checks ImageCycleView's banner carousel with three BannerModels. Its listener's displayImage
 * records each page's image view by URL without loading anything, and onImageClick records the
 * banner and position. The pager starts at item 1 and moves on one item per 3 s of looper time. A
 * tap on a recorded view must report the banner that view shows and that banner's index.
 */
package com.galmetra.android.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.galmetra.android.model.BannerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageCycleViewTest {

	/**
	 * Filled through displayImage and keyed by banner URL, so each banner's view can be found and
	 * tapped.
	 */
	private final Map<String, MyImageView> shown = new HashMap<String, MyImageView>();
	private BannerModel tapped;
	/**
	 * -1 until a tap arrives.
	 */
	private int tappedPosition = -1;

	@Test
	public void cyclesAndReportsTappedBanner() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageCycleView cycle = new ImageCycleView(activity, null);
		FrameLayout root = new FrameLayout(activity);
		root.addView(cycle, new FrameLayout.LayoutParams(480, 200));
		activity.setContentView(root);
		List<BannerModel> banners = new ArrayList<BannerModel>();
		for (int i = 0; i < 3; i++) {
			BannerModel banner = new BannerModel();
			// Loopback URLs are used only as keys here; displayImage never fetches them.
			banner.img = "http://127.0.0.1/banner" + i + ".jpg";
			banners.add(banner);
		}
		cycle.setImageResources(banners, new ImageCycleView.OnPageClickListener() {
			@Override
			public void onImageClick(BannerModel banner, int position, View imageView) {
				tapped = banner;
				tappedPosition = position;
			}

			@Override
			public void displayImage(String imageUrl, MyImageView imageView) {
				shown.put(imageUrl, imageView);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// After setup the carousel shows pager item 1, not 0.
		assertEquals(1, cycle.viewPager.getCurrentItem());

		// one page on every 3 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(2, cycle.viewPager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(3, cycle.viewPager.getCurrentItem());

		// The tap goes to banner 1's recorded view, and the listener must get banner 1 and
		// position 1.
		shown.get(banners.get(1).img).performClick();
		assertSame(banners.get(1), tapped);
		assertEquals(1, tappedPosition);
	}
}
