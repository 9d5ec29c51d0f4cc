/*
 * Scans the local video folder, plays the video and then deletes it, driving one activity through
 * three stages. An empty demo.mp4 is enough for the scan. A first tap with no glass type opens
 * EquipmentActivity; after DEVICE_GLASS_TYPE is set, the same tap starts the player with the
 * file's path. Edit mode then lets a tap select the row for deletion.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.StorageUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Local videos: the video folder is scanned; a tap asks for the glasses first, then plays; edit mode deletes. */
@RunWith(RobolectricTestRunner.class)

public class MovieLocalTest {

	/**
	 * Runs once before the test below, which relies on TestHost.server having been called.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void scanPlayAndDelete() throws Exception {
		File video = new File(StorageUtils.getVideoDir(RuntimeEnvironment.getApplication()), "demo.mp4");
		video.getParentFile().mkdirs();
		// An empty file is enough, since the scan only needs the name in the folder.
		new FileOutputStream(video).close();
		MovieLocalActivity a = Robolectric.buildActivity(MovieLocalActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.movie_local_listview);
		assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 1));

		list.performItemClick(null, 0, 0);
		// No DEVICE_GLASS_TYPE has been stored yet, so the tap goes to the equipment screen rather
		// than the player.
		assertEquals(EquipmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		new PreferenceStore(a).putInt2("DEVICE_GLASS_TYPE", 2);
		// With glass type 2 stored, the same row now starts the player.
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoNativePlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("VIDEO_LOCAL", play.getStringExtra("type"));
		assertEquals(video.getPath(), play.getStringExtra("video_url"));

		a.findViewById(R.id.video_edit).performClick();
		// In edit mode a tap selects the row instead of playing it, and only then does
		// video_delete have something to remove.
		list.performItemClick(null, 0, 0);
		a.findViewById(R.id.video_delete).performClick();
		// The file is checked with no wait, so it must be gone when the click returns; the list
		// empties asynchronously afterwards.
		assertFalse(video.exists());
		assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 0));
	}
}
