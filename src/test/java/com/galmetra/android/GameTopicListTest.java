/*
 * Opens GameActivity on topic 61, passed in through the static GameActivity.game, and checks its
 * GameFragmentView. The first page fills the shared static adapter with 18 games, and one footer
 * load brings in the last game and shows the no-more layout. A row's download button then creates
 * a download row. The fragment is looked up by id and onFooterLoad is called directly instead of
 * through a scroll gesture.
 */
package com.galmetra.android;

import static org.junit.Assert.*;

import android.view.View;

import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.view.GameFragmentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A game group's "more" list, 18 a page after the four the tab shows, with load-more. */
@RunWith(RobolectricTestRunner.class)
public class GameTopicListTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void topicListPagesEighteenAndLoadsMore() throws Exception {
		CommonModel topic = new CommonModel();
		topic.id = "61";
		topic.title = "精品推荐";
		GameActivity.game = topic;
		GameActivity a = Robolectric.buildActivity(GameActivity.class).setup().get();
		GameFragmentView f = (GameFragmentView) a.getSupportFragmentManager().findFragmentById(R.id.game_fragment);
		// Eighteen rows with the no-more layout hidden is a full first page.
		assertTrue(TestHost.waitFor(() -> GameFragmentView.adapter != null && GameFragmentView.adapter.getCount() == 18));
		assertEquals(View.GONE, f.getView().findViewById(R.id.data_nomore_layout).getVisibility());
		f.onFooterLoad((AbPullToRefreshView) f.getView().findViewById(R.id.mPullRefreshView));
		// The footer load adds a single game, 19 in all, after which the no-more layout is
		// visible.
		assertTrue(TestHost.waitFor(() -> GameFragmentView.adapter.getCount() == 19));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.data_nomore_layout).getVisibility());

		// a row's download button queues the game (Wi-Fi on)
		new com.galmetra.android.db.PreferenceStore(a).putBoolean2("IS_WIFI", true);
		android.widget.ListView list = (android.widget.ListView) f.getView().findViewById(R.id.game_listview);
		// A tall layout makes the list create its first row view, which getChildAt(0) needs.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 4000);
		list.getChildAt(0).findViewById(R.id.game_btn_download).performClick();
		assertNotNull(com.galmetra.android.util.AppUtils.getDownloadModel((CommonModel) GameFragmentView.adapter.getItem(0)));
	}
}
