/*
 * Listens for Tencent SDK UI results, but its complete, error and cancel callbacks are all empty.
 * The outcome of such a share has no effect on the view.
 */
package com.galmetra.android.view;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class BestVRShareListener implements IUiListener
{
    final BestVRFragmentView view; // 父view

    BestVRShareListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError(UiError e)
    {
    }

    @Override
    public void onComplete(Object arg0)
    {
    }
}
