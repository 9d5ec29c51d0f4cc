/*
 * Holds a prepared share Bundle. When run, it passes the Bundle to tencentTauth.shareToQQ with the
 * view's tencentListener, and does nothing when tencentTauth is null.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.os.Bundle;

class BestVRSharePostRunnable implements Runnable
{
    final BestVRFragmentView view; // 父view
    private final Bundle bundle;

    BestVRSharePostRunnable(BestVRFragmentView bestvrView, Bundle bund)
    {
        view = bestvrView;
        bundle = bund;
    }

    @Override
    public void run()
    {
        if (null != view.tencentTauth)
        {
            // The view's context is cast to Activity, so it must be one or this line throws
            // ClassCastException.
            view.tencentTauth.shareToQQ((Activity) view.context, bundle, view.tencentListener);
        }
    }
}
