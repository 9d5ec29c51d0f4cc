package com.galmetra.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helper: idles the main looper (50 ms of its clock a step) until a condition holds (background HTTP, services), up to ~5 s. */
public final class TestHost {
	private TestHost() {
	}

	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			if (condition.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}
}
