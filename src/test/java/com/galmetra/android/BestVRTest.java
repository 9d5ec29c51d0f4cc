/*
 * Exercises BestVRActivity opened from a banner. open builds the screen, waits for its list,
 * checks the film total, and is shared by both tests. The collect test logs in through TestHost
 * and checks the COLLECT_VIDEO composite preference and the row's label after each click. The play
 * test stores a glasses type, checks the player intent for video 201, then drives both share
 * targets and passes the second one's returned intent back through newIntent.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.BannerModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The BestVR ranking; collect then uncollect a row; play after the glasses check; share out. */
@RunWith(RobolectricTestRunner.class)
public class BestVRTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	static ActivityController<BestVRActivity> open() throws Exception {
		BannerModel banner = new BannerModel();
		banner.id = "21";
		banner.title = "BestVR 榜单";
		banner.img = com.galmetra.android.util.ApiUrls.baseUrl + "img/slide-21.png";
		// start is called from a plain activity with the banner, and the screen is then built by
		// the controller rather than from the started intent.
		BestVRActivity.start(Robolectric.setupActivity(android.app.Activity.class), banner);
		ActivityController<BestVRActivity> c = Robolectric.buildActivity(BestVRActivity.class).setup();
		while (shadowOf(c.get()).getNextStartedActivity() != null) ;
		// The adapter holds eight rows while the total reads six films, so adapter rows and the
		// film count are not one-to-one.
		assertTrue(TestHost.waitFor(() -> c.get().findViewById(R.id.bestvr_listview) != null
				&& ((ListView) c.get().findViewById(R.id.bestvr_listview)).getAdapter().getCount() == 8));
		assertEquals("6部", ((TextView) c.get().findViewById(R.id.movie_total_count)).getText().toString());
		return c;
	}

	static View row(BestVRActivity a) {
		ListAdapter adapter = ((ListView) a.findViewById(R.id.bestvr_listview)).getAdapter();
		// getView with no convertView builds a separate row for position 1. Its clicks reach the
		// row's listeners, and its labels are read from this row and not from the one on screen.
		return adapter.getView(1, null, (ListView) a.findViewById(R.id.bestvr_listview));
	}

	@Test
	public void collectThenUncollect() throws Exception {
		// Collecting needs a logged-in user, so the login comes before the screen is opened.
		PreferenceStore prefs = TestHost.login();
		BestVRActivity a = open().get();
		View row = row(a);
		row.findViewById(R.id.collect_layout).performClick();
		// Collecting writes a COLLECT_VIDEO entry under 2 and 201; an empty value means not
		// collected.
		assertTrue(TestHost.waitFor(() -> !prefs.getCompositeString("COLLECT_VIDEO", "2", "201").isEmpty()));
		assertEquals("已收藏", ((TextView) row.findViewById(R.id.collect_text)).getText().toString());
		row.findViewById(R.id.collect_layout).performClick();
		// The second click removes the entry and resets the label.
		assertTrue(TestHost.waitFor(() -> prefs.getCompositeString("COLLECT_VIDEO", "2", "201").isEmpty()));
		assertEquals("收藏", ((TextView) row.findViewById(R.id.collect_text)).getText().toString());
	}

	@Test
	public void playsAfterGlassesCheckAndSharesOut() throws Exception {
		new PreferenceStore(RuntimeEnvironment.getApplication()).putInt2("DEVICE_GLASS_TYPE", 2);
		ActivityController<BestVRActivity> c = open();
		BestVRActivity a = c.get();
		row(a).findViewById(R.id.cover).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoNativePlayerActivity.class.getName(), play.getComponent().getClassName());
		// The row at position 1 is online video 201.
		assertEquals("VIDEO_ONLINE", play.getStringExtra("type"));
		assertEquals("201", play.getStringExtra("video_id"));

		a.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
		// The share starts its activity asynchronously, so the test peeks until one appears.
		assertTrue(TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent wx = shadowOf(a).getNextStartedActivity();
		assertTrue(wx.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
		// The shared page URL travels as an intent extra.
		assertTrue(wx.getStringExtra("_wxwebpageobject_webpageUrl").endsWith("topic/1-21-3-1"));

		a.findViewById(R.id.share_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
		assertTrue(TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent back = shadowOf(a).getNextStartedActivity();
		// The second target comes back to BestVRActivity itself.
		assertEquals(BestVRActivity.class.getName(), back.getComponent().getClassName());
		// Handing that intent to newIntent makes the screen show the success toast.
		c.newIntent(back);
		assertEquals(a.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
	}
}
