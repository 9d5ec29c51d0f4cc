/*
 * Declares the Action enum with three values: REFRESH, LOGIN and LOOK.
 */
package com.galmetra.android.util;

public class ActionKind {
	public static enum Action {
		REFRESH, LOGIN, LOOK
	}
}
