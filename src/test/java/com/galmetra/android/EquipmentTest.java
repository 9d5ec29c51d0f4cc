/*
 * Exercises the glasses picker from start to finish. The glasses-database config is fetched, and
 * the file it points to is downloaded to Constants.databasePath. EquipmentActivity then fills its
 * grid from that database, and saving writes the chosen glass to PreferenceStore and runs the
 * callback given to EquipmentActivity.start. The second test deletes the file and checks the
 * single entry the screen falls back to. Waits go through TestHost.waitFor, and each one's result
 * is asserted.
 */
package com.galmetra.android;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;

import com.galmetra.android.db.GlassDbManager;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.DevicesDBModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/** The glasses grid from the downloaded glasses database; saving stores the choice and calls back. */
@RunWith(RobolectricTestRunner.class)

public class EquipmentTest {

	/**
	 * TestHost.server() runs once before the tests, since the first test fetches both the config
	 * and the database file.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void gridFromDownloadedDatabaseAndSave() throws Exception {
		// Marked mounted before any file is written to Constants.databasePath.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// what the main screen does: ask conf/glass-db, then download the file it names
		DataRequest<DevicesDBModel> request = new DataRequest<DevicesDBModel>();
		// A one-element array lets the anonymous callback hand back the list. Only onSuccessList
		// sets it, so a failure shows up as waitFor returning false.
		List<DevicesDBModel>[] conf = new List[1];
		request.postForListCached(RuntimeEnvironment.getApplication(), ApiUrls.glassDbConfUrl, new AjaxParams(), "DevicesDBModel", false, false, null,
				new DataRequest.ListCallback<DevicesDBModel>() {
					public void onFailure(Throwable t, int no, String msg) {}
					public void onNoNetwork() {}
					public void onSuccessList(List<DevicesDBModel> l) { conf[0] = l; }
				});
		assertTrue(TestHost.waitFor(() -> conf[0] != null));
		// The url of the first config entry names the database file. The wait needs both a
		// non-empty file and four glasses read through GlassDbManager.
		request.downloadToFile(RuntimeEnvironment.getApplication(), conf[0].get(0).url);
		File db = new File(com.galmetra.android.util.Constants.databasePath);
		assertTrue(TestHost.waitFor(() -> db.length() > 0 && GlassDbManager.getInstance().getGlassCount() == 4));
		// a download that fails leaves the database in place
		request.downloadToFile(RuntimeEnvironment.getApplication(), ApiUrls.baseUrl + "files/none.db");
		assertTrue(db.length() > 0);

		// A gamepad is paired first, so the screen has a handler name to show.
		VrBrowseTest.pairGamepad();
		boolean[] done = new boolean[1];
		android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		// Started through start() so the callback is attached; the activity is then built from the
		// intent that start() sent from the host.
		EquipmentActivity.start(host, () -> done[0] = true);
		org.robolectric.android.controller.ActivityController<EquipmentActivity> c = Robolectric.buildActivity(EquipmentActivity.class, org.robolectric.Shadows.shadowOf(host).getNextStartedActivity()).setup();
		EquipmentActivity a = c.get();
		GridView grid = (GridView) a.findViewById(R.id.glass_gridview);
		assertTrue(TestHost.waitFor(() -> grid.getAdapter().getCount() == 4));
		TextView pad = (TextView) a.findViewById(R.id.name_handler);
		assertTrue(TestHost.waitFor(() -> "暴风手柄2".equals(pad.getText().toString())));
		// Position 1 is the second glass. Selecting it updates my_equipment at once, and saving
		// then stores type 2 under the same name.
		grid.performItemClick(null, 1, 1);
		assertEquals("Galmetra G1", ((TextView) a.findViewById(R.id.my_equipment)).getText().toString());
		// Gives the grid a size and lays out its children before saving.
		grid.measure(800, 800);
		grid.layout(0, 0, 800, 800);
		a.findViewById(R.id.control_text).performClick();
		PreferenceStore prefs = new PreferenceStore(a);
		assertEquals(2, prefs.getInt("DEVICE_GLASS_TYPE"));
		assertEquals("Galmetra G1", prefs.getString("DEVICE_GLASS_NAME"));
		// The click ran the start() callback and finished the screen.
		assertTrue(done[0]);
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void builtInGlassWhenNoDatabase() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// Without the database file the grid holds one built-in entry.
		new File(com.galmetra.android.util.Constants.databasePath).delete();
		org.robolectric.android.controller.ActivityController<EquipmentActivity> c = Robolectric.buildActivity(EquipmentActivity.class).setup();
		GridView grid = (GridView) c.get().findViewById(R.id.glass_gridview);
		assertTrue(TestHost.waitFor(() -> grid.getAdapter().getCount() == 1));
		grid.performItemClick(null, 0, 0);
		grid.measure(800, 800);
		grid.layout(0, 0, 800, 800);
		c.get().findViewById(R.id.control_text).performClick();
		// the generic glass is a real choice (0 would mean none)
		assertEquals(13, new PreferenceStore(c.get()).getInt("DEVICE_GLASS_TYPE"));
		c.pause().stop().destroy();
	}
}
