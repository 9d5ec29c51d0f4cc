/*
 * Wraps the two-value enum Type, holding NEW and HOT, in an otherwise empty class.
 */
package com.galmetra.android.model;

public class NewHotEnum {

	public static enum Type {
		NEW, HOT
	};

}
