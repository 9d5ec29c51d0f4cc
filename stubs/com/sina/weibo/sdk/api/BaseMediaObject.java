/* Stand-in for the Weibo SDK: base of the shared objects (text, image, web page). */
package com.sina.weibo.sdk.api;

/**
 * Empty here, while the Weibo SDK's class carries fields such as title and thumbData.
 */
public abstract class BaseMediaObject {
}
