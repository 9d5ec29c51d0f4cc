package com.galmetra.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helper: idles the main looper until a condition holds (background HTTP, services), up to ~5 s. */
public final class TestHost {
	private TestHost() {
	}

	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return true;
			Thread.sleep(50);
		}
		return false;
	}
}
