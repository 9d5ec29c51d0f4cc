/*
 * Ignores each message's contents: every dispatched message schedules a ListAdapterRefreshRunnable
 * for this handler on a new Handler, delayed by ApiUrls.okCode milliseconds.
 */
package com.galmetra.android.view;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.util.ApiUrls;

class AirplayHandler extends Handler
{
	final AirplayFragmentView fragment;

	AirplayHandler( final AirplayFragmentView fragment )
	{
		super( );
		this.fragment = fragment;
	}

	@Override
	public void dispatchMessage( final Message msg)
	{
        new Handler().postDelayed( new ListAdapterRefreshRunnable(this), ApiUrls.okCode );
	}
}
