package com.galmetra.android;

import static org.junit.Assert.*;

import android.widget.ListView;


import com.galmetra.android.view.VREquipmentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen of another version of the app: the VR equipment store lists its categories from the server. */
@RunWith(RobolectricTestRunner.class)

public class OtherVersionsTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void equipmentStoreListsCategoriesWithBanner() throws Exception {
		VREquipmentActivity a = Robolectric.buildActivity(VREquipmentActivity.class).setup().get();
		VREquipmentFragment f = (VREquipmentFragment) a.getSupportFragmentManager().findFragmentById(R.id.vr_equipment_fragment);
		ListView list = (ListView) f.rootView.findViewById(R.id.listView);
		// header (banner) + 2 categories + footer
		assertTrue(TestHost.waitFor(() -> f.headLoaded && f.equipmentLoaded && list.getAdapter().getCount() == 4));
	}
}
