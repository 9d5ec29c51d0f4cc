/*
 * Shares the context, a state view and a page counter among the fragments, and keeps three flags
 * for deferred loading. setUserVisibleHint records visibility and calls lazyLoad every time the
 * fragment turns visible. An override must therefore check isPrepared, isUserVisible and isLoaded
 * itself before it loads anything.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galmetra.android.listener.ResultCallback;

/**
 * Base of the app's fragments. The content is loaded lazily: a fragment sets isPrepared once its
 * view is built and calls lazyLoad, and lazyLoad runs again each time the pager shows it
 * (setUserVisibleHint). The state view wraps the content with the loading and error pages, and its
 * retry, login and look buttons come back to onResponse.
 */
public abstract class BaseView extends Fragment implements View.OnClickListener, ResultCallback {

	/**
	 * Null until onCreate runs, because it is taken from getActivity there.
	 */
	public Context context;
	/**
	 * The fragment's inflated layout, kept across onCreateView calls.
	 */
	public View rootView;
	public NetworkErrorAndDownloadingView stateView;
	/**
	 * The page the next list request asks for; starts at 1.
	 */
	public int page = 1;
	protected boolean isPrepared;
	protected boolean isUserVisible;
	/**
	 * Never set in this class, so a subclass must set it or lazyLoad will pass its checks on every
	 * visibility change.
	 */
	protected boolean isLoaded;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Built only after context is assigned, because the state view is constructed from it.
		stateView = new NetworkErrorAndDownloadingView(context);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isUserVisible = isVisibleToUser;
		// Only becoming visible triggers a load; hiding the fragment just clears isUserVisible.
		if (isVisibleToUser)
			lazyLoad();
	}

	/**
	 * Loads the content once the view is prepared and visible; a fragment that loads at once
	 * leaves it empty.
	 */
	protected void lazyLoad() {
	}
}
