/*
 * Exercises the community screens, collections and history under Robolectric. Each test logs in
 * through DataRequest when it needs a session, which leaves the token and user id in the
 * preferences the screens read. It then builds the activities and polls their background loads
 * with await. Several pieces of state are static and shared across screens: ImageUtils.names (the
 * chosen photos), BaseApplication.isFirstLaunch, AppraisalActivity.appraisalModel and
 * AppraisalFragmentView.instance. setUp resets the first two, and the helpers wait for the others
 * to point at the current screen. Server calls that no screen makes for the test go through post.
 */
package com.galmetra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ImageUtils;
import com.galmetra.android.view.ShareFragmentView;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The community screens (shares, publishing with photos, hot reviews, appraisals, comments), collections and history, each started from its activity, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)

public class CommunityTest {

	/**
	 * Runs once for the class, before any login or list request.
	 */
	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	private Context ctx;
	private PreferenceStore prefs;

	@Before
	public void setUp() {
		// The preferences are shared by all screens, so tests that need a fresh session call login
		// again.
		ctx = RuntimeEnvironment.getApplication();
		prefs = new PreferenceStore(ctx);
		// The static photo selection survives between tests; clearing it lets the counts start at
		// zero.
		ImageUtils.names.clear();
		// A mounted external storage lets the photo and cache paths be used.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// The share list's permission check flips this flag, so each test starts from true. One
		// test sets it false and waits for true, another waits for false.
		BaseApplication.isFirstLaunch = true;
	}

	/**
	 * Tests the condition once before polling, so a condition that already holds passes without
	 * waiting.
	 */
	static void await(BooleanSupplier done) throws Exception {
		assertTrue("timed out", done.getAsBoolean() || TestHost.waitFor(done::getAsBoolean));
	}

	/** Logs in as the app's login screen does, leaving the session in the preferences. */
	void login(String phone, String password) throws Exception {
		// Holds the reply list; it is only non-null after onSuccessList has stored the session.
		final List<?>[] got = new List<?>[1];
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		params.put("type", "1");
		// Success writes the same five preference keys the screens read. A failed login leaves
		// got[0] null and times out the await.
		new DataRequest<UserModel>().postForListCached(ctx, ApiUrls.loginUrl, params, "UserModel", false, false, null,
				new DataRequest.ListCallback<UserModel>() {
					public void onSuccessList(List<UserModel> list) {
						UserModel u = list.get(0);
						prefs.putBoolean2("LOGIN_STATE", true);
						prefs.putString("LOGIN_PHONE", u.phone);
						prefs.putString("LOGIN_PASSWORD_ENCRYPT", u.password_encrypt);
						prefs.putString("LOGIN_TOKEN", u.token);
						prefs.putString("USER_ID", u.user_id);
						got[0] = list;
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
					}

					public void onNoNetwork() {
					}
				});
		await(() -> got[0] != null);
	}

	/** The community tab with its share list loaded. */
	ListView shareList() throws Exception {
		// A new tab each call; the wait covers its first page load.
		ShareViewActivity a = Robolectric.buildActivity(ShareViewActivity.class).setup().get();
		await(() -> count(a, R.id.share_listview) > 0);
		return a.findViewById(R.id.share_listview);
	}

