/*
 * Lazily creates one Gson instance that the whole process shares.
 */
package com.galmetra.android.util;

import com.google.gson.Gson;

public class SingleGson {

	private static Gson gsonInstance = null;

	public static Gson getGsonInstance() {
		if (gsonInstance == null) {
			synchronized (SingleGson.class) {
				// Rechecked under the class lock so that racing threads don't both build one.
				if (gsonInstance == null) {
					gsonInstance = new Gson();
				}
			}
		}

		return gsonInstance;
	}
}
