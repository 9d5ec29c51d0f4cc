/*
 * Opens the movie detail page for video 101 and drives it end to end: it waits for the header,
 * related list and three comments, posts a comment, collects and uncollects the video, plays it,
 * then downloads it. The test logs in and sets a glass type first, because later steps read those
 * preferences. Collect state is checked through the COLLECT_VIDEO composite preference rather than
 * the screen. Activities started earlier are drained before the play click, so the next started
 * intent read afterwards is the player's.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.cache.MovieCacheDao;
import com.galmetra.android.view.DetailMovieHeadView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Movie detail with related videos and comments; post a comment, collect and uncollect, play through the Wi-Fi dialog, cache. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {

	/**
	 * Runs once before any test of the class; the test below relies on TestHost.server having been
	 * called.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void detailCommentsCollectPlayAndCache() throws Exception {
		PreferenceStore prefs = TestHost.login();
		// Set before the page opens, so that a play tap goes to the player; MovieLocalTest shows
		// that with no glass type a tap opens EquipmentActivity instead.
		prefs.putInt2("DEVICE_GLASS_TYPE", 2);
		MovieModel movie = new MovieModel();
		movie.video_id = "101";
		movie.cate_id = "1";
		// The activity built on the next line is given no intent of its own, so the movie reaches
		// it only through what start leaves behind, and start must come first.
		DetailMovieActivity.start(Robolectric.setupActivity(android.app.Activity.class), movie);
		DetailMovieActivity a = Robolectric.buildActivity(DetailMovieActivity.class).setup().get();
		// Loading is asynchronous, so the header is polled until its static instance exists and
		// its name matches the server's title.
		assertTrue(TestHost.waitFor(() -> DetailMovieHeadView.instance != null
				&& "星际迷航：深空".equals(((TextView) DetailMovieHeadView.instance.findViewById(R.id.name)).getText().toString())));
		DetailMovieHeadView head = DetailMovieHeadView.instance;
		assertTrue(((MyHorizontalListView) head.findViewById(R.id.relate_movie_listview)).getAdapter().getCount() > 0);
		ListView comments = (ListView) a.findViewById(R.id.comment_movie_listview);
		// The comments arrive separately from the header, so their count is awaited on its own.
		assertTrue(TestHost.waitFor(() -> comments.getAdapter().getCount() == 3));

		head.findViewById(R.id.comment).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.comment)).setText("立体感很棒");
		d.findViewById(R.id.send).performClick();
		// The count going from 3 to 4 shows the new comment was accepted and the list reloaded,
		// not just that the dialog closed.
		assertTrue(TestHost.waitFor(() -> !d.isShowing() && comments.getAdapter().getCount() == 4));

		// A click on collcet_cancel_layout collects the video, which fills the COLLECT_VIDEO entry
		// for category "1" and video "101"; the click on collcet_sure_layout empties it again.
		a.findViewById(R.id.collcet_cancel_layout).performClick();
		assertTrue(TestHost.waitFor(() -> !prefs.getCompositeString("COLLECT_VIDEO", "1", "101").isEmpty()));
		a.findViewById(R.id.collcet_sure_layout).performClick();
		assertTrue(TestHost.waitFor(() -> prefs.getCompositeString("COLLECT_VIDEO", "1", "101").isEmpty()));

		while (shadowOf(a).getNextStartedActivity() != null) ;
		head.findViewById(R.id.play_layout).performClick();
		Dialog wifi = ShadowDialog.getLatestDialog();
		assertTrue(wifi.isShowing());
		// Confirming the Wi-Fi dialog both starts the player and dismisses the dialog, as the next
		// three assertions check.
		wifi.findViewById(R.id.sure).performClick();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoNativePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("VIDEO_ONLINE", play.getStringExtra("type"));
		assertFalse(wifi.isShowing());

		a.findViewById(R.id.movie_download).performClick();
		// Checked with no wait, so the cache record must exist as soon as the click returns.
		assertNotNull(MovieCacheDao.getInstance(a).findByVideoId("101"));
	}
}