	/**
	 * Returns 0 while the view or its adapter is missing, so await can poll before the screen is
	 * built.
	 */
	static int count(Activity a, int listId) {
		AdapterView<?> list = a.findViewById(listId);
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	<T extends Activity> T next(Class<T> type) {
		// Pops the next started activity, checks its class and builds a new instance from that
		// intent, so its extras arrive. If nothing was started, getComponent fails on a null
		// intent.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The appraisal's web view, once the page has loaded (the host loads no page, so its progress is reported here). */
	static String pageUrl;

	/**
	 * AppraisalFragmentView.instance is static. The second wait makes sure it belongs to this
	 * activity and not to one from an earlier call.
	 */
	static WebView web(Activity a) throws Exception {
		await(() -> com.galmetra.android.view.AppraisalFragmentView.instance != null
				&& com.galmetra.android.view.AppraisalFragmentView.instance.webView != null);
		await(() -> com.galmetra.android.view.AppraisalFragmentView.instance.getActivity() == a);
		WebView web = com.galmetra.android.view.AppraisalFragmentView.instance.webView;
		await(() -> shadowOf(web).getWebChromeClient() != null);
		// The loaded URL is recorded before the fake 100% progress, so tests can compare it with
		// the model's post_url.
		pageUrl = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		return web;
	}

	/**
	 * Assumes the view with this id is a TextView.
	 */
	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the appraisal of a row of the hot list (or the share list) as a tap does. */
	org.robolectric.android.controller.ActivityController<AppraisalActivity> open(boolean hot, String postId) throws Exception {
		// Builds a new tab, so rows come from a fresh load.
		ShareViewActivity tab = Robolectric.buildActivity(ShareViewActivity.class).setup().get();
		int listId = hot ? R.id.appraisal_listview : R.id.share_listview;
		// The hot list is the pager's second page.
		if (hot) ((android.support.v4.view.ViewPager) tab.findViewById(R.id.share_viewpager)).setCurrentItem(1);
		await(() -> count(tab, listId) > 0);
		ListView list = tab.findViewById(listId);
		Intent intent = null;
		// Each tap overwrites the static appraisalModel, so the loop stops once it holds postId.
		// If no row matches, the intent is the last row's.
		for (int i = 0; i < list.getAdapter().getCount() && (intent == null || !postId.equals(AppraisalActivity.appraisalModel.post_id)); i++) {
			list.performItemClick(null, i, 0);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// The intent from the matching tap carries the row's extras into the new activity.
		org.robolectric.android.controller.ActivityController<AppraisalActivity> ac = Robolectric.buildActivity(AppraisalActivity.class, intent).setup();
		web(ac.get());
		return ac;
	}

	/** A one-pixel picture, as the camera leaves it. */
	static String photo(Context ctx) throws Exception {
		// nanoTime keeps each call's file name distinct, so several photos can coexist in the
		// cache directory.
		java.io.File f = new java.io.File(ctx.getCacheDir(), System.nanoTime() + ".png");
		java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		// A 4-by-4 ARGB bitmap written as PNG at quality 100.
		android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f.getPath();
	}

	@Test
	public void shareListLoadsPagesAndOpensAnAppraisal() throws Exception {
		ListView list = shareList();
		ShareFragmentView view = ShareFragmentView.instance;
		int first = list.getAdapter().getCount();
		// After the first page, page holds the next page to ask for, 2.
		assertEquals(2, view.page);
		// load more: page 2 is empty, so nothing is added twice
		view.onFooterLoad(null);
		await(() -> view.page == 3);
		assertEquals(first, list.getAdapter().getCount());
		// pull to refresh starts again at page 1
		view.onHeaderRefresh(null);
		await(() -> view.page == 2);
		assertEquals(first, list.getAdapter().getCount());

		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("801".equals(((AppraisalModel) list.getAdapter().getItem(i)).post_id)) list.performItemClick(null, i, 0);
		AppraisalActivity a = next(AppraisalActivity.class);
		// Rows from the share list open with type "4"; the hot list's give "3".
		assertEquals("4", AppraisalActivity.appraisalModel.type);
		web(a);
		// The page loaded is the model's post_url.
		assertEquals(AppraisalActivity.appraisalModel.post_url, pageUrl);
		assertTrue(pageUrl.contains("/post/"));
	}

	@Test
	public void shareListChecksThePostingPermissionWhenLoggedIn() throws Exception {
		login("13800000000", "galmetra1");
		// Set false so the wait below only passes if the permission check sets it again.
		BaseApplication.isFirstLaunch = false;
		shareList();
		// the admin has no ban: the check answers an empty list
		await(() -> BaseApplication.isFirstLaunch);
	}

	@Test
	public void hotReviewsLoadAndOpenAnAppraisal() throws Exception {
		ShareViewActivity a = Robolectric.buildActivity(ShareViewActivity.class).setup().get();
		((android.support.v4.view.ViewPager) a.findViewById(R.id.share_viewpager)).setCurrentItem(1);
		// More than one row is required, so the data rows have arrived and the list holds more
		// than a single entry.
		await(() -> count(a, R.id.appraisal_listview) > 1);
		ListView list = a.findViewById(R.id.appraisal_listview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		next(AppraisalActivity.class);
		// Hot-list rows open with type "3" and the first row is post 701.
		assertEquals("3", AppraisalActivity.appraisalModel.type);
		assertEquals("701", AppraisalActivity.appraisalModel.post_id);
	}

	@Test
	public void publishChecksItsInput() throws Exception {
		login("13800000000", "galmetra1");
		SharePublishActivity a = Robolectric.buildActivity(SharePublishActivity.class).setup().get();
		// Each row gives a title, content, address and the expected toast. Each case breaks
		// exactly one rule, in the order the screen checks them.
		String[][] cases = {
				{"标题", "内容足够长的一段文字", "http://pan.example.com/s/x", "标题不能少于5个字符"},
				{"足够长的标题", "太短", "http://pan.example.com/s/x", "内容不能少于10个字符"},
				{"足够长的标题", "内容足够长的一段文字", "http://a", "分享网址不能少于10个字符"},
				{"足够长的标题", "内容足够长的一段文字", "not a link at all", "请输入正确的分享网址"}};
		for (String[] c : cases) {
			((EditText) a.findViewById(R.id.share_title)).setText(c[0]);
			((EditText) a.findViewById(R.id.share_content)).setText(c[1]);
			((EditText) a.findViewById(R.id.share_address)).setText(c[2]);
			// The publish button runs the checks. The latest toast shows which one failed.
			a.findViewById(R.id.control_text).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// a pasted "link 提取码: code" is split into the two fields
		((EditText) a.findViewById(R.id.share_address)).setText("http://pan.example.com/s/q 提取码:ab12");
		// The assertion drops any ASCII or full-width colon left in the password field, so only
		// the code is compared.
		assertEquals("ab12", ((EditText) a.findViewById(R.id.share_password)).getText().toString().trim().replace(":", "").replace("：", ""));
	}

	@Test
	public void publishUploadsTheShareWithACameraPhoto() throws Exception {
		login("13800000000", "galmetra1");
		ListView list = shareList();
		int before = list.getAdapter().getCount();
		org.robolectric.android.controller.ActivityController<SharePublishActivity> ac = Robolectric.buildActivity(SharePublishActivity.class).setup();
		SharePublishActivity a = ac.get();
		// Opens the photo source dialog; its photo button starts the camera for a result.
		a.findViewById(R.id.share_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the picture where it was asked to
		String shot = prefs.getString("TACK_PICK_PATH");
		// Moving a real picture to that path stands in for what the camera writes.
		new java.io.File(photo(ctx)).renameTo(new java.io.File(shot));
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The pause and resume cycle runs onResume, where the screen picks up the new photo.
		ac.pause().resume();
		assertEquals(1, ImageUtils.names.size());
		// File name without directory or extension: "/d/123.jpg" gives "123".
		String name = shot.substring(shot.lastIndexOf('/') + 1, shot.lastIndexOf('.'));
		// Waits for the compressed ".JPEG" copy in CacheUtils.cacheDir and for the screen's worker
		// thread to clear.
		await(() -> new java.io.File(com.galmetra.android.util.CacheUtils.cacheDir + name + ".JPEG").exists() && a.thread == null);
		((EditText) a.findViewById(R.id.share_title)).setText("我的第一个分享");
		((EditText) a.findViewById(R.id.share_content)).setText("这里是一段足够长的分享内容。");
		((EditText) a.findViewById(R.id.share_address)).setText("http://pan.example.com/s/new");
		// an expired session: the upload is answered 3, the screen logs in again and resubmits
		prefs.putString("LOGIN_TOKEN", "stale");
		a.findViewById(R.id.control_text).performClick();
		// success reloads the list, which now starts with the new share
		await(() -> list.getAdapter().getCount() == before + 1);
		com.galmetra.android.model.ShareModel top = (com.galmetra.android.model.ShareModel) list.getAdapter().getItem(0);
		assertEquals("我的第一个分享", top.title);
		assertEquals(1, top.imgs.size());
	}

	/** The phone's gallery: one album of photos, without thumbnails. */
	public static class Gallery extends android.content.ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; the test sets the paths before
		 * registering it.
		 */
		static String[] photos;

		/**
		 * Thumbnail queries get an empty cursor. All other queries get one row per photo, with
		 * values placed by position, so they only line up with the columns in the order the
		 * screens ask for them.
		 */
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String s, String[] a, String o) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
			if (uri.getPath().contains("thumbnails")) return c;
			for (int i = 0; i < photos.length; i++) c.addRow(new Object[] {i, photos[i], "photo" + i, "7", "Camera"});
			return c;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(android.net.Uri uri) {
			return null;
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
			return null;
		}

		public int delete(android.net.Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void albumPicksTwoPhotosAndPreviewDeletesTheOneShown() throws Exception {
		Gallery.photos = new String[] {photo(ctx), photo(ctx), photo(ctx)};
		// Registers the provider under the media store authority, so the album screens query it.
		Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
		TestPicActivity albums = Robolectric.buildActivity(TestPicActivity.class).setup().get();
		android.widget.GridView buckets = albums.findViewById(R.id.gridview);
		// All three photos share one bucket name, so the albums grid shows a single album.
		assertEquals(1, buckets.getAdapter().getCount());
		buckets.performItemClick(null, 0, 0);
		ImageGridActivity grid = next(ImageGridActivity.class);
		android.widget.GridView g = grid.findViewById(R.id.gridview);
		// Three taps, but the selection stops at two.
		for (int i = 0; i < 3; i++) g.getChildAt(i).findViewById(R.id.image).performClick();
		// at most two
		assertEquals(2, ImageUtils.names.size());
		// Confirming closes the picker with the selection left in ImageUtils.names.
		grid.findViewById(R.id.bt).performClick();
		assertTrue(grid.isFinishing());

		// The preview reads the photos from ImageUtils.names, not from an intent.
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class).setup().get();
		((android.support.v4.view.ViewPager) photos.findViewById(R.id.viewpager)).setCurrentItem(1);
		photos.findViewById(R.id.photo_bt_del).performClick();
		photos.findViewById(R.id.photo_bt_enter).performClick();
		// Only the first photo survives the delete and confirm.
		assertEquals(java.util.Arrays.asList(Gallery.photos[0]), ImageUtils.names);
	}

	@Test
	public void editOwnShareUpdatesIt() throws Exception {
		login("13800000000", "galmetra1");
		ListView list = shareList();
		// Stays -1 if no visible row has an edit button, and getChildAt then returns null.
		// Otherwise the last visible one wins.
		int row = -1;
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(R.id.edit).getVisibility() == View.VISIBLE) row = i;
		list.getChildAt(row).findViewById(R.id.edit).performClick();
		ShareEditPublishActivity a = next(ShareEditPublishActivity.class);
		// The form is filled in from the server, so the title is polled before it is changed.
		await(() -> text(a, R.id.share_title).length() > 0);
		String id = ((com.galmetra.android.model.ShareModel) list.getAdapter().getItem(row)).post_id;
		((EditText) a.findViewById(R.id.share_title)).setText("改过的标题文字");
		a.findViewById(R.id.control_text).performClick();
		// Finds the share again by post_id after the reload; the position may have changed.
		await(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				com.galmetra.android.model.ShareModel m = (com.galmetra.android.model.ShareModel) list.getAdapter().getItem(i);
				if (m.post_id.equals(id)) return m.title.equals("改过的标题文字");
			}
			return false;
		});
	}

	@Test
	public void adminBansAnAuthorAndDeletesHisShare() throws Exception {
		// the admin logs in through the login screen, which keeps the admin flag of the reply
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("galmetra1");
		// The login screen stores the reply's admin flag, which the share list reads to show the
		// seal and delete buttons.
		login.findViewById(R.id.login).performClick();
		// The screen finishes after a successful login.
		await(login::isFinishing);
		ListView list = shareList();
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if ("803".equals(((com.galmetra.android.model.ShareModel) list.getAdapter().getItem(i)).post_id)) row = i;
		final int r = row;
		// Row r is located by adapter position but clicked by child index, so this relies on the
		// row being visible at that index.
		list.getChildAt(r).findViewById(R.id.seal_invitation).performClick();
		Dialog seal = ShadowDialog.getLatestDialog();
		((android.widget.RadioButton) seal.findViewById(R.id.third_button)).setChecked(true);
		seal.findViewById(R.id.sure).performClick();
		// the reload shows the banned author's share greyed out (status 6)
		await(() -> ((com.galmetra.android.model.ShareModel) list.getAdapter().getItem(r)).status == 6);

		int before = list.getAdapter().getCount();
		// Delete asks for confirmation before it removes post 803.
		list.getChildAt(r).findViewById(R.id.delete_invitation).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		await(() -> list.getAdapter().getCount() == before - 1);
		// the author is banned for the 30 days chosen
		login("13900000000", "galmetra2");
		AjaxParams p = new AjaxParams();
		p.put("user_id", prefs.getString("USER_ID"));
		p.put("token", prefs.getString("LOGIN_TOKEN"));
		// The permission check returns the ban length as deny_days.
		assertEquals("30", post(ApiUrls.checkSharePermissionUrl, p).get(0).deny_days);
	}

	@Test
	public void appraisalShowsCommentsTakesANewOneAndOpensInBrowser() throws Exception {
		login("13800000000", "galmetra1");
		// Post 701 from the hot list starts with one comment.
		AppraisalActivity a = open(true, "701").get();
		AppraisalModel m = AppraisalActivity.appraisalModel;
		await(() -> count(a, R.id.comment_appraisal_listview) == 1);

		a.findViewById(R.id.comment).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.comment)).setText("写得真好");
		// Sending reloads the comments, so the list and the count text both reach 2.
		d.findViewById(R.id.send).performClick();
		await(() -> count(a, R.id.comment_appraisal_listview) == 2);
		assertEquals("2条评论", text(a, R.id.comment_count));

		a.findViewById(R.id.share).performClick();
		// The share dialog's browser option opens post_url with ACTION_VIEW.
		ShadowDialog.getLatestDialog().findViewById(R.id.open_browser).performClick();
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(m.post_url, browser.getDataString());
	}

