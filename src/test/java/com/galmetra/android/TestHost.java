/*
 * Shared driving code for the app tests: it polls the main looper, publishes the API server's
 * address, seeds a logged-in session, reads adapter items and launches activities as the host
 * would. launch builds and fully sets up an activity from an intent's component. forward idles
 * past a splash, asserts that the splash finished, and launches what it queued. waitFor lets both
 * background threads and delayed looper tasks progress, because the main looper's clock only moves
 * when these methods call idleFor.
 */
package com.galmetra.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.stub.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Test helper: idles the main looper (50 ms of its clock a step) until a condition holds (background HTTP, services), up to ~5 s. */
public final class TestHost {
	private TestHost() {
	}

	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		// Each of the 100 rounds moves looper time on by 50 ms and then sleeps 50 ms of real time,
		// so delayed posts and other threads both progress; the condition is first checked after
		// one idle, and false comes back after about 5 s of each.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Starts the API stand-in and points the app at it. Call it from @BeforeClass: the host makes
	 * BaseApplication (which reads ApiUrls) before a test class's static initializer runs.
	 */
	public static void server() {
		System.setProperty("galmetra.api.base", ApiServer.ensureStarted());
	}

	/**
	 * Leaves the seed admin (13800000000 / galmetra1) logged in with a token the server doesn't
	 * know, so the first authorised call goes through the app's silent re-login.
	 */
	public static PreferenceStore login() {
		PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
		prefs.putBoolean2("LOGIN_STATE", true);
		prefs.putString("USER_ID", "1001");
		prefs.putString("LOGIN_TOKEN", "stale");
		prefs.putString("LOGIN_PHONE", "13800000000");
		// The password is kept in the encrypted form that the login reply's password_encrypt field
		// supplies, as DataRequestTest stores it.
		prefs.putString("LOGIN_PASSWORD_ENCRYPT", "4efa9b69fe7aba91a26e8c12d8d2f3b1318b027d96b8ce27fc479f4c4f240641");
		return prefs;
	}

	/** The items of this type that a list shows (none while the list isn't made yet). */
	public static <T> java.util.List<T> items(android.view.View list, Class<T> type) {
		java.util.List<T> out = new java.util.ArrayList<>();
		// A null list gives an empty result because the loop guard checks l before touching the
		// adapter; items that are not of the requested type are skipped.
		android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) list;
		for (int i = 0; l != null && i < l.getAdapter().getCount(); i++)
			if (type.isInstance(l.getAdapter().getItem(i))) out.add(type.cast(l.getAdapter().getItem(i)));
		return out;
	}

	/** The manifest's launcher, as the host starts it. */
	public static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Creates, starts and resumes the activity the intent names. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		// The component must name an Activity subclass: asSubclass throws ClassCastException
		// otherwise, and an unknown class name throws ClassNotFoundException.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives create, start, post-create and resume and makes the window visible, so
		// views can be looked up right away.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Runs the main looper's clock past the splash delay and starts the activity the splash asked
	 * for (MainActivity, whose tabs need the host shadows ShadowSdkSandboxActivityAuthority and
	 * ShadowRealTabHost); the splash has finished.
	 */
	public static Activity forward(Activity splash) throws ClassNotFoundException {
		// Three seconds covers the longest splash delay (3 s with an ad, 1 s without), after which
		// the splash must have called finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		// Takes the next intent in the application's started queue; if the splash started nothing
		// it is null and launch fails on it.
		Activity next = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// MainActivity builds its tabs ApiUrls.okCode ms after onCreate
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return next;
	}
}
