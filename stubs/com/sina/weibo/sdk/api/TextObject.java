/* Stand-in for the Weibo SDK: shared text (g = text). */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String g;
}
