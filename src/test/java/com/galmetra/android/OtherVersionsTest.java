/*
 * Drives screens that each load from the server: a tabbed video page, topic grids and lists,
 * discover paging, pano rows, a VR equipment store with votes and comments, followed topics with
 * ratings, and an airplay help page. Most pages are opened the same way: the app's static start
 * method records an intent, and next() launches whatever the application last asked to start.
 * Views are read through TestHost.items, text() and static instance fields of header views.
 * Several tests share state through the login preferences, such as ATTENTION_VIDEO and
 * COMMENT_VIDEO, which are checked as proof that the server call succeeded.
 */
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.view.AttentionFragmentView;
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

	/**
	 * Runs once before all the tests of the class, each of which relies on TestHost.server having
	 * been called.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	@Test
	public void movieAbbrHidesItsLoadingOnceTheRecommendPageLoads() throws Exception {
		MovieAbbrActivity a = Robolectric.buildActivity(MovieAbbrActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> a.downloadingLayout.getVisibility() == View.GONE));
		// The error layout staying hidden shows the overlay went away because loading succeeded,
		// not because it failed.
		assertEquals(View.GONE, a.findViewById(R.id.network_error_layout).getVisibility());
	}

	/** A topic's screens show that topic: the topic grid (SpecialCateActivity) and its videos (MovieMoreActivity). */
	@Test
	public void topicGridAndMoreShowTheTopicAsked() throws Exception {
		CateModel cate = new CateModel();
		cate.title = "360度全景";
		cate.topic_id = "52";
		// start is given a throwaway host; the activity built next has no intent of its own, so
		// the topic reaches it only through start.
		SpecialCateActivity.start(Robolectric.setupActivity(Activity.class), cate);
		SpecialCateActivity topics = Robolectric.buildActivity(SpecialCateActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(topics.findViewById(R.id.special_cate_listview), SpecialModel.class).size() == 1));
		assertEquals("360度全景", TestHost.items(topics.findViewById(R.id.special_cate_listview), SpecialModel.class).get(0).topic_name);

		MovieMoreActivity.launch(Robolectric.setupActivity(Activity.class), cate);
		MovieMoreActivity more = Robolectric.buildActivity(MovieMoreActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(more.findViewById(R.id.movie_more_listview), MovieModel.class).size() == 4));
		Set<String> ids = new java.util.HashSet<>();
		for (MovieModel m : TestHost.items(more.findViewById(R.id.movie_more_listview), MovieModel.class)) ids.add(m.video_id);
		// Compared as a set, so the order the server returns does not matter, only which four ids
		// it sent.
		assertEquals(Set.of("201", "202", "203", "205"), ids);
	}

	/** The discover list pages by the categories' time cursor: the page after the oldest is empty and ends it. */
	@Test
	public void discoverEndsAfterTheOldestCategory() throws Exception {
		MovieDiscoverActivity a = Robolectric.buildActivity(MovieDiscoverActivity.class).setup().get();
		assertTrue(TestHost.waitFor(() -> TestHost.items(a.findViewById(R.id.movie_discover_listview), CateModel.class).size() == 4));
		ListView list = (ListView) a.findViewById(R.id.movie_discover_listview);
		// The footer count is taken before the load, so that a new footer marks the end of the
		// list; the item count staying at 4 shows the empty page added nothing.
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
		// Skipping the header views makes the index point at the first category row, which is then
		// built with getView to read its first video's name.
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
		// Type "5" is what special() gives a template-0 topic, matching how that topic's list
		// opens its videos.
		movie.type = "5";
		DetailSpecialMovieActivity.start(Robolectric.setupActivity(Activity.class), movie);
		// The controller is not kept: the header is read through its static instance, and its text
		// is polled because the detail loads after setup.
		Robolectric.buildActivity(DetailSpecialMovieActivity.class).setup();
		DetailSpecialMovieHeadView head = DetailSpecialMovieHeadView.instance;
		TextView topic = (TextView) head.findViewById(R.id.company_name);
		assertTrue(TestHost.waitFor(() -> topic.getText().length() > 0));
		assertEquals("360度全景", topic.getText().toString());
		assertEquals("980", ((TextView) head.findViewById(R.id.attention_time)).getText().toString());
		assertEquals("(64人评分)", ((TextView) head.findViewById(R.id.comment_number)).getText().toString());
	}

	/**
	 * The store lists its categories under its banner, and its rows open their devices: two details
	 * with their images and counts, a comment and a support and an oppose vote that the server keeps,
	 * a category's "更多"; an unknown device shows the error state.
	 */
	@Test
	public void equipmentDetailVotesCommentsAndMore() throws Exception {
		TestHost.login();
		VREquipmentActivity store = Robolectric.buildActivity(VREquipmentActivity.class).setup().get();
		VREquipmentFragment f = (VREquipmentFragment) store.getSupportFragmentManager().findFragmentById(R.id.vr_equipment_fragment);
		ListView rows = (ListView) f.rootView.findViewById(R.id.listView);
		// header (banner) + 2 categories + footer
		assertTrue(TestHost.waitFor(() -> f.headLoaded && f.equipmentLoaded && rows.getAdapter().getCount() == 4));
		// Index 1 is the first category row, just after the banner header.
		View row = rows.getAdapter().getView(1, null, rows);
		// Pairs of support:oppose counts, one per pass. Passes 0 and 1 open the two devices and
		// vote on them; passes 2 and 3 reopen them, so 120:30 after a support vote becomes 121:30,
		// and 45:15 after an oppose vote becomes 45:16.
		String[] counts = {"120:30", "45:15", "121:30", "45:16"};
		for (int n = 0; n < 4; n++) {
			((AdapterView<?>) row.findViewById(R.id.glass_gridview)).performItemClick(null, n % 2, n % 2);
			VREquipDetailHeadView head = device();
			String want = counts[n];
			assertTrue(TestHost.waitFor(() -> want.equals(((TextView) head.findViewById(R.id.support_scale_tv)).getText().toString())));
			// 3 and 2 images, and the cycle's two ends
			assertEquals(n % 2 == 0 ? 5 : 4, ((ViewPager) ((ViewGroup) head.findViewById(R.id.auto_cycle_View)).getChildAt(0)).getAdapter().getCount());
			// The comment is posted only on the second device's first visit; the count checked
			// after the loop comes from that same device's header, opened last at n == 3.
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
		Activity more = next();
		assertTrue(TestHost.waitFor(() -> TestHost.items(more.findViewById(R.id.my_gridView), GlassModel.class).size() == 2));
		assertEquals("Galmetra G2", TestHost.items(more.findViewById(R.id.my_gridView), GlassModel.class).get(0).device_name);

		GlassModel unknown = new GlassModel();
		unknown.cate_id = "1";
		unknown.device_id = "99";
		VREquipmentDetailActivity.start(store, unknown);
		device();
		// The error state shows as a refresh view appearing in the page instead of the detail.
		assertTrue(TestHost.waitFor(() -> VREquipmentDetailActivity.instance.findViewById(R.id.refresh) != null));
	}

	/** Starts the device page asked for; the host loads no web page, so its progress, which asks for the detail, is reported here. */
	static VREquipDetailHeadView device() throws Exception {
		next();
		// Read after next(), so the static instance belongs to the page just launched.
		WebView web = (WebView) VREquipDetailHeadView.instance.findViewById(R.id.webView);
		// Without this call the page never asks for its detail, and the counts read by the caller
		// never fill.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		return VREquipDetailHeadView.instance;
	}

	/**
	 * Topics as the followed-topics screen opens them: a subject shows its description and videos (an
	 * unknown one its error page); a collaborate topic, once followed, is listed with one more
	 * follower; a video of it, rated twice, counts the later rating; unfollowed from that video's
	 * page, the topic leaves the list and its follower.
	 */
	@Test
	public void topicsFollowedRatedAndUnfollowed() throws Exception {
		PreferenceStore prefs = TestHost.login();
		Activity host = Robolectric.setupActivity(Activity.class);
		// Template 0 gives type "5", which opens a subject page; template 1 at topic 53 opens a
		// collaborate page.
		ChengziSubjectActivity.start(host, special("52", 0));
		Activity subject = next();
		assertTrue(TestHost.waitFor(() -> TestHost.items(subject.findViewById(R.id.listview), MovieModel.class).size() == 4));
		assertTrue(text(subject, R.id.describe_tv).endsWith("转动头部，看遍四周的风景与现场。"));
		ChengziSubjectActivity.start(host, special("99", 0));
		Activity unknown = next();
		assertTrue(TestHost.waitFor(() -> unknown.findViewById(R.id.refresh) != null));

		CollaborateSubjectActivity.start(host, special("53", 1));
		Activity first = next();
		// text() returns "" until the view exists, so the poll keeps going instead of failing with
		// a null view.
		assertTrue(TestHost.waitFor(() -> text(first, R.id.attention_count).equals("关注:415")));
		first.findViewById(R.id.attention).performClick();
		// The ATTENTION_VIDEO key uses type "6", the type special() gives a collaborate topic.
		assertTrue(TestHost.waitFor(() -> !prefs.getCompositeString("ATTENTION_VIDEO", "6", "53").isEmpty()));
		ListView followed = followed(host);
		// 416 is the 415 followers shown before, plus this follow.
		assertEquals("416", TestHost.items(followed, SpecialModel.class).get(0).follow_count);
		followed.performItemClick(null, 0, 0);
		Activity collaborate = next();
		assertTrue(collaborate instanceof CollaborateSubjectActivity);
		assertTrue(TestHost.waitFor(() -> TestHost.items(collaborate.findViewById(R.id.listview), MovieModel.class).size() == 4));
		ListView videos = collaborate.findViewById(R.id.listview);
		// The first row past the header is built and clicked as a touch would, which opens that
		// video's detail page.
		videos.getAdapter().getView(videos.getHeaderViewsCount(), null, videos).performClick();
		Activity detail = next();
		assertTrue(TestHost.waitFor(() -> text(detail, R.id.video_score).equals("6.5分")));
		rate(detail, prefs, 5f);
		// Of the two ratings, only the later 0.5 is meant to count, as the score checked after the
		// page is reopened shows.
		rate(detail, prefs, 0.5f);
		detail.findViewById(R.id.attention_sure).performClick();
		assertTrue(TestHost.waitFor(() -> prefs.getCompositeString("ATTENTION_VIDEO", "6", "53").isEmpty()));
		// followed() waits on the page counter rather than on rows, so an empty list still counts
		// as loaded here.
		assertTrue(TestHost.items(followed(host), SpecialModel.class).isEmpty());

		videos.getAdapter().getView(videos.getHeaderViewsCount(), null, videos).performClick();
		Activity video = next();
		// (6.5 × 38 seed raters + 0.5 star as 1.0) / 39
		assertTrue(TestHost.waitFor(() -> text(video, R.id.video_score).equals("6.4分")));
		// 39 raters is 38 plus one for this user, although the user rated twice.
		assertEquals("(39人评分)", text(video, R.id.comment_number));
		// Back to 415, since the unfollow removed the follower added earlier.
		assertEquals("415", text(video, R.id.attention_time));
		// the reopened page sends its saved rating again on its one-second timer: let it go out here
		Thread.sleep(1300);
		// The wait's result is ignored; it only lets the resent rating's work run.
		TestHost.waitFor(() -> true);
	}

	/** The airplay help page loads the stand-in's help text. */
	@Test
	public void airplayHelpShowsItsPage() throws Exception {
		AirplayHelpActivity.start(Robolectric.setupActivity(Activity.class));
		String url = shadowOf((WebView) next().findViewById(R.id.help_webview)).getLastLoadedUrl();
		// Robolectric's WebView only records the URL it was given, so the page is fetched directly
		// here to check its text.
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("让手机和电脑连上同一个无线网络"));
		}
	}

	/** A topic as the followed-topics list hands it to its page. */
	private static SpecialModel special(String id, int template) {
		SpecialModel s = new SpecialModel();
		s.topic_id = id;
		// Template 1 maps to type "6" and anything else to "5"; the type also forms the
		// ATTENTION_VIDEO key used above.
		s.type = template == 1 ? "6" : "5";
		s.template_type = template;
		return s;
	}

	/**
	 * Rates video 301 on its page as a touch does, and waits until the page's one-second timer has
	 * sent the rating (its task ends just after, and would cancel a newer timer).
	 */
	private static void rate(Activity page, PreferenceStore prefs, float stars) throws Exception {
		((RatingBar) page.findViewById(R.id.comment_ratingbar)).setRating(stars);
		// String.valueOf gives "5.0" for 5f and "0.5" for 0.5f, so the stored preference must hold
		// the rating in that form.
		assertTrue(TestHost.waitFor(() -> prefs.getString("COMMENT_VIDEO", "301").equals(String.valueOf(stars))));
		// The pause lets the sending task finish before a new rating starts another timer.
		Thread.sleep(300);
	}

	/** The activity the app last asked to start, created and resumed as the host does. */
	private static Activity next() throws Exception {
		// The application's shadow records intents started from any context, so this sees starts
		// made by any page, not only the host.
		return TestHost.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The text a view of the screen shows ("" while the view isn't on the screen). */
	private static String text(Activity a, int id) {
		TextView view = a.findViewById(id);
		// Returning "" for a missing view lets waitFor predicates poll before the view is
		// inflated.
		return view == null ? "" : view.getText().toString();
	}

	/** The followed-topics screen's list, once its first page has come. */
	private static ListView followed(Activity host) throws Exception {
		AttentionActivity.start(host);
		AttentionActivity a = (AttentionActivity) next();
		AttentionFragmentView f = (AttentionFragmentView) a.getSupportFragmentManager().findFragmentById(R.id.attention_fragment);
		// page passes 1 once the first page has been handled, so this holds even when that page is
		// empty, unlike a row count.
		assertTrue(TestHost.waitFor(() -> f.page > 1));
		return f.rootView.findViewById(R.id.attention_listview);
	}
}