	@Test
	public void appraisalSharesOutToWeChatQqAndWeibo() throws Exception {
		org.robolectric.android.controller.ActivityController<AppraisalActivity> ac = open(true, "702");
		AppraisalActivity a = ac.get();
		AppraisalModel m = AppraisalActivity.appraisalModel;
		// WeChat moments: the stand-in answers by starting wxapi.WXEntryActivity
		a.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_friend).performClick();
		Intent[] answer = new Intent[1];
		await(() -> (answer[0] = shadowOf(a).getNextStartedActivity()) != null);
		// The first share target answers by starting an activity whose extras carry the scene and
		// the page URL.
		assertEquals(1, answer[0].getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertEquals(m.post_url, answer[0].getStringExtra("_wxwebpageobject_webpageUrl"));
		// Building that answering activity with the intent delivers the reply and shows the
		// success toast.
		Robolectric.buildActivity(com.galmetra.android.wxapi.WXEntryActivity.class, answer[0]).setup();
		assertEquals(ctx.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());

		// QQ, once installed, answers through the listener
		android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
		// Installing the package makes the second target's share path available.
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(ctx.getPackageManager()).installPackage(qq);
		// Cleared so the await waits for a toast from this share and not the previous one.
		ShadowToast.reset();
		a.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_tencent).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(ctx.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());

