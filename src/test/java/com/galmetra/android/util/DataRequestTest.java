/*
 * Runs DataRequest.postForListCached against the API server and records what reaches its callback.
 * Recorder keeps either the parsed list or a failure flag. post starts a request and blocks in
 * await, which idles the main looper until one of the two is set or 10 s pass. The tests cover
 * model parsing, a stale token leading to a silent re-login and replay, a failure status reaching
 * onFailure, and the cache flag deciding whether a stored answer is delivered straight away.
 */
package com.galmetra.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.UserModel;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import com.galmetra.android.TestHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The request layer (DataRequest) against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)

public class DataRequestTest {

	@BeforeClass
	public static void server() {
		TestHost.server();
	}

	private Context ctx;

	/**
	 * Holds the callback outcome: list stays null until onSuccessList, and onNoNetwork records
	 * nothing, so a no-network answer leaves await to time out.
	 */
	static class Recorder<T> implements DataRequest.ListCallback<T> {
		List<T> list;
		boolean failed;

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			failed = true;
		}

		@Override
		public void onNoNetwork() {
		}

		@Override
		public void onSuccessList(List<T> t) {
			list = t;
		}
	}

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Loops on wall-clock time, running all ready main-looper tasks and then sleeping 10 ms each
	 * round; the final assert fails with the message if neither outcome came within 10 s.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("no answer in time", done.getAsBoolean());
	}

	private <T> Recorder<T> post(String url, AjaxParams params, String type, boolean cache) throws InterruptedException {
		Recorder<T> r = new Recorder<T>();
		// The type string names the model class the reply list is parsed into; the false and null
		// arguments are the same in every test here.
		new DataRequest<T>().postForListCached(ctx, url, params, type, false, cache, null, r);
		await(() -> r.list != null || r.failed);
		return r;
	}

	/**
	 * Arguments are read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
	 * at the last key.
	 */
	private static AjaxParams params(String... kv) {
		AjaxParams p = new AjaxParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	@Test
	public void listComesBackAsModels() throws Exception {
		Recorder<MovieModel> r = post(ApiUrls.videoListUrl, params("cate_id", "1", "page", "1"), "MovieModel", false);
		assertFalse(r.list.isEmpty());
		for (MovieModel m : r.list) {
			// Every movie returned for cate_id 1 must belong to that category and have a name.
			assertEquals("1", m.cate_id);
			assertNotNull(m.name);
		}
	}

	@Test
	public void unknownTokenLogsInSilentlyAndReplays() throws Exception {
		// A real login comes first, to get the user's id and encrypted password that the saved
		// session below is made of.
		Recorder<UserModel> login = post(ApiUrls.loginUrl, params("phone", "13800000000", "password", "galmetra1", "type", "1"), "UserModel", false);
		UserModel user = login.list.get(0);
		PreferenceStore prefs = new PreferenceStore(ctx);
		prefs.putBoolean2("LOGIN_STATE", true);
		prefs.putString("LOGIN_USERNAME", user.user_name);
		prefs.putString("LOGIN_PHONE", user.phone);
		prefs.putString("LOGIN_PASSWORD_ENCRYPT", user.password_encrypt);
		prefs.putString("USER_ID", user.user_id);
		// Only the token is one the server never issued; the other saved fields still allow
		// logging in again.
		prefs.putString("LOGIN_TOKEN", "stale");

		Recorder<HistoryMovieModel> r = post(ApiUrls.videoHistoryListUrl, params("user_id", user.user_id, "token", "stale"), "HistoryMovieModel", false);

		assertNotNull(r.list);
		assertFalse(r.failed);
		// Success together with a changed, non-empty stored token shows that the request logged in
		// again and the reply came from the replayed call.
		assertNotEquals("stale", prefs.getString("LOGIN_TOKEN"));
		assertFalse(prefs.getString("LOGIN_TOKEN").isEmpty());
	}

	@Test
	public void failureStatusReachesOnFailure() throws Exception {
		// With a wrong password only onFailure may fire, so the list stays null.
		Recorder<UserModel> r = post(ApiUrls.loginUrl, params("phone", "13800000000", "password", "wrong-pass", "type", "1"), "UserModel", false);
		assertTrue(r.failed);
		assertNull(r.list);
	}

	@Test
	public void cachedAnswerIsUsedOnlyWhenEnabled() throws Exception {
		// This first call, with the cache on, also stores the answer.
		Recorder<CateModel> first = post(ApiUrls.cateListUrl, new AjaxParams(), "CateModel", true);
		assertFalse(first.list.isEmpty());

		// with the cache on, the stored answer comes back at once, before any network reply
		Recorder<CateModel> cached = new Recorder<CateModel>();
		new DataRequest<CateModel>().postForListCached(ctx, ApiUrls.cateListUrl, new AjaxParams(), "CateModel", false, true, null, cached);
		// Checked without idling, so the list must already be delivered by the time the call
		// returns.
		assertNotNull(cached.list);
		assertEquals(first.list.size(), cached.list.size());

		// with the cache off, the answer only comes from the server
		Recorder<CateModel> fresh = new Recorder<CateModel>();
		new DataRequest<CateModel>().postForListCached(ctx, ApiUrls.cateListUrl, new AjaxParams(), "CateModel", false, false, null, fresh);
		// Right after the call nothing has arrived; the server's answer shows up only after await,
		// with the same size as the first.
		assertNull(fresh.list);
		await(() -> fresh.list != null);
		assertEquals(first.list.size(), fresh.list.size());
	}
}
