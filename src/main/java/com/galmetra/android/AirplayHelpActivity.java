/*
 * Shows the AirPlay help page from ApiUrls.airplayHelpUrl in a WebView under a titled header, with
 * a back row that finishes the activity.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.util.ApiUrls;

public class AirplayHelpActivity extends BaseActivity {
	
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplay_help);
		webView = (WebView) findViewById(R.id.help_webview);
		// backLayout and titleView are fields of the base class, which is also how this activity
		// serves as the click listener.
		backLayout=(LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		titleView=(TextView) findViewById(R.id.title);
		titleView.setText(R.string.airplay_help);
		WebSettings settings = webView.getSettings();
		// The help page at ApiUrls.airplayHelpUrl runs with JavaScript on.
		settings.setJavaScriptEnabled(true);
		// With a WebViewClient set, links on the page load in this view instead of being handed to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient()); 
		
		webView.loadUrl(ApiUrls.airplayHelpUrl);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_layout:
				finish();
				break;
		}
	}
	
	public static void start(Context context) {
		context.startActivity(new Intent(context,AirplayHelpActivity.class));
	}
}