		// Weibo answers with a new intent to the sharing screen
		ShadowToast.reset();
		a.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo).performClick();
		await(() -> (answer[0] = shadowOf(a).getNextStartedActivity()) != null);
		// The third target's reply arrives through onNewIntent of the same activity.
		ac.newIntent(answer[0]);
		assertEquals(ctx.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentListPagesAndPosts() throws Exception {
		login("13800000000", "galmetra1");
		AppraisalActivity a = open(false, "801").get();
		// The comment area is polled because the fragment builds it after the page has loaded.
		await(() -> a.findViewById(R.id.comment_layout) != null);
		a.findViewById(R.id.comment_layout).performClick();
		CommentActivity c = next(CommentActivity.class);
		await(() -> c.findViewById(R.id.comment_listview) != null);
		ListView list = c.findViewById(R.id.comment_listview);
		// Sixteen posts, one more than a page holds.
		for (int i = 0; i < 16; i++) {
			c.findViewById(R.id.comment).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.comment)).setText("第" + i + "条");
			d.findViewById(R.id.send).performClick();
			// Copied to a final local so the lambda can capture it.
			final int n = i + 1;
			// each post reloads the first page: the header row plus up to 15
			await(() -> text(c, R.id.comment_count).equals(n + "条评论") && list.getAdapter().getCount() == 1 + Math.min(n, 15));
		}
		// the 16th on the next page
		((com.galmetra.android.custom.AbPullToRefreshView.OnFooterLoadListener) c.getSupportFragmentManager()
				.findFragmentById(R.id.comment_fragment)).onFooterLoad(null);
		// The header row plus all 16 comments.
		await(() -> list.getAdapter().getCount() == 1 + 16);
	}

	@Test
	public void collectionsShowLoginThenTheCollectedVideo() throws Exception {
		// Logged out, the collections screen shows its login prompt.
		CollectActivity out = Robolectric.buildActivity(CollectActivity.class).setup().get();
		await(() -> out.findViewById(R.id.login_collect) != null && out.findViewById(R.id.login_collect).isShown());

		login("13800000000", "galmetra1");
		AjaxParams p = new AjaxParams();
		p.put("user_id", prefs.getString("USER_ID"));
		p.put("token", prefs.getString("LOGIN_TOKEN"));
		p.put("type", "1");
		p.put("item_id", "101");
		p.put("cate_id", "1");
		// Adds video 101 to the favourites directly, so the screen has one item to show.
		post(ApiUrls.addCollectionUrl, p);
		CollectActivity a = Robolectric.buildActivity(CollectActivity.class).setup().get();
		await(() -> count(a, R.id.video_gridview) == 1);
		android.widget.GridView grid = a.findViewById(R.id.video_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The grid tap opens the movie detail.
		assertEquals("com.galmetra.android.DetailMovieActivity",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyListsSelectsAllAndDeletes() throws Exception {
		login("13800000000", "galmetra1");
		// Two history entries, added directly through the server.
		for (String video : new String[] {"101", "102"}) {
			AjaxParams p = new AjaxParams();
			p.put("user_id", prefs.getString("USER_ID"));
			p.put("token", prefs.getString("LOGIN_TOKEN"));
			p.put("video_id", video);
			p.put("cate_id", "1");
			post(ApiUrls.addVideoHistoryUrl, p);
		}
		HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		await(() -> count(a, R.id.history_video_gridview) == 2);
		// Edit mode, select all, then delete clears both entries.
		a.findViewById(R.id.edit).performClick();
		a.findViewById(R.id.select_all).performClick();
		a.findViewById(R.id.delete).performClick();
		await(() -> count(a, R.id.history_video_gridview) == 0);
	}

	@SuppressWarnings("unchecked")
	List<com.galmetra.android.model.ResultModel> post(String url, AjaxParams p) throws Exception {
		final List<?>[] done = new List<?>[1];
		new DataRequest<com.galmetra.android.model.ResultModel>().postForListCached(ctx, url, p, "ResultModel", false, false, null,
				new DataRequest.ListCallback<com.galmetra.android.model.ResultModel>() {
					public void onSuccessList(List<com.galmetra.android.model.ResultModel> list) {
						done[0] = list;
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
					}

					public void onNoNetwork() {
					}
				});
		await(() -> done[0] != null);
		return (List<com.galmetra.android.model.ResultModel>) done[0];
	}

	/**
	 * The extra shadow applies to this test only.
	 */
	@Test
	@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
	public void publishSendsLoggedOutUsersToLoginAndBannedUsersToTheDenyDialog() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity builds its tabs and title bar a moment after onCreate
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((android.widget.RadioButton) main.findViewById(R.id.hot_radio)).setChecked(true);
		// Logged out, the publish button opens the login screen.
		main.findViewById(R.id.title_share_layout).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		login("13800000000", "galmetra1");
		AjaxParams p = new AjaxParams();
		p.put("id", "804");
		p.put("deny_days", "30");
		p.put("user_id", prefs.getString("USER_ID"));
		p.put("token", prefs.getString("LOGIN_TOKEN"));
		// Bans the author of share 804 for 30 days while logged in as the admin.
		post(ApiUrls.shareDenyUserUrl, p);
		// That author's session is now the one in the preferences.
		login("13900000000", "galmetra2");
		// the share list's permission check learns of the ban
		shareList();
		// The share list's permission check clears the flag once it finds the ban.
		await(() -> !BaseApplication.isFirstLaunch);
		main.findViewById(R.id.title_share_layout).performClick();
		// The deny dialog shows the ban length and no screen is started.
		assertEquals("30", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.day)).getText().toString());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
