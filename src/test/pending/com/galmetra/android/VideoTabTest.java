package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.galmetra.android.model.MovieModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J1: the video tab's pages from the categories, the "all" page, a category grid, a tap to the movie. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
	static { com.galmetra.stub.ApiServer.ensureStarted(); }

	@BeforeClass
	public static void server() {
	}

	@Test
	public void tabsAllPageAndCategoryGrid() throws Exception {
		MovieViewActivity a = Robolectric.buildActivity(MovieViewActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> a.fragments.size() == 5));
		assertTrue(TestHost.waitFor(() -> a.findViewById(R.id.movie_video_listview) != null
				&& ((ListView) a.findViewById(R.id.movie_video_listview)).getAdapter().getCount() > 1));

		MovieViewActivity.viewPager.setCurrentItem(2);
		assertTrue(TestHost.waitFor(() -> grid(a) != null && grid(a).getAdapter().getCount() >= 18));
		GridView g = grid(a);
		int first = 0;
		while (!(g.getAdapter().getItem(first) instanceof MovieModel)) first++;
		shadowOf(g).performItemClick(first);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailMovieActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", DetailMovieActivity.movieModel.cate_id);
	}

	static GridView grid(MovieViewActivity a) {
		android.view.View page = a.fragments.get(2).getView();
		return page == null ? null : (GridView) page.findViewById(R.id.movie_gridview);
	}
}
