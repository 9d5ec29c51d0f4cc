/*
 * Runs game downloads through the app's own path. openDetail shows a game's DetailGameActivity,
 * and a tap on its status button queues the game with DownloadManager and starts DownloadService,
 * which the test then runs itself under Robolectric. Results are read back through
 * AppUtils.getDownloadModel, whose row carries the state number and progress, and through the
 * installer intent, broadcasts and button labels. packageEvent sends install and removal
 * broadcasts to AppInstalledReceiver, which moves a row on after installation. The static
 * gameModel fields and the static service link the helpers to the tests that use them.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.download.DownloadService;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.DetailGameView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;

/** Game download from the detail's button (Range from the stand-in server), install, then the package events. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	/** Opens the game's detail and waits for its download button; returns the button. */
	static TextView openDetail(String appId) throws Exception {
		// The game reaches the screen through the static DetailGameActivity.gameModel, so that
		// field must be set before the activity is built.
		CommonModel game = new CommonModel();
		game.app_id = appId;
		game.cate_id = "5";
		DetailGameActivity.gameModel = game;
		DetailGameActivity a = Robolectric.buildActivity(DetailGameActivity.class).setup().get();
		// The status view may not exist until the detail has loaded; a label starting with "下载("
		// marks the download button as ready.
		assertTrue(TestHost.waitFor(() -> a.findViewById(R.id.status) != null
				&& ((TextView) a.findViewById(R.id.status)).getText().toString().startsWith("下载(")));
		return (TextView) a.findViewById(R.id.status);
	}

	/** The download service the last downloadFromDetail started. */
	static ServiceController<DownloadService> service;

	/** On Wi-Fi, opens the detail, taps the download button and runs the service it starts; returns the installer intent. */
	static Intent downloadFromDetail(String appId) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// IS_WIFI is set so the Wi-Fi-only rule lets the download run;
		// wifiOnlyDownloadPausesOffWifi covers the other case.
		new PreferenceStore(app).putBoolean2("IS_WIFI", true);
		TextView status = openDetail(appId);
		status.performClick();
		assertTrue(TestHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
		// The tap only requests the service. Building it from the captured intent and sending one
		// start command with startId 1 is what runs the download. It is kept in the static field
		// so a later tap can reuse the same instance.
		service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The next started activity is taken as the installer, which is opened after the file is
		// complete.
		assertTrue(TestHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		return shadowOf(app).getNextStartedActivity();
	}

	/** The system's package broadcast; addressed to the receiver because the host drops the manifest's data scheme. */
	static void packageEvent(String action, String pack) {
		Intent i = new Intent(action, Uri.parse("package:" + pack));
		i.setClassName(RuntimeEnvironment.getApplication(), "com.galmetra.android.download.AppInstalledReceiver");
		RuntimeEnvironment.getApplication().sendBroadcast(i);
	}

	@Test
	public void apkDownloadsInstallsAndFollowsPackageEvents() throws Exception {
		Intent install = downloadFromDetail("501");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.length() > 0);
		CommonModel row = AppUtils.getDownloadModel(DetailGameActivity.gameModel);
		// 256 is the state of a row whose file is complete and whose installer has started; its
		// progress reads 100.
		assertEquals(256, row.info.state);
		assertEquals(100, row.info.progress);
		boolean progressSent = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			progressSent |= ApiUrls.downloadAction.equals(i.getAction()) && i.getIntExtra("progress", 0) == 100;
		assertTrue(progressSent);

		// Announcing the package as added moves the row to 512 and deletes the downloaded APK.
		packageEvent("android.intent.action.PACKAGE_ADDED", row.pack_name);
		assertTrue(TestHost.waitFor(() -> AppUtils.getDownloadModel(row).info.state == 512));
		assertFalse(apk.exists());
		// Removing the package deletes the row, so getDownloadModel returns null.
		packageEvent("android.intent.action.PACKAGE_REMOVED", row.pack_name);
		assertTrue(TestHost.waitFor(() -> AppUtils.getDownloadModel(row) == null));
		// the service still running downloads the game again
		openDetail("501").performClick();
		assertTrue(TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
		// The running service instance gets the new intent as start command 2; no new service is
		// built.
		service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 2);
		assertTrue(TestHost.waitFor(() -> AppUtils.getDownloadModel(row).info.state == 256));
	}

	@Test
	public void zipIsUnpackedAndTheApkInsideInstalled() throws Exception {
		Intent install = downloadFromDetail("502");
		File apk = new File(install.getData().getPath());
		// The APK unpacked from the zip lands in a folder named after the game's package.
		assertEquals("com.galmetra.game.racer", apk.getParentFile().getName());
		assertTrue(apk.getName().endsWith(".apk") && apk.length() > 0);
		assertEquals(256, AppUtils.getDownloadModel(DetailGameActivity.gameModel).info.state);
	}

	/** State rules as the detail button shows and applies them: running, paused, queued, installable, installed. */
	@Test
	public void detailButtonFollowsTheDownloadStates() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TextView status = openDetail("503");
		CommonModel g = DetailGameView.gameModel;
		status.performClick();
		// The first tap queues the download in state 4; onResumePage refreshes the label, which
		// then reads "暂停".
		assertEquals(4, AppUtils.getDownloadModel(g).info.state);
		DetailGameView.instance.onResumePage();
		assertEquals("暂停", status.getText().toString());
		status.performClick();
		// The second tap sets state 8, and the label update arrives later, hence the wait. The
		// third tap returns the row to 4.
		assertEquals(8, AppUtils.getDownloadModel(g).info.state);
		assertTrue(TestHost.waitFor(() -> "继续".equals(status.getText().toString())));
		status.performClick();
		assertEquals(4, AppUtils.getDownloadModel(g).info.state);
		// Each state forced through updateDownloadType is paired with the label the detail shows
		// after a refresh; for example, 256 shows "安装" and 512 shows "打开".
		int[] states = { 32, 256, 512 };
		String[] labels = { "继续", "安装", "打开" };
		for (int i = 0; i < states.length; i++) {
			DownloadManager.getInstance().updateDownloadType(g, states[i]);
			DetailGameView.instance.onResumePage();
			assertEquals(labels[i], status.getText().toString());
		}
		// After all these changes the row is still first in the list DownloadManager returns for
		// argument 1.
		assertEquals(g.app_id, DownloadManager.getInstance().getDownloadList(1).get(0).app_id);
	}

	/** The detail's download button takes a game listed with an empty size or one past 2 GB. */
	@Test
	public void detailDownloadStartsForAnEmptyOrLargeSize() throws Exception {
		// 3000000000 is above Integer.MAX_VALUE (2147483647), so the label's size must come from a
		// long. The empty size shows as 0, and both cases still create a download row.
		String[] sizes = { "", "3000000000" };
		long[] shown = { 0, 3000000000L };
		for (int i = 0; i < sizes.length; i++) {
			// Ids 504 and 505 give each case its own game row.
			TextView status = openDetail(String.valueOf(504 + i));
			DetailGameView.gameModel.app_size = sizes[i];
			status.performClick();
			assertEquals("0M/" + AppUtils.formatSize(shown[i]), status.getText().toString());
			assertNotNull(AppUtils.getDownloadModel(DetailGameView.gameModel));
		}
	}

	/** A package the server refuses (no 206) leaves the row paused, to be resumed later. */
	@Test
	public void refusedDownloadEndsPaused() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The game is built here and queued through DownloadManager.addDownload, without any
		// detail screen; its declared size is 1000.
		CommonModel game = new CommonModel();
		game.app_id = "599";
		game.pack_name = "com.galmetra.game.gone";
		game.file_ext = "apk";
		game.app_size = "1000";
		game.download_url = ApiUrls.baseUrl + "dl/game-599.apk";
		DownloadManager.getInstance().addDownload(game);
		assertTrue(TestHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// The refusal ends in state 8, the state a pausing tap produces in
		// detailButtonFollowsTheDownloadStates.
		assertTrue(TestHost.waitFor(() -> AppUtils.getDownloadModel(game).info.state == 8));
	}

	/** With Wi-Fi-only on (the default) and the device off Wi-Fi, the started download pauses and installs nothing. */
	@Test
	public void wifiOnlyDownloadPausesOffWifi() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// IS_WIFI is left unset here, unlike in downloadFromDetail.
		openDetail("503").performClick();
		assertTrue(TestHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		assertTrue(TestHost.waitFor(() -> AppUtils.getDownloadModel(DetailGameView.gameModel).info.state == 8));
		// Nothing was fetched and no installer was started.
		assertEquals(0, AppUtils.getDownloadModel(DetailGameView.gameModel).info.currentSize);
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	/** The download screen lists a running download from MyDownloadProvider, and an installed one under its finished tab. */
	@Test
	@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
	public void downloadScreenListsRunningAndFinishedTabs() throws Exception {
		// MainActivity is built before any download is added.
		Robolectric.buildActivity(MainActivity.class).setup();
		addDownloads("504", "505");
		// Cancelling 505 by its package name takes it off the running list; the finished tab below
		// lists it.
		DownloadManager.getInstance().cancelDownload("com.galmetra.game.g505");
		DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView unfinished = (ListView) a.findViewById(R.id.unfinished_listview);
		assertEquals(1, unfinished.getCount());
		assertEquals("504", ((CommonModel) unfinished.getItemAtPosition(0)).app_id);
		// Measuring and laying out the list creates its row views, so getChildAt(0) returns a real
		// row.
		unfinished.measure(0, 0);
		unfinished.layout(0, 0, 1080, 1920);
		assertEquals("0%", ((TextView) unfinished.getChildAt(0).findViewById(R.id.download)).getText().toString());
		// delete mode: tapping the first row selects that row's download
		a.findViewById(R.id.delete).performClick();
		unfinished.performItemClick(unfinished.getChildAt(0), 0, 0);
		assertTrue(((CommonModel) unfinished.getItemAtPosition(0)).isSelect);
		a.findViewById(R.id.finished_tab).performClick();
		ListView finished = (ListView) a.findViewById(R.id.finished_listview);
		assertEquals(android.view.View.VISIBLE, finished.getVisibility());
		assertEquals(android.view.View.GONE, unfinished.getVisibility());
		assertEquals(1, finished.getCount());
		assertEquals("505", ((CommonModel) finished.getItemAtPosition(0)).app_id);
	}

	/** In delete mode, a second delete after the first removes only the rows then selected. */
	@Test
	@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
	public void downloadScreenDeletesTwiceOnlyTheSelectedRows() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		addDownloads("506", "507", "508");
		DownloadActivity a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView unfinished = (ListView) a.findViewById(R.id.unfinished_listview);
		assertEquals(3, unfinished.getCount());
		a.findViewById(R.id.delete).performClick();
		// Selects the first row and keeps its model so the provider can be checked later.
		unfinished.performItemClick(null, 0, 0);
		CommonModel first = (CommonModel) unfinished.getItemAtPosition(0);
		a.findViewById(R.id.delete_download).performClick();
		assertEquals(2, unfinished.getCount());
		// After the first delete the rows shift up, so the kept id and the second target are read
		// from the new positions 0 and 1.
		String kept = ((CommonModel) unfinished.getItemAtPosition(0)).app_id;
		CommonModel second = (CommonModel) unfinished.getItemAtPosition(1);
		unfinished.performItemClick(null, 1, 0);
		a.findViewById(R.id.delete_download).performClick();
		// the selected downloads' rows go from MyDownloadProvider in the background
		assertTrue(TestHost.waitFor(() -> AppUtils.getDownloadModel(first) == null && AppUtils.getDownloadModel(second) == null));
		assertEquals(1, unfinished.getCount());
		assertEquals(kept, ((CommonModel) unfinished.getItemAtPosition(0)).app_id);
	}

	/** Adds an unfinished download for each app id. */
	private static void addDownloads(String... ids) {
		// Each id yields its own name and package; for example, 504 gives com.galmetra.game.g504,
		// the form cancelDownload takes.
		for (String id : ids) {
			CommonModel g = new CommonModel();
			g.app_id = id;
			g.name = "game " + id;
			g.pack_name = "com.galmetra.game.g" + id;
			g.file_ext = "apk";
			g.app_size = "1000";
			DownloadManager.getInstance().addDownload(g);
		}
	}
}
