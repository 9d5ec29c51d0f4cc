package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadService;
import com.galmetra.android.util.ApiUrls;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game tab (banner, groups of four, a row opens the detail, a title its topic, the row button downloads). */
@RunWith(RobolectricTestRunner.class)
public class GamesTabTest {

	/** Loads this class (and so starts the server) before the application reads ApiUrls. */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void gameTabShowsBannerAndGroupsOpensTopicDetailAndDownloads() throws Exception {
		new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean2("IS_WIFI", true);
		GameViewActivity a = Robolectric.buildActivity(GameViewActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> a.games.size() > 0));
		assertFalse(a.headerText.getText().toString().isEmpty());
		// two groups of four rows, each group's first row is its title row
		assertEquals(8, a.games.size());
		assertTrue(a.games.get(0).isTitle);
		assertTrue(a.games.get(4).isTitle);
		ListView list = (ListView) a.findViewById(R.id.game_listview);
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailGameActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(a.games.get(1).app_id, DetailGameActivity.gameModel.app_id);

		View row = list.getChildAt(1);
		row.findViewById(R.id.title_layout).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(a.games.get(0).id, GameActivity.game.id);

		row.findViewById(R.id.game_btn_download).performClick();
		assertEquals("0%", ((android.widget.TextView) row.findViewById(R.id.game_txt)).getText().toString());
		assertTrue(TestHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertNotNull(service.getStringExtra("current_time"));
		assertEquals(4, com.galmetra.android.util.AppUtils.getDownloadModel(a.games.get(0)).info.state);

		// the download's last progress broadcast, handed to the tab's adapter as MainActivity's receiver does
		Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
		Intent[] done = new Intent[1];
		assertTrue(TestHost.waitFor(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
				if (ApiUrls.downloadAction.equals(i.getAction()) && i.getIntExtra("progress", 0) == 100) done[0] = i;
			return done[0] != null;
		}));
		GameViewActivity.gameAdapter.onInfo(100, done[0].getStringExtra("app_id"), done[0].getStringExtra("sizeChange"), 0, done[0].getIntExtra("type", 0));
		assertEquals("安装", ((android.widget.TextView) row.findViewById(R.id.game_txt)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.game_btn_install).getVisibility());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		row.findViewById(R.id.game_btn_install).performClick();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// off Wi-Fi the finished download still installs
		new PreferenceStore(RuntimeEnvironment.getApplication()).putBoolean2("IS_WIFI", false);
		row.findViewById(R.id.game_btn_install).performClick();
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(again);
		assertEquals("application/vnd.android.package-archive", again.getType());
	}

	/** An empty game reply empties the shown list, and an empty banner reply still loads the games. */
	@Test
	public void emptyRepliesKeepTheGameListWorking() throws Exception {
		GameViewActivity a = Robolectric.buildActivity(GameViewActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> a.games.size() == 8));
		ListView list = (ListView) a.findViewById(R.id.game_listview);
		new GameListCallback(a).onSuccessList(java.util.Collections.emptyList());
		// the list view was told: it counts only its header and footer
		assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
		new GameBannerCallback(a).onSuccessList(java.util.Collections.emptyList());
		assertTrue(TestHost.waitFor(() -> a.games.size() == 8));
	}
}
