/*
 * Exercises the VR-mode screens with a gamepad attached: VideoActivity's category gallery,
 * VideoDetailActivity's movie galleries and VideoLocalActivity's list of local files. Before each
 * test, pairGamepad registers an input device with id 7 and a bonded, enabled Bluetooth device of
 * the same name. attached waits until the input layer reports the pad connected for a screen, and
 * key builds key events that carry the pad as their device. Screens take these through
 * dispatchKeyEvent, so direction keys move the galleries and BUTTON_A selects, which shows up as
 * an intent in the activity's started queue.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.input.InputManagerGlobal;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.widget.AdapterView;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** VR-mode browsing: categories, a category's movies moved by a bonded gamepad through the Mojing input layer, select plays. */
@RunWith(RobolectricTestRunner.class)

public class VrBrowseTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	/**
	 * Rebuilt before each test; key() tags every event with it.
	 */
	private InputDevice pad;

	@Before
	public void gamepad() {
		pad = pairGamepad();
	}

	/** The host's side of a paired gamepad "Mojing": a bonded Bluetooth device and its input device. */
	static InputDevice pairGamepad() {
		// The name is the same as the bonded Bluetooth device's name set below.
		InputDevice pad = InputDeviceBuilder.newBuilder().setId(7).setName("Mojing").setDescriptor("pad7")
				.setSources(InputDevice.SOURCE_GAMEPAD).build();
		InputDevice.getDeviceIds();
		// InputDevice.getDeviceIds is called first; the pad is then added by reflection to the
		// device map InputManagerGlobal keeps, under the same id 7, so lookups by that id return
		// it.
		SparseArray<InputDevice> devices = ReflectionHelpers.getField(InputManagerGlobal.getInstance(), "mInputDevices");
		devices.put(7, pad);
		// the SDK's factory is a process-wide singleton holding the manager and adapter it first saw
		com.cyveto.mojing.input.MojingInputManager.getMojingInputManager();
		BluetoothAdapter adapter = ReflectionHelpers.getField(
				com.cyveto.mojing.input.bluetooth.MojingBluetoothFactoryNew.getMojingBluetoothFactory(), "mAdapter");
		BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(bonded).setName("Mojing");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
		shadowOf(adapter).setEnabled(true);
		return pad;
	}

	/** Waits until the Mojing layer has picked up the paired gamepad for this screen. */
	private void attached(android.app.Activity a) throws Exception {
		// getUniqueName gives the key the input layer uses for this pad, and IsConnected is asked
		// of the slave for the current screen.
		String name = com.cyveto.mojing.input.base.MojingInputDeviceHelper.getUniqueName(pad);
		assertTrue(TestHost.waitFor(() -> com.cyveto.mojing.input.MojingInputManager.getCurrentMojingInputManagerSlave().IsConnected(name)));
	}

	private KeyEvent key(int action, int code) {
		KeyEvent e = new KeyEvent(action, code);
		((ShadowInputEvent) Shadow.extract(e)).setDevice(pad);
		return e;
	}

	@Test
	public void categoriesThenGamepadMovesGalleryAndSelectPlays() throws Exception {
		org.robolectric.android.controller.ActivityController<VideoActivity> cc = Robolectric.buildActivity(VideoActivity.class).setup();
		VideoActivity cates = cc.get();
		AdapterView<?> cateGallery = (AdapterView<?>) cates.findViewById(R.id.hlistview_left);
		assertTrue(TestHost.waitFor(() -> cateGallery.getAdapter().getCount() > 1));
		attached(cates);
		// Worked example: if the gallery starts at 3, one left press (down then up) selects 2, and
		// BUTTON_A opens cateList[2], which is why the check below uses start - 1.
		int start = cateGallery.getSelectedItemPosition();
		cates.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		cates.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		cates.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		Intent detail = shadowOf(cates).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(cates.cateList.get(start - 1).cate_id, detail.getStringExtra("cate_id"));

		// The category screen is paused and stopped before the detail screen is built, as it would
		// be when covered, and is destroyed only at the very end.
		cc.pause().stop();
		org.robolectric.android.controller.ActivityController<VideoDetailActivity> dc = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup();
		VideoDetailActivity a = dc.get();
		assertTrue(TestHost.waitFor(() -> a.leftGallery.getAdapter().getCount() > 1));
		attached(a);
		int first = a.leftGallery.getSelectedItemPosition();
		a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// The move may happen after a delay, so the test waits for the selection to pass its first
		// position before releasing the key.
		assertTrue(TestHost.waitFor(() -> a.leftGallery.getSelectedItemPosition() > first));
		a.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		int moved = a.leftGallery.getSelectedItemPosition();
		// A condition that never holds makes waitFor run all 100 rounds, about 5 s of looper and
		// real time, which gives any repeat a chance to move the gallery further.
		TestHost.waitFor(() -> false);
		// After release the selection must stay where it was, and the right gallery must sit at
		// the same position as the left.
		assertEquals(moved, a.leftGallery.getSelectedItemPosition());
		assertEquals(moved, a.rightGallery.getSelectedItemPosition());

		a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		Intent play = shadowOf(a).getNextStartedActivity();
		// Selecting on the detail screen starts online playback of the selected movie by its id.
		assertEquals("VIDEO_ONLINE", play.getStringExtra("type"));
		assertEquals(a.movies.get(moved).video_id, play.getStringExtra("video_id"));
		dc.pause().stop().destroy();
		cc.destroy();
	}

	@Test
	public void localVideosInVrModePlayOnSelect() throws Exception {
		// An empty vr.mp4 in the app's storage directory is enough for the local list to show
		// exactly one entry.
		java.io.File video = new java.io.File(com.galmetra.android.util.StorageUtils.getStorageDirectory(RuntimeEnvironment.getApplication(), ""), "vr.mp4");
		video.getParentFile().mkdirs();
		new java.io.FileOutputStream(video).close();
		org.robolectric.android.controller.ActivityController<VideoLocalActivity> c = Robolectric.buildActivity(VideoLocalActivity.class).setup();
		VideoLocalActivity a = c.get();
		// Exactly one entry, so BUTTON_A on the default selection plays this file.
		assertTrue(TestHost.waitFor(() -> a.leftGallery.getAdapter().getCount() == 1));
		attached(a);
		a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals("VIDEO_LOCAL", play.getStringExtra("type"));
		assertEquals(video.getPath(), play.getStringExtra("video_url"));
		c.pause().stop().destroy();
	}

	@Test
	public void selectWithNoLocalVideosDoesNothing() throws Exception {
		// Removes any vr.mp4 so the list is empty; delete just returns false when the file is
		// absent.
		new java.io.File(com.galmetra.android.util.StorageUtils.getStorageDirectory(RuntimeEnvironment.getApplication(), ""), "vr.mp4").delete();
		org.robolectric.android.controller.ActivityController<VideoLocalActivity> c = Robolectric.buildActivity(VideoLocalActivity.class).setup();
		VideoLocalActivity a = c.get();
		// With no files the screen shows the not-found toast; waiting for it shows the empty scan
		// has finished.
		assertTrue(TestHost.waitFor(() -> a.getString(R.string.localvideo_not_found).equals(ShadowToast.getTextOfLatestToast())));
		attached(a);
		// Logs are cleared after setup so only what the key press logs is counted.
		ShadowLog.clear();
		a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		Intent started = shadowOf(a).getNextStartedActivity();
		// the input layer logs as an error whatever the key handler throws
		java.util.List<String> thrown = ShadowLog.getLogsForTag("MojingSDK").stream()
				.filter(l -> l.type == android.util.Log.ERROR).map(l -> l.msg).collect(java.util.stream.Collectors.toList());
		// The screen is torn down before the assertions, so it is destroyed even if one of them
		// fails.
		c.pause().stop().destroy();
		assertNull(started);
		// An empty error list means the select handler threw nothing on the empty list, as well as
		// starting no activity.
		assertEquals(Collections.emptyList(), thrown);
	}
}
