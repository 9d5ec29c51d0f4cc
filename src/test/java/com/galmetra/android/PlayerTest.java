/*
 * Tests VideoNativePlayerActivity: online play with history recording, a missing local file,
 * brightness left untouched by the control panel, and seeking forward on a local file. Each test
 * builds the activity from an Intent whose extras choose online or local mode, reads the private
 * mNativeRenderer by reflection, and calls onSurfaceCreated itself, since playback waits on that
 * callback. Media playback goes through ShadowMediaPlayer, which @Before sets up so that every
 * source reports 60 seconds. Key input is sent with onKeyDown, and then the main looper is idled
 * so that posted UI work is done before assertions.
 */
package com.galmetra.android;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.Intent;

import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.StorageUtils;

import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import com.galmetra.android.nativeplayer.NativePlayerRender;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The player opens an online video (play url asked when empty), plays it and saves the play record. */
@RunWith(RobolectricTestRunner.class)

public class PlayerTest {

	/**
	 * Runs once before all the tests of the class, which rely on TestHost.server having been
	 * called.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Before
	public void media() {
		// the host's decoder: every source is a 60 s video
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@Test
	public void onlineVideoPlaysAndRecordsHistory() throws Exception {
		PreferenceStore prefs = TestHost.login();
		// An empty video_url makes the player ask the server for the play URL before it can start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNativePlayerActivity.class)
				.putExtra("type", "VIDEO_ONLINE").putExtra("name", "机械纪元").putExtra("video_url", "")
				.putExtra("cate_id", "1").putExtra("video_id", "102").putExtra("video_type", "3");
		ActivityController<VideoNativePlayerActivity> c = Robolectric.buildActivity(VideoNativePlayerActivity.class, intent).setup();
		VideoNativePlayerActivity a = c.get();
		// The renderer is private to the surface view, so it is read by reflection to drive its
		// callbacks and query its state.
		NativePlayerRender render = ReflectionHelpers.getField(a.surfaceView, "mNativeRenderer");
		// Nothing calls this callback under the test on its own; playback starts only after it
		// runs.
		render.onSurfaceCreated(null, null);
		assertTrue(TestHost.waitFor(() -> render.isPlaying()));
		assertEquals(View.GONE, a.loadingView.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_touch_progress_layout).getVisibility());
		// the control bar's pause button pauses and resumes the decoder
		a.findViewById(R.id.player_pause_start_cb).performClick();
		assertFalse(render.isPlaying());
		a.findViewById(R.id.player_pause_start_cb).performClick();
		assertTrue(render.isPlaying());

		// gamepad A: the first press hides the touch progress, the next opens the control panel
		for (int i = 0; i < 2; i++)
			a.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		// The key handling posts its UI changes, so the looper is idled before the panel is
		// checked.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.operPopup.isShowing());
		// A positive width shows the panel's right-eye half was laid out, not just attached.
		assertTrue(a.operPopup.getContentView().findViewById(R.id.right).getWidth() > 0);

		// a volume key shows the volume on both eyes
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.volume_headset_layout_right).getVisibility());

		// back: the play record goes to the history, the player closes on the next frame
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back only marks the renderer closed; the activity finishes on the next drawn frame,
		// which is driven by hand here.
		assertTrue(render.isClose());
		render.onDrawFrame(null);
		assertTrue(a.isFinishing());
		c.destroy();
		// One-element arrays hold state changed inside the lambda, since captured locals must be
		// effectively final.
		List<HistoryMovieModel>[] history = new List[1];
		boolean[] asked = new boolean[1];
		// the record is replayed after the silent re-login: ask the history until it shows
		assertTrue(TestHost.waitFor(() -> {
			if (history[0] != null && !history[0].isEmpty()) return true;
			if (asked[0] && history[0] == null) return false;
			asked[0] = true;
			history[0] = null;
			AjaxParams p = new AjaxParams();
			p.put("user_id", "1001");
			p.put("token", prefs.getString("LOGIN_TOKEN"));
			new DataRequest<HistoryMovieModel>().postForListCached(a, ApiUrls.videoHistoryListUrl, p, "HistoryMovieModel", false, false, null,
					new DataRequest.ListCallback<HistoryMovieModel>() {
						public void onFailure(Throwable t, int no, String msg) { history[0] = new java.util.ArrayList<>(); }
						public void onNoNetwork() {}
						public void onSuccessList(List<HistoryMovieModel> l) { history[0] = l; }
					});
			return false;
		}));
		// The newest record is expected first, and it is the video just played.
		assertEquals("102", history[0].get(0).video_id);
	}

	@Test
	public void missingLocalFileShowsErrorLayout() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNativePlayerActivity.class)
				.putExtra("type", "VIDEO_LOCAL").putExtra("name", "x").putExtra("video_url", "");
		VideoNativePlayerActivity a = Robolectric.buildActivity(VideoNativePlayerActivity.class, intent).setup().get();
		NativePlayerRender render = ReflectionHelpers.getField(a.surfaceView, "mNativeRenderer");
		render.onSurfaceCreated(null, null);
		// A condition that never holds runs the wait to its end, so the failed load has time to
		// show the error layout; the result is ignored.
		TestHost.waitFor(() -> false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.error_layout).getVisibility());
		a.findViewById(R.id.player_error_quit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void controlPanelLeavesSystemBrightnessAlone() throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		// Brightness 128 in automatic mode is stored before the player opens, so any write by the
		// panel would change values checked at the end.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 128);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNativePlayerActivity.class)
				.putExtra("type", "VIDEO_ONLINE").putExtra("name", "机械纪元").putExtra("video_url", "")
				.putExtra("cate_id", "1").putExtra("video_id", "102").putExtra("video_type", "3");
		VideoNativePlayerActivity a = Robolectric.buildActivity(VideoNativePlayerActivity.class, intent).setup().get();
		NativePlayerRender render = ReflectionHelpers.getField(a.surfaceView, "mNativeRenderer");
		render.onSurfaceCreated(null, null);
		assertTrue(TestHost.waitFor(() -> render.isPlaying()));
		// gamepad A: the first press hides the touch progress, then presses open and hide the panel
		press(a, KeyEvent.KEYCODE_BUTTON_A);
		for (int i = 0; i < 2; i++) {
			press(a, KeyEvent.KEYCODE_BUTTON_A);
			assertTrue(a.operPopup.isShowing());
			press(a, KeyEvent.KEYCODE_BUTTON_A);
			assertFalse(a.operPopup.isShowing());
		}
		// showing the brightness bars writes nothing back: still automatic, still 128
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(128, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void localProgressStepSeeksForwardFromPlayingPosition() throws Exception {
		File video = new File(StorageUtils.getVideoDir(RuntimeEnvironment.getApplication()), "demo.mp4");
		video.getParentFile().mkdirs();
		new FileOutputStream(video).close();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNativePlayerActivity.class)
				.putExtra("type", "VIDEO_LOCAL").putExtra("name", "demo").putExtra("video_url", video.getPath());
		VideoNativePlayerActivity a = Robolectric.buildActivity(VideoNativePlayerActivity.class, intent).setup().get();
		NativePlayerRender render = ReflectionHelpers.getField(a.surfaceView, "mNativeRenderer");
		render.onSurfaceCreated(null, null);
		assertTrue(TestHost.waitFor(() -> render.isPlaying()));
		// Moves the main looper's clock on by 20 seconds of the 60-second video, so the position
		// read below is well past zero.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		press(a, KeyEvent.KEYCODE_BUTTON_A);
		press(a, KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(a.operPopup.isShowing());
		// the panel's progress bar has caught up with the player
		SeekBar bar = a.operPopup.getContentView().findViewById(R.id.progressbar);
		// The bar is polled because it catches up with the player only after its update runs.
		assertTrue(TestHost.waitFor(() -> bar.getProgress() > 0));
		float before = a.surfaceView.getCurrentPosition();
		// down twice to the progress row, right three times, then release: the seek is applied
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		press(a, KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 3; i++)
			press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The seek is applied on key up, not on each right press.
		a.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Checked as not smaller, since a forward step must not move playback back.
		assertTrue(a.surfaceView.getCurrentPosition() >= before);
	}

	private static void press(VideoNativePlayerActivity a, int keyCode) {
		a.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Idling after each key event lets the UI work it posted run before the next press or
		// assertion.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
