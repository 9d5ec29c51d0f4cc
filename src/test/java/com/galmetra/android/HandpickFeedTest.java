/*
 * Opens HandpickViewActivity against the test server and checks three things. The list sections
 * match feed.videos and feed.topBanners. A tap on the visible carousel page opens
 * DetailMovieActivity for the first top banner. A failing section URL shows the error page, whose
 * refresh button loads the feed. The open helper treats the video list appearing inside stateView
 * as a loaded feed, and the error test waits for the refresh button instead.
 */
package com.galmetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.galmetra.android.util.ApiUrls;

import java.time.Duration;

/** The handpicked feed, loaded from the API stand-in, and its carousel. */
@RunWith(RobolectricTestRunner.class)
public class HandpickFeedTest {

	private HandpickViewActivity feed;

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	private void open() throws Exception {
		feed = Robolectric.buildActivity(HandpickViewActivity.class).setup().get();
		// The list sits inside stateView only after the feed has loaded, so its presence ends the
		// wait.
		assertTrue(TestHost.waitFor(() -> feed.stateView.findViewById(R.id.handpick_video_listview) != null));
	}

	@Test
	public void showsTheServersSections() throws Exception {
		open();
		ListView list = (ListView) feed.findViewById(R.id.handpick_video_listview);
		assertFalse(feed.videos.isEmpty());
		assertFalse(feed.topBanners.isEmpty());
		// the first section (after the banner header) shows the server's title and first movie
		View row = list.getChildAt(1);
		assertEquals(feed.videos.get(0).title, ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals(feed.videos.get(0).list.get(0).name, ((TextView) row.findViewById(R.id.name1)).getText().toString());
	}

	@Test
	public void tappedCarouselItemOpensItsDetail() throws Exception {
		open();
		ViewPager pager = (ViewPager) feed.bannerCycle.getChildAt(0);
		// back on the first banner (the carousel turns every 3 s of the clock)
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The page on screen is the child whose left edge equals the pager's scroll offset,
		// because the order of the child views need not follow the page order.
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) shown = pager.getChildAt(i);
		}
		assertNotNull(shown);
		shown.performClick();

		// the first top banner is a movie (type 1): its detail opens on that movie
		assertEquals("1", feed.topBanners.get(0).type);
		assertEquals(DetailMovieActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(feed.topBanners.get(0).item_id, DetailMovieActivity.movieModel.video_id);
	}

	@Test
	public void aFailedSectionShowsTheErrorPageAndRetryLoadsTheFeed() throws Exception {
		String videos = ApiUrls.indexVideoTopicsUrl;
		// Appending -gone to the static URL makes that request fail; the finally block restores it
		// before the retry, so the retry succeeds and later tests see the real URL.
		ApiUrls.indexVideoTopicsUrl = videos + "-gone";
		try {
			feed = Robolectric.buildActivity(HandpickViewActivity.class).setup().get();
			assertTrue(TestHost.waitFor(() -> feed.stateView.findViewById(R.id.refresh) != null));
		} finally {
			ApiUrls.indexVideoTopicsUrl = videos;
		}
		feed.stateView.findViewById(R.id.refresh).performClick();
		// the error page posts its retry 500 ms after showing the spinner
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The retry succeeded once the list is back in stateView and feed.videos is filled again.
		assertTrue(TestHost.waitFor(() -> feed.stateView.findViewById(R.id.handpick_video_listview) != null));
		assertFalse(feed.videos.isEmpty());
	}
}
