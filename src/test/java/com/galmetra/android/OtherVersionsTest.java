package com.galmetra.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.view.DetailSpecialMovieHeadView;
import com.galmetra.android.view.MovieDiscoverFragment;
import com.galmetra.android.view.VREquipDetailHeadView;
import com.galmetra.android.view.VREquipmentDetailFragment;
import com.galmetra.android.view.VREquipmentFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/**
 * Screens of other versions of the app: the VR equipment store lists its categories from the server
 * and opens its devices and a category's further devices;
 * the tabbed video screen drops its loading overlay once loaded; the topic, discover and pano screens
 * show what the server computes for what they ask.
 */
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

	/** A topic's screens show that topic: the topic grid (SpecialCateActivity) and its videos (MovieMoreActivity). */
	@Test
	public void topicGridAndMoreShowTheTopicAsked() throws Exception {
		CateModel cate = new CateModel();
		cate.title = "360度全景";
		cate.topic_id = "52";
		SpecialCateActivity.start(Robolectric.setupActivity(Activity.class), cate);
		SpecialCateActivity topics = Robolectric.buildActivity(SpecialCateActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(topics.findViewById(R.id.special_cate_listview), SpecialModel.class).size() == 1));
		assertEquals("360度全景", TestHost.items(topics.findViewById(R.id.special_cate_listview), SpecialModel.class).get(0).topic_name);

		MovieMoreActivity.launch(Robolectric.setupActivity(Activity.class), cate);
		MovieMoreActivity more = Robolectric.buildActivity(MovieMoreActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(more.findViewById(R.id.movie_more_listview), MovieModel.class).size() == 4));
		Set<String> ids = new java.util.HashSet<>();
		for (MovieModel m : TestHost.items(more.findViewById(R.id.movie_more_listview), MovieModel.class)) ids.add(m.video_id);
		assertEquals(Set.of("201", "202", "203", "205"), ids);
	}

	/** The discover list pages by the categories' time cursor: the page after the oldest is empty and ends it. */
	@Test
	public void discoverEndsAfterTheOldestCategory() throws Exception {
		MovieDiscoverActivity a = Robolectric.buildActivity(MovieDiscoverActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(a.findViewById(R.id.movie_discover_listview), CateModel.class).size() == 4));
		ListView list = (ListView) a.findViewById(R.id.movie_discover_listview);
		int footers = list.getFooterViewsCount();
		((MovieDiscoverFragment) a.getSupportFragmentManager().findFragmentById(R.id.movie_discover_fragment)).onFooterLoad(null);
		assertTrue(TestHost.waitFor(() -> list.getFooterViewsCount() > footers));
		assertEquals(4, TestHost.items(a.findViewById(R.id.movie_discover_listview), CateModel.class).size());
	}

	/** The pano page's category rows show their category's newest videos (全景视频, newest first). */
	@Test
	public void panoRowsShowTheirCategorysVideos() throws Exception {
		MoviePanoActivity a = Robolectric.buildActivity(MoviePanoActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(a.findViewById(R.id.movie_pano_listview), CateModel.class).size() == 4));
		ListView rows = (ListView) a.findViewById(R.id.movie_pano_listview);
		int first = rows.getHeaderViewsCount();
		assertEquals("全景视频", ((CateModel) rows.getAdapter().getItem(first)).cate_name);
		android.view.View row = rows.getAdapter().getView(first, null, rows);
		assertEquals("星空演唱会", ((TextView) row.findViewById(R.id.name1)).getText().toString());
	}

	/** A topic's video, opened as the topic's video list opens it, shows its topic and raters in the header. */
	@Test
	public void topicVideoDetailShowsItsTopic() throws Exception {
		MovieModel movie = new MovieModel();
		movie.video_id = "202";
		movie.cate_id = "2";
		movie.type = "5";
		DetailSpecialMovieActivity.start(Robolectric.setupActivity(Activity.class), movie);
		Robolectric.buildActivity(DetailSpecialMovieActivity.class).setup();
		DetailSpecialMovieHeadView head = DetailSpecialMovieHeadView.instance;
		TextView topic = (TextView) head.findViewById(R.id.company_name);
		assertTrue(TestHost.waitFor(() -> topic.getText().length() > 0));
		assertEquals("360度全景", topic.getText().toString());
		assertEquals("980", ((TextView) head.findViewById(R.id.attention_time)).getText().toString());
		assertEquals("(64人评分)", ((TextView) head.findViewById(R.id.comment_number)).getText().toString());
	}

	/**
	 * The store's devices as its rows open them: two details with their images and counts, a comment
	 * and a support and an oppose vote that the server keeps, a category's "更多"; an unknown device
	 * shows the error state.
	 */
	@Test
	public void equipmentDetailVotesCommentsAndMore() throws Exception {
		TestHost.login();
		VREquipmentActivity store = Robolectric.buildActivity(VREquipmentActivity.class).setup().get();
		ListView rows = (ListView) store.findViewById(R.id.listView);
		assertTrue(TestHost.waitFor(() -> rows.getAdapter().getCount() == 4));
		View row = rows.getAdapter().getView(1, null, rows);
		String[] counts = {"120:30", "45:15", "121:30", "45:16"};
		for (int n = 0; n < 4; n++) {
			((AdapterView<?>) row.findViewById(R.id.glass_gridview)).performItemClick(null, n % 2, n % 2);
			VREquipDetailHeadView head = device();
			String want = counts[n];
			assertTrue(TestHost.waitFor(() -> want.equals(((TextView) head.findViewById(R.id.support_scale_tv)).getText().toString())));
			// 3 and 2 images, and the cycle's two ends
			assertEquals(n % 2 == 0 ? 5 : 4, ((ViewPager) ((ViewGroup) head.findViewById(R.id.auto_cycle_View)).getChildAt(0)).getAdapter().getCount());
			if (n == 1) {
				head.findViewById(R.id.comment).performClick();
				Dialog d = ShadowDialog.getLatestDialog();
				((EditText) d.findViewById(R.id.comment)).setText("镜片很清楚");
				d.findViewById(R.id.send).performClick();
				assertTrue(TestHost.waitFor(() -> !d.isShowing()
						&& TestHost.items(VREquipmentDetailFragment.instance.listView, CommentModel.class).size() == 1));
			}
			if (n < 2) {
				// the vote's success clears the app's cache
				AppDataManager.getInstance().saveStringTimed("voted", "1", 60);
				head.findViewById(n == 0 ? R.id.support_layout : R.id.oppose_layout).performClick();
				assertTrue(TestHost.waitFor(() -> AppDataManager.getInstance().readString("voted") == null));
			}
		}
		assertEquals("1条评论", ((TextView) VREquipDetailHeadView.instance.findViewById(R.id.comment_count)).getText().toString());

		row.findViewById(R.id.more).performClick();
		Activity more = TestHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(TestHost.waitFor(() -> TestHost.items(more.findViewById(R.id.my_gridView), GlassModel.class).size() == 2));
		assertEquals("Galmetra G2", TestHost.items(more.findViewById(R.id.my_gridView), GlassModel.class).get(0).device_name);

		GlassModel unknown = new GlassModel();
		unknown.cate_id = "1";
		unknown.device_id = "99";
		VREquipmentDetailActivity.start(store, unknown);
		device();
		assertTrue(TestHost.waitFor(() -> VREquipmentDetailActivity.instance.findViewById(R.id.refresh) != null));
	}

	/** Starts the device page asked for; the host loads no web page, so its progress, which asks for the detail, is reported here. */
	static VREquipDetailHeadView device() throws Exception {
		TestHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		WebView web = (WebView) VREquipDetailHeadView.instance.findViewById(R.id.webView);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		return VREquipDetailHeadView.instance;
	}
}
