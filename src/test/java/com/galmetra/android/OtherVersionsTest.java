package com.galmetra.android;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;


import com.galmetra.android.view.VREquipmentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens of other versions of the app: the VR equipment store lists its categories from the server; the tabbed video screen drops its loading overlay once loaded. */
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

	@Test
	public void movieAbbrHidesItsLoadingOnceTheRecommendPageLoads() throws Exception {
		MovieAbbrActivity a = Robolectric.buildActivity(MovieAbbrActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> a.downloadingLayout.getVisibility() == View.GONE));
		assertEquals(View.GONE, a.findViewById(R.id.network_error_layout).getVisibility());
	}
}
