/*
 * Walks the app's launch the way a device would and prints what ends up on screen. A one-time
 * class setup starts the local API server and puts its address in a system property before any
 * test runs. The test then starts a receiver peer on loopback that shares one file, and launches
 * the manifest's launcher. It lets TestHost run the splash forward into MainActivity, waits for
 * the handpicked list to exist, and prints the current tab and then every visible text in the
 * window, walking the view tree depth first.
 */
package com.galmetra.android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.stub.AirplayPeer;
import com.galmetra.stub.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start example (README, "Start"): does the host's part of starting the app, then prints what
 * the screen shows. Run with {@code mvn -B -q test -Dtest=StartExample}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowSdkSandboxActivityAuthority.class, ShadowRealTabHost.class, ShadowRealTabHost.Spec.class, ShadowRealTabHost.Tabs.class})
public class StartExample {

	@BeforeClass
	public static void server() {
		// 1. the API server stand-in from stubs/, 2. the app pointed at it (ApiUrls.baseUrl reads this)
		System.setProperty("galmetra.api.base", ApiServer.ensureStarted());
	}

	/** The stand-in PC receiver ("airplay") on loopback, sharing one file, so the title bar finds a PC. */
	private static AirplayPeer pc() throws Exception {
		// The folder holds a single one-byte sample.mp4, which gives the peer exactly one file to
		// offer.
		File folder = Files.createTempDirectory("pc").toFile();
		Files.write(new File(folder, "sample.mp4").toPath(), new byte[] {1});
		return new AirplayPeer(folder);
	}

	@Test
	public void start() throws Exception {
		System.out.println("API stand-in: " + System.getProperty("galmetra.api.base"));
		AirplayPeer pc = pc();
		System.out.println("PC receiver stand-in: 127.0.0.1:" + pc.port());
		// 3. the manifest's launcher (BaseApplication is already up: the host made it from the manifest)
		Intent launch = TestHost.launcher();
		System.out.println("Launcher: " + launch.getComponent().getClassName());
		Activity guide = TestHost.launch(launch);
		// 4. the splash forwards to MainActivity after its delay; the feed loads from the stand-in
		MainActivity main = (MainActivity) TestHost.forward(guide);
		// The feed arrives asynchronously, so this polls for up to about 5 s of looper time;
		// failing here means the handpicked list was never built.
		assertTrue(TestHost.waitFor(() -> HandpickViewActivity.instance.stateView.findViewById(R.id.handpick_video_listview) != null));
		// 5. what the screen shows
		System.out.println("Screen: " + main.getClass().getSimpleName() + ", tab "
				+ main.getTabHost().getCurrentTab() + " = " + main.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		print(main.getWindow().getDecorView(), "");
		// The peer is closed only after printing, so it stays reachable while the screen looks for
		// a PC.
		pc.close();
	}

	/** Visible texts, indented by depth of the lists and groups holding them. */
	private static void print(View v, String indent) {
		// An invisible view is skipped together with all its children, so a hidden subtree prints
		// nothing.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			// TextView subclasses such as buttons print too; a null or empty text prints no line.
			if (text != null && text.length() > 0) System.out.println(indent + text);
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			// Only children of an AdapterView (lists, grids, galleries) get two more spaces; other
			// groups pass the indent through unchanged, so the indent shows list nesting rather
			// than layout nesting.
			String inner = group instanceof android.widget.AdapterView ? indent + "  " : indent;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), inner);
		}
	}
}
