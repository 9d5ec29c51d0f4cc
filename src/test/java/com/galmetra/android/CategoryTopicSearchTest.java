/*
 * Checks three listing screens: the category grid, a topic and search. Each loads MovieModel rows
 * from the server and opens DetailMovieActivity on a tap. The chosen movie is read back from
 * DetailMovieActivity's static field. openFirstMovie is shared by the first two tests: it clears
 * queued activity starts, skips to the first MovieModel item, taps it and checks the next start.
 * The category and topic screens are first handed their model through their static start helpers,
 * called from a blank Activity.
 */
package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.MovieModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category "more" grid, a topic, search: each lists from the server and a tap opens the movie. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTopicSearchTest {

	/**
	 * Runs once for the class, before any screen issues a request.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void categoryMoreGrid() throws Exception {
		CateModel cate = new CateModel();
		cate.cate_id = "2";
		cate.cate_name = "全景视频";
		// The screen is built below with a plain intent, not the one start made. So this relies on
		// start leaving the category where the screen reads it, outside the Intent.
		MovieCateActivity.start(Robolectric.setupActivity(android.app.Activity.class), cate);
		org.robolectric.android.controller.ActivityController<MovieCateActivity> c = Robolectric.buildActivity(MovieCateActivity.class).setup();
		MovieCateActivity a = c.get();
		assertEquals("全景视频", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// The grid fills from a background request; the count is of the MovieModel items
		// TestHost.items returns.
		assertTrue(TestHost.waitFor(() -> TestHost.items(a.findViewById(R.id.movie_cate_gridview), MovieModel.class).size() == 18));
		openFirstMovie(a, (AbsListView) a.findViewById(R.id.movie_cate_gridview));
		assertEquals("2", DetailMovieActivity.movieModel.cate_id);
		// a rotation keeps the category, its title and its grid
		MovieCateActivity r = c.recreate().get();
		assertEquals("全景视频", ((TextView) r.findViewById(R.id.title)).getText().toString());
		assertTrue(TestHost.waitFor(() -> TestHost.items(r.findViewById(R.id.movie_cate_gridview), MovieModel.class).size() == 18));
	}

	@Test
	public void topicListsItsMovies() throws Exception {
		BannerModel banner = new BannerModel();
		banner.id = "11";
		banner.type = "1";
		banner.title = "极限运动专题";
		banner.description = "心跳加速的360度体验";
		SpecialActivity.start(Robolectric.setupActivity(android.app.Activity.class), banner);
		// As with the category, the banner reaches this instance through start, not through the
		// built intent.
		SpecialActivity a = Robolectric.buildActivity(SpecialActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(a.findViewById(R.id.special_listview), MovieModel.class).size() == 3));
		assertEquals("心跳加速的360度体验", ((TextView) a.findViewById(R.id.summary)).getText().toString());
		openFirstMovie(a, (AbsListView) a.findViewById(R.id.special_listview));
		assertEquals("201", DetailMovieActivity.movieModel.video_id);
	}

	@Test
	public void searchShowsHotWordsAndResults() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// hotAdapter stays null until the hot words arrive, so the null check must come before
		// getCount.
		assertTrue(TestHost.waitFor(() -> a.hotAdapter != null && a.hotAdapter.getCount() == 5));
		((EditText) a.findViewById(R.id.content)).setText("演唱会");
		// Typing alone triggers the search; there is no submit click.
		assertTrue(TestHost.waitFor(() -> a.searchResults.size() == 1));
		shadowOf((AbsListView) a.findViewById(R.id.search_listview)).performItemClick(0);
		assertEquals(DetailMovieActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("203", DetailMovieActivity.movieModel.video_id);
		// the button beside the box reads cancel and closes the screen
		TextView cancel = (TextView) a.findViewById(R.id.status);
		assertEquals(a.getString(R.string.cancel), cancel.getText().toString());
		cancel.performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * First drains any started activities, so the assertion at the end sees the start this tap
	 * caused. It then skips items that aren't MovieModel, and loops past the end of the adapter if
	 * there is none.
	 */
	static void openFirstMovie(android.app.Activity a, AbsListView list) {
		while (shadowOf(a).getNextStartedActivity() != null) ;
		int first = 0;
		while (!(list.getAdapter().getItem(first) instanceof MovieModel)) first++;
		// Taps through the shadow, so the list's item-click listener runs as it would for a touch.
		shadowOf(list).performItemClick(first);
		assertEquals(DetailMovieActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
