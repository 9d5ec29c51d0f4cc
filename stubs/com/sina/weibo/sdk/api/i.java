/* Stand-in for the Weibo SDK's WeiboMultiMessage (obfuscated i): text, image and web page. */
package com.sina.weibo.sdk.api;

public class i {
	public TextObject a;
	public ImageObject b;
	public WebpageObject c;
}
