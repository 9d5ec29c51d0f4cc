/*
 * Keeps a loading flag set by a page-start notification and cleared by a page-finish notification.
 * A finish re-lays out the view only once for each start. A link notification scrolls the view
 * back to its top.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView inside a ScrollView. Its client reports each page's start, end and in-page link, so the
 * view can start a new page at the top and take the finished page's height.
 */
public class MyWebView extends WebView {

	private boolean loading;

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onLoadStart() {
		loading = true;
	}

	/**
	 * requestLayout runs only when a start preceded this finish. Repeated finish calls for one
	 * page cause at most one new layout, which lets the parent take the new content height.
	 */
	public void onLoadFinish() {
		if (loading)
			requestLayout();
		loading = false;
	}

	/**
	 * A followed link opens in this view, from the top.
	 */
	public void onOverrideUrl() {
		scrollTo(0, 0);
	}
}
