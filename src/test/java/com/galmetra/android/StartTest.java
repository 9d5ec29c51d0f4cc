/*
 * Checks the launch path in the test host. The launcher opens GuideActivity, which forwards to
 * MainActivity on tab 0 with HandpickViewActivity inside. A second launch, made after the
 * start-page ads are cached, shows the ad, holds longer and opens the ad's URL on a tap. A tapped
 * push message goes through the push SDK's click handling and lands on tab 1 with its video
 * loaded.
 */
package com.galmetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.StorageUtils;
import com.umeng.message.PushAgent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** The start: the launcher's splash forwards to MainActivity, which shows the handpicked tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowSdkSandboxActivityAuthority.class, ShadowRealTabHost.class, ShadowRealTabHost.Spec.class, ShadowRealTabHost.Tabs.class})
public class StartTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void splashForwardsToMainOnTheHandpickTab() throws Exception {
		Activity splash = TestHost.launch(TestHost.launcher());
		assertTrue(splash instanceof GuideActivity);
		MainActivity main = (MainActivity) TestHost.forward(splash);

		// Index 0 is the handpicked tab; the tab's activity comes from MainActivity's embedded
		// LocalActivityManager, not from the started-activity queue.
		assertEquals(0, main.getTabHost().getCurrentTab());
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof HandpickViewActivity);
		// the tab's window is what MainActivity shows in its tab content
		assertSame(tab.getWindow().getDecorView(), main.getTabHost().getCurrentView());
	}

	@Test
	public void nextStartShowsTheCachedAdWhoseTapOpensItsUrl() throws Exception {
		// the first start's feed caches the start-page ads (the stand-in's ad 1: click 1, browser_type 2)
		TestHost.forward(TestHost.launch(TestHost.launcher()));
		Application app = RuntimeEnvironment.getApplication();
		// Both the ad's file, named by its id 1, and its stored info string are awaited before
		// relaunching, since the second launch reads them.
		assertTrue(TestHost.waitFor(() -> new File(StorageUtils.getAdvertisementDir(app), "1").exists()));
		assertTrue(TestHost.waitFor(() -> AppDataManager.getInstance().readString("ADVERTISEMENT_INFO") != null));
		// Drains every intent the first start queued, so the checks below see only what the second
		// launch starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the first start's activities are not this test's
		}

		GuideActivity splash = (GuideActivity) TestHost.launch(TestHost.launcher());
		// A background drawable on the ad view shows the cached ad image was applied.
		assertNotNull(splash.findViewById(R.id.ad_background).getBackground());
		// with an ad the splash waits 3 s, not 1 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// At 1.5 s of looper time the 1 s no-ad delay has passed but the 3 s ad delay has not, so
		// nothing may have been started yet.
		assertNull(shadowOf(app).getNextStartedActivity());

		splash.findViewById(R.id.ad_background).performClick();
		// MainActivity under the viewer of the ad's URL
		Intent view = shadowOf(app).getNextStartedActivity();
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/summer", view.getDataString());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	/** A tapped push notification reaches the app's handler through the SDK: the app opens on its tab and video. */
	@Test
	public void pushNotificationTapOpensItsTabAndVideo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The message's n and u fields are filled as the SDK's message object exposes them; u
		// carries the extras video_id 101 and cate_id 1 that decide where the app opens.
		com.umeng.message.a.a_2 message = new com.umeng.message.a.a_2();
		message.n = "1";
		message.u = Map.of("video_id", "101", "cate_id", "1");
		PushAgent.getInstance(app).clickNotification(app, message);
		// clickNotification leaves the app's launch intent in the application's started queue;
		// launching and forwarding it yields MainActivity.
		MainActivity main = (MainActivity) TestHost.forward(TestHost.launch(shadowOf(app).getNextStartedActivity()));
		// Tab index 1 is where this push lands, and the static DetailMovieActivity.movieModel
		// shows that video 101 was picked.
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals("101", DetailMovieActivity.movieModel.video_id);
		// MainActivity's onDestroy clears the pending target; the next test's start has none
		BaseApplication.sessionCount = 0;
		BaseApplication.emptyText = "";
	}
}
