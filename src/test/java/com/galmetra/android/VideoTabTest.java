/*
 * Drives MovieViewActivity against the API server. The activity builds five pager fragments and
 * fills the all list with CateModel rows, and pager page 3 holds a grid of one category's movies.
 * The first test taps the first movie in that grid and checks that DetailMovieActivity starts with
 * that movie's category. The second test calls the page's footer listener directly and checks that
 * the second page is appended exactly once. grid reaches the grid through the fragment's view, so
 * it returns null until that page has been created.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.view.MovieFragmentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video tab's pages from the categories, the "all" page, a category grid, a tap to the movie. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void tabsAllPageAndCategoryGrid() throws Exception {
		MovieViewActivity a = Robolectric.buildActivity(MovieViewActivity.class).setup().get();
		// Waiting for all five fragments first keeps setCurrentItem(3) below within range.
		assertTrue(TestHost.waitFor(() -> a.fragments.size() == 5));
		assertTrue(TestHost.waitFor(() -> a.findViewById(R.id.movie_video_listview) != null
				&& ((ListView) a.findViewById(R.id.movie_video_listview)).getAdapter().getCount() > 1));
		// a row takes its text and icon from Constants by position, and its banner by position too
		CateModel row = (CateModel) ((ListView) a.findViewById(R.id.movie_video_listview)).getAdapter().getItem(1);
		assertEquals("VR动画", row.cate_name);
		assertEquals(R.drawable.video_icon_cartoon, row.cateImageTop);
		assertEquals(row.cate_id, row.bannerModel.cate_id);

		// viewPager is static on MovieViewActivity; moving to page 3 makes that fragment build its
		// grid and load its category.
		MovieViewActivity.viewPager.setCurrentItem(3);
		// 18 items is one full first page.
		assertTrue(TestHost.waitFor(() -> grid(a) != null && grid(a).getAdapter().getCount() >= 18));
		GridView g = grid(a);
		int first = 0;
		while (!(g.getAdapter().getItem(first) instanceof MovieModel)) first++;
		shadowOf(g).performItemClick(first);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailMovieActivity.class.getName(), started.getComponent().getClassName());
		// Page 3 shows category 2, so the opened movie carries cate_id 2.
		assertEquals("2", DetailMovieActivity.movieModel.cate_id);
	}

	/** Paging rule: a full page of 18 moves on, so load-more asks for page 2 and appends it once. */
	@Test
	public void loadMoreAppendsTheSecondPageOnce() throws Exception {
		MovieViewActivity a = Robolectric.buildActivity(MovieViewActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> a.fragments.size() == 5));
		MovieViewActivity.viewPager.setCurrentItem(3);
		// Exactly 18 movies means the first page came back full, which is the condition for
		// load-more to ask for page 2.
		assertTrue(TestHost.waitFor(() -> grid(a) != null && TestHost.items(grid(a), MovieModel.class).size() == 18));
		MovieFragmentView f = (MovieFragmentView) a.fragments.get(3);
		// Calling onFooterLoad directly triggers load-more without a drag gesture.
		f.onFooterLoad((AbPullToRefreshView) f.getView().findViewById(R.id.mPullRefreshView));
		assertTrue(TestHost.waitFor(() -> TestHost.items(grid(a), MovieModel.class).size() > 18));
		java.util.Set<String> ids = new java.util.HashSet<>();
		for (MovieModel m : TestHost.items(grid(a), MovieModel.class)) ids.add(m.video_id);
		assertEquals(21, TestHost.items(grid(a), MovieModel.class).size());
		// 21 = 18 + 3 from page 2; the id set also holding 21 shows no movie was added twice,
		// which a second append of page 2 would break.
		assertEquals(21, ids.size());
	}

	static GridView grid(MovieViewActivity a) {
		android.view.View page = a.fragments.get(3).getView();
		return page == null ? null : (GridView) page.findViewById(R.id.movie_gridview);
	}
}
