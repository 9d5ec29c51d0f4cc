/*
 * Three empty Robolectric shadow classes replace the bundled ones for TabHost, TabSpec and
 * TabActivity. They take effect only where a test's Robolectric configuration lists them.
 */
package com.galmetra.android;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration: Robolectric's own shadows of TabHost, TabSpec and TabActivity keep the tabs
 * in a list of their own, so a tab whose content is an Intent never starts its activity. These
 * shadows implement nothing, which lets the framework's code run: the TabHost starts each tab's
 * activity through the LocalActivityManager, as on a device (with ShadowSdkSandboxActivityAuthority).
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * Extends ShadowActivity so that activity shadow behaviour, such as the record of started
	 * intents, stays available for tab activities.
	 */
	@Implements(TabActivity.class)
	public static class Tabs extends ShadowActivity {
	}
}
