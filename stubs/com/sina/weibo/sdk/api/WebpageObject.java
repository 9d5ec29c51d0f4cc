/* Stand-in for the Weibo SDK: a shared web page (a = url, c = identify, d = title,
 * e = description, g = default text; a(bitmap) = setThumbImage). */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject extends BaseMediaObject {
	public String a;
	public String c;
	public String d;
	public String e;
	public String g;
	public Bitmap thumb;

	/**
	 * Keeps the Bitmap itself, where the Weibo SDK's setThumbImage compresses it into thumbData
	 * bytes.
	 */
	public void a(Bitmap bitmap) {
		thumb = bitmap;
	}
}
