/*
 * Drives caching a movie end to end. The startCaching helper fetches the movie's detail row
 * through DataRequest, stores it in MovieCacheDao and asks CacheManager to start it. deliver()
 * then feeds each started-service intent into one service instance by hand. Tests read the
 * download state back from the DAO row and poll the background download thread with
 * TestHost.waitFor. The DAO singleton, the preferences and the service field are shared by every
 * step of a test, so setUp clears the rows and each test sets the Wi-Fi flag before it starts a
 * download.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.video.cache.CacheManager;
import com.galmetra.android.video.cache.MovieCacheDao;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Caching a movie (MovieCacheService: detail refresh, Range download, progress broadcast, rename,
 * Wi-Fi only) and "my cache" (live progress, pause, resume from the cached bytes, play, delete).
 */
@RunWith(RobolectricTestRunner.class)

public class CacheTest {

	/**
	 * Runs once for the class, before the first test and so before any DataRequest call below.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	private Application app;
	private PreferenceStore prefs;
	/**
	 * Built from the first delivered intent and reused for every later one in the same test. A
	 * start, pause and resume therefore all reach one object. JUnit makes a new test instance per
	 * test, so this starts out null each time.
	 */
	private Service service;
	/**
	 * Pre-incremented before each onStartCommand, so start ids run 1, 2, 3 within a test.
	 */
	private int startId;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = new PreferenceStore(app);
		// Set before every test, so the screens and the DAO see the same value whatever an earlier
		// test stored.
		prefs.putInt2("DEVICE_GLASS_TYPE", 2);
		// Removes any row for the ids this class caches, so insert and state() start from a known
		// table.
		for (String id : new String[] {"103", "104", "105"})
			MovieCacheDao.getInstance(app).deleteByVideoId(id);
		// the DAO is a process-wide singleton: rows other tests cached (MovieDetailTest's 101) are still listed
		for (MovieModel row : MovieCacheDao.getInstance(app).getMovies(1))
			MovieCacheDao.getInstance(app).deleteByVideoId(row.video_id);
		// the host's storage: 1 GB free
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 1 << 18, 1 << 18, 1 << 18);
	}

	/** What the movie detail's cache button does: the row, then CacheManager.startDownload. */
	private MovieModel startCaching(String videoId) throws Exception {
		// A one-element array lets the anonymous callback hand the list back, since captured
		// locals must be effectively final.
		List<MovieModel>[] got = new List[1];
		AjaxParams p = new AjaxParams();
		p.put("cate_id", "1");
		p.put("video_id", videoId);
		// The callback records only success. A failure or a missing network leaves got[0] null,
		// and the wait below then fails the test.
		new DataRequest<MovieModel>().postForListCached(app, ApiUrls.videoDetailUrl, p, "MovieModel", false, false, null,
				new DataRequest.ListCallback<MovieModel>() {
					public void onFailure(Throwable t, int no, String msg) {}
					public void onNoNetwork() {}
					public void onSuccessList(List<MovieModel> l) { got[0] = l; }
				});
		// The reply comes in on another thread, so the result is polled rather than read at once.
		assertTrue(TestHost.waitFor(() -> got[0] != null));
		MovieModel m = got[0].get(0);
		// The path is set before the insert, so the row and the download share one directory. The
		// files the tests check are resolved against it.
		m.cacheModel.downloadPath = StorageUtils.getStorageDirectory(app, m.video_id);
		MovieCacheDao.getInstance(app).insert(m);
		// Under Robolectric, startService only queues the intent. The download runs when deliver()
		// hands that intent over.
		CacheManager.getInstance(app).startDownload(m);
		deliver();
		return m;
	}

	/** The host's part: hand the started service its intents. */
	private void deliver() throws Exception {
		Intent i;
		// Each call pops one intent from the application's queue, so the loop drains it and every
		// intent is handled exactly once.
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			// The service class comes from the intent's component, so deliver works for whichever
			// service CacheManager starts.
			if (service == null)
				service = Robolectric.buildService((Class<Service>) Class.forName(i.getComponent().getClassName())).create().get();
			service.onStartCommand(i, 0, ++startId);
		}
	}

	private int state(String videoId) {
		// findByVideoId returns null once a row is deleted (see the end of the screen test), so
		// this is only called while the row exists.
		return MovieCacheDao.getInstance(app).findByVideoId(videoId).cacheModel.downloadState;
	}

	@Test
	public void cachesOnWifiOnlyAndRenamesWhenFinished() throws Exception {
		// With Wi-Fi off, the start leaves the row at state 8 and writes no partial file.
		prefs.putBoolean2("IS_WIFI", false);
		MovieModel off = startCaching("104");
		assertEquals(8, state("104"));
		assertFalse(new File(off.cacheModel.downloadPath, off.name).exists());

		// With Wi-Fi on, the download thread runs to completion in the background.
		prefs.putBoolean2("IS_WIFI", true);
		MovieModel m = startCaching("105");
		// The finished name is the movie name plus video_type plus ".czvr", inside the row's
		// original download directory.
		File done = new File(m.cacheModel.downloadPath, m.name + m.video_type + ".czvr");
		// finished: state 256, then the file is renamed and the row points at it
		assertTrue(TestHost.waitFor(() -> done.getPath().equals(MovieCacheDao.getInstance(app).findByVideoId("105").cacheModel.downloadPath)));
		assertEquals(256, state("105"));
		// m.size is a decimal string; the finished file must match it byte for byte in length.
		assertEquals(Long.parseLong(m.size), done.length());
		// the download thread sends the last progress broadcast after the row is updated
		assertTrue(TestHost.waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream()
				.anyMatch(b -> ApiUrls.videoCacheAction.equals(b.getAction()) && "105".equals(b.getStringExtra("video_id"))
						&& b.getFloatExtra("progress", 0) == 100f)));
	}

	@Test
	public void cacheScreenShowsProgressPausesResumesPlaysAndDeletes() throws Exception {
		// Wi-Fi off parks the new row at state 8 with nothing downloaded, so the test can place a
		// half file itself.
		prefs.putBoolean2("IS_WIFI", false);
		MovieModel m = startCaching("103");
		// half the file is already cached, as after a pause
		File part = new File(m.cacheModel.downloadPath, m.name);
		// Integer division: a size of 1001 gives half = 500, and the download must fetch the
		// remaining 501.
		long half = Long.parseLong(m.size) / 2;
		// Grows the empty partial file to half the size. The check further down expects these
		// bytes to read back as zeros.
		try (RandomAccessFile f = new RandomAccessFile(part, "rw")) {
			f.setLength(half);
		}
		// Total and current size together make the row report half done before the screen opens.
		MovieCacheDao.getInstance(app).updateSize("103", Long.parseLong(m.size));
		MovieCacheDao.getInstance(app).updateCurrentSize("103", half);
		prefs.putBoolean2("IS_WIFI", true);

		// setup() takes the activity through create, start and resume, so the list loads from the
		// DAO.
		org.robolectric.android.controller.ActivityController<VideoCacheActivity> screen = Robolectric.buildActivity(VideoCacheActivity.class).setup();
		Activity a = screen.get();
		ListView list = (ListView) a.findViewById(R.id.download_listview);
		assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 1 && list.getChildCount() == 1));
		// Lets delayed main-thread work run first, so the row views exist before the broadcast
		// arrives.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// Sends what the download thread would send, checking that the screen's receiver updates
		// the matching row.
		app.sendBroadcast(new Intent(ApiUrls.videoCacheAction).putExtra("video_id", "103").putExtra("progress", 50f).putExtra("speed", "1K/s"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("1K/s", ((TextView) list.getChildAt(0).findViewById(R.id.speed)).getText().toString());
		// At least 50, because the bar may already show progress read from the DAO row.
		assertTrue(((ProgressBar) list.getChildAt(0).findViewById(R.id.progressbar)).getProgress() >= 50);

		// paused (8): a tap resumes (32), a second tap pauses again, a third resumes
		View stateButton = list.getChildAt(0).findViewById(R.id.download_state_layout);
		stateButton.performClick();
		assertEquals(32, state("103"));
		stateButton.performClick();
		assertEquals(8, state("103"));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(a.getString(R.string.download_state_pause), ((TextView) list.getChildAt(0).findViewById(R.id.download_state_tv)).getText().toString());
		// the service gets only the last resume: a download thread started and stopped at once
		// could still be running beside the next one (left as the service has it)
		while (shadowOf(app).getNextStartedService() != null);
		stateButton.performClick();
		assertEquals(32, state("103"));
		// the download continues from the cached bytes
		deliver();
		File done = new File(m.cacheModel.downloadPath, m.name + m.video_type + ".czvr");
		assertTrue(TestHost.waitFor(() -> done.getPath().equals(MovieCacheDao.getInstance(app).findByVideoId("103").cacheModel.downloadPath)));
		assertEquals(Long.parseLong(m.size), done.length());
		// Reads the 16 bytes just before the half mark. They stay zero only if the download
		// appended after the cached bytes instead of rewriting the file from the start.
		byte[] head = new byte[16];
		try (RandomAccessFile f = new RandomAccessFile(done, "r")) {
			f.seek(half - 16);
			f.readFully(head);
		}
		assertArrayEquals(new byte[16], head);

		// finished: back on the screen (its onResume reloads the list), a tap plays the file
		screen.pause().resume();
		String finished = a.getString(R.string.download_state_finish);
		assertTrue(TestHost.waitFor(() -> finished.equals(((TextView) list.getChildAt(0).findViewById(R.id.download_state_tv)).getText().toString())));
		list.getChildAt(0).findViewById(R.id.download_state_layout).performClick();
		// A finished row plays the local file through an activity start instead of resuming a
		// download.
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals("VIDEO_LOCAL", play.getStringExtra("type"));
		assertEquals(done.getPath(), play.getStringExtra("video_url"));

		// a tap on the row opens the movie; in edit mode it selects, and delete removes row and file
		list.performItemClick(list.getChildAt(0), 0, 0);
		// DetailMovieActivity.start hands the movie over in its static field, not in the Intent
		assertEquals(DetailMovieActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("103", DetailMovieActivity.movieModel.video_id);
		// Edit mode turns the next item click into a selection rather than an open.
		a.findViewById(R.id.download_edit).performClick();
		list.performItemClick(list.getChildAt(0), 0, 0);
		a.findViewById(R.id.download_delete).performClick();
		// Handles any service start the delete queued before the row and file are checked.
		deliver();
		assertNull(MovieCacheDao.getInstance(app).findByVideoId("103"));
		// The file is removed off the main thread, so its absence and the empty adapter are
		// polled.
		assertTrue(TestHost.waitFor(() -> !done.exists() && list.getAdapter().getCount() == 0));
	}
}
