package com.galmetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: the start. The launcher's splash forwards to MainActivity, which shows the handpicked tab. */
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
		MainActivity main = TestHost.forward(splash);

		assertEquals(0, main.getTabHost().getCurrentTab());
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(tab instanceof HandpickViewActivity);
		// the tab's window is what MainActivity shows in its tab content
		assertSame(tab.getWindow().getDecorView(), main.getTabHost().getCurrentView());
	}
}
