/* Stand-in for the WeChat SDK (com.tencent.mm.sdk): the shared message (title, text, thumbnail,
 * the web page). */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;
	public Bitmap thumb;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}

	public void setThumbImage(Bitmap bitmap) {
		thumb = bitmap;
	}
}
