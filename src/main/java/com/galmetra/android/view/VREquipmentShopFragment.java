package com.galmetra.android.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmetra.android.R;
import com.galmetra.android.VREquipmentShopActivity;
import com.galmetra.android.model.ShopModel;
import com.galmetra.android.util.ActionKind;

/**
 * Web page for a shop. setShop must be called before the view is created, because the URL is
 * loaded only in initView.
 */
public class VREquipmentShopFragment extends BaseView {

	private WebView webView;
	private ShopModel shop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vr_equip_shop, null);
		initView();
		// Returns rootView directly instead of the status view, so this screen has no loading or
		// error overlay. loadData and onReload do nothing.
		return rootView;
	}

	@Override
	protected final void onInitListeners() {
	}

	@Override
	protected final void initView() {
		webView = (WebView) rootView.findViewById(R.id.webView);
		// Enable javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Enable js to call java method
		webView.addJavascriptInterface(new ShopJsBridge(), "handler");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final void onReceivedError(WebView view, int errorCode,
											  String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				new StringBuilder("zhen onReceivedError  errorCode:")
						.append(errorCode);
			}

			@Override
			public final void onPageStarted(WebView view, String url,
											Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				new StringBuilder("zhen onPageStarted  url:").append(url);
			}

			@Override
			public final void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				view.loadUrl("javascript:window.handler.show(document.getElementsByTagName('title')[0].innerHTML);");
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public final void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				new StringBuilder("zhen newProgress:").append(newProgress);
			}

			@Override
			public final void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				new StringBuilder("zhen title:").append(title);
				// The page title is copied into the activity's title bar only while that activity
				// instance exists.
				if (VREquipmentShopActivity.instance != null) {
					VREquipmentShopActivity.instance.titleView.setText(title);
				}
			}
		});
		if (shop != null) {
			webView.loadUrl(shop.shop_url);
		}
	}

	/**
	 * Webview js bridge
	 */
	final class ShopJsBridge {

	}

	@Override
	protected final void loadData() {

	}

	public final void setShop(ShopModel shop) {
		this.shop = shop;
	}

	@Override
	public final void onResponse(ActionKind.Action action) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Back first walks the WebView history. The activity is closed only when there is no earlier
	 * page.
	 */
	public final void goBack() {
		new StringBuilder("zhen mWebView.canGoBack():")
				.append(webView.canGoBack());
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			if (VREquipmentShopActivity.instance != null) {
				VREquipmentShopActivity.instance.finish();
			}
		}
	}
}
