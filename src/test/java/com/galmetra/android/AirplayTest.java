/*
 * Runs the Airplay flow against an AirplayPeer that serves a temporary folder holding one.mp4 and
 * trans/two.mp4. MainActivity's airplay button opens a discovery dialog, and connect starts
 * AirplayActivity, whose two pager tabs list the added and transcoded files. AirplayClient is a
 * singleton shared by every test, so tearDown stops and destroys it and waits before closing the
 * peer. waitFor polls by idling the main looper and sleeping, because discovery and lists arrive
 * from network threads.
 */
package com.galmetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.AirplayClient;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.stub.AirplayPeer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Airplay: find the stand-in PC on loopback, list its files, play one, lose it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class AirplayTest {
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	private File folder;
	private AirplayPeer peer;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		folder = Files.createTempDirectory("pc").toFile();
		// The top-level file and the one under trans each give one row, on the added tab and on
		// the transcoded tab.
		new File(folder, "trans").mkdir();
		Files.write(new File(folder, "one.mp4").toPath(), new byte[] {1});
		Files.write(new File(folder, "trans/two.mp4").toPath(), new byte[] {2});
		peer = new AirplayPeer(folder);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles so that MainActivity's startup work has run before a test clicks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApiUrls.okCode));
	}

	@After
	public void tearDown() throws Exception {
		AirplayClient.getInstance(main).stop();
		AirplayClient.getInstance(main).destroy();
		Thread.sleep(1100); // the client's TCP loop ends within its 1 s sleep; the next test's connect must not revive it
		peer.close();
	}

	@Test
	public void dialogFindsThePcAndItsPopupListsIt() throws Exception {
		Dialog dialog = openDialog();
		// The peer answers on loopback, so the host found is 127.0.0.1.
		assertEquals("127.0.0.1", text(dialog, R.id.host));
		dialog.findViewById(R.id.host_layout).performClick();
		ListView hosts = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.host_listview);
		assertEquals(1, hosts.getAdapter().getCount());
	}

	@Test
	public void hostExpiresWhenItsBeaconStops() throws Exception {
		Dialog dialog = openDialog();
		int timeout = ApiUrls.timeoutMillis;
		// The timeout is lowered so the host expires within the wait, and the finally block
		// restores it so later tests keep the usual value.
		ApiUrls.timeoutMillis = 1000;
		try {
			peer.stopBeacon();
			waitFor(() -> text(dialog, R.id.server_num).equals("0台"));
		} finally {
			ApiUrls.timeoutMillis = timeout;
		}
	}

	@Test
	public void tabsListAddedAndTranscodedFilesAndFollowChanges() throws Exception {
		AirplayActivity airplay = connect();
		ListView added = list(airplay, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApiUrls.okCode));
		assertEquals("one.mp4", ((TextView) added.getAdapter().getView(0, null, added).findViewById(R.id.name)).getText().toString());
		// A file added to the folder must reach the open list without reconnecting, raising the
		// count to 2.
		Files.write(new File(folder, "three.mp4").toPath(), new byte[] {3});
		waitFor(() -> added.getAdapter().getCount() == 2);
		((ViewPager) airplay.findViewById(R.id.airplay_viewpager)).setCurrentItem(1);
		ListView trans = list(airplay, 1);
		// Visibility 0 is View.VISIBLE.
		waitFor(() -> trans.getAdapter().getCount() == 1 && trans.getVisibility() == 0);
	}

	@Test
	public void tapPlaysTheFileFromThePc() throws Exception {
		// A glasses type is stored first, so the tap's glasses check lets the player start.
		new PreferenceStore(main).putInt2("DEVICE_GLASS_TYPE", 1);
		AirplayActivity airplay = connect();
		ListView added = list(airplay, 0);
		waitFor(() -> added.getAdapter().getCount() == 1);
		added.performItemClick(null, 0, 0);
		Intent play = shadowOf(airplay).getNextStartedActivity();
		assertEquals(VideoNativePlayerActivity.class.getName(), play.getComponent().getClassName());
		// The URL points at the peer's HTTP port, with the path the peer gave the first file.
		assertEquals("http://127.0.0.1:" + peer.port() + "/a0", play.getStringExtra("video_url"));
		assertEquals("one.mp4", play.getStringExtra("name"));
	}

	@Test
	public void fileGoneFromThePcShowsItsToast() throws Exception {
		AirplayActivity airplay = connect();
		ListView added = list(airplay, 0);
		waitFor(() -> added.getAdapter().getCount() == 1);
		// Deleting the file makes the row's alive drop to 0, after which a tap only shows a toast.
		new File(folder, "one.mp4").delete();
		waitFor(() -> ((com.galmetra.android.model.AirplayModel) added.getAdapter().getItem(0)).alive == 0);
		added.performItemClick(null, 0, 0);
		assertEquals("文件已失效", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverLeavingClosesTheListAndShowsTheDisconnectDialog() throws Exception {
		AirplayActivity airplay = connect();
		// leave makes the peer announce its exit, while the next test closes the socket instead;
		// both must finish the list and show the disconnect dialog with its sure button.
		peer.leave();
		waitFor(() -> airplay.isFinishing() && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
	}

	@Test
	public void lostSocketClosesTheListToo() throws Exception {
		AirplayActivity airplay = connect();
		waitFor(() -> list(airplay, 0).getAdapter().getCount() == 1);
		peer.close();
		waitFor(() -> airplay.isFinishing() && ShadowDialog.getLatestDialog().findViewById(R.id.sure) != null);
	}

	private Dialog openDialog() throws Exception {
		main.findViewById(R.id.airplay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The count reaching one host shows that discovery found the peer.
		waitFor(() -> text(dialog, R.id.server_num).equals("1台"));
		return dialog;
	}

	private AirplayActivity connect() throws Exception {
		openDialog().findViewById(R.id.connect).performClick();
		// The started intent is only read, not run, so the test builds AirplayActivity from it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		// the first list arrives before the tabs' views exist, and must still show in them
		ActivityController<AirplayActivity> airplay = Robolectric.buildActivity(AirplayActivity.class, intent).create();
		// Waiting on the client's primary list before start shows the list was kept by the client,
		// not only handed to views.
		waitFor(() -> AirplayClient.getInstance(main).getPrimaryList().size() == 1);
		return airplay.start().resume().visible().get();
	}

	private static ListView list(AirplayActivity airplay, int page) {
		ViewPager pager = (ViewPager) airplay.findViewById(R.id.airplay_viewpager);
		// Relies on getItem returning the fragment the pager already shows, since its view is
		// read.
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.airplay_listview);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Up to 100 rounds: idle the looper, check, then sleep 50 ms. After the last round, a
		// final check asserts with "timed out".
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ApiUrls.okCode));
			if (done.call()) return;
			Thread.sleep(50);
		}
		assertTrue("timed out", done.call());
	}
}
