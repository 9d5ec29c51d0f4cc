package com.galmetra.android;

import static org.junit.Assert.*;

import android.content.Intent;

import android.view.KeyEvent;
import android.view.View;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;

import net.tsz.afinal.http.AjaxParams;

import java.util.List;
import com.galmetra.android.nativeplayer.NativePlayerRender;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The player opens an online video (play url asked when empty), plays it and saves the play record. */
@RunWith(RobolectricTestRunner.class)

public class PlayerTest {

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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNativePlayerActivity.class)
				.putExtra("type", "VIDEO_ONLINE").putExtra("name", "机械纪元").putExtra("video_url", "")
				.putExtra("cate_id", "1").putExtra("video_id", "102").putExtra("video_type", "3");
		ActivityController<VideoNativePlayerActivity> c = Robolectric.buildActivity(VideoNativePlayerActivity.class, intent).setup();
		VideoNativePlayerActivity a = c.get();
		NativePlayerRender render = ReflectionHelpers.getField(a.surfaceView, "mNativeRenderer");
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
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.operPopup.isShowing());
		assertTrue(a.operPopup.getContentView().findViewById(R.id.right).getWidth() > 0);

		// a volume key shows the volume on both eyes
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.volume_headset_layout_right).getVisibility());

		// back: the play record goes to the history, the player closes on the next frame
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(render.isClose());
		render.onDrawFrame(null);
		assertTrue(a.isFinishing());
		c.destroy();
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
		assertEquals("102", history[0].get(0).video_id);
	}

	@Test
	public void missingLocalFileShowsErrorLayout() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoNativePlayerActivity.class)
				.putExtra("type", "VIDEO_LOCAL").putExtra("name", "x").putExtra("video_url", "");
		VideoNativePlayerActivity a = Robolectric.buildActivity(VideoNativePlayerActivity.class, intent).setup().get();
		NativePlayerRender render = ReflectionHelpers.getField(a.surfaceView, "mNativeRenderer");
		render.onSurfaceCreated(null, null);
		TestHost.waitFor(() -> false);
		assertEquals(View.VISIBLE, a.findViewById(R.id.error_layout).getVisibility());
		a.findViewById(R.id.player_error_quit).performClick();
		assertTrue(a.isFinishing());
	}
}
