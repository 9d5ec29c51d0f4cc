/*
 * Handles a tap by calling shareViaWeiboSdk on the view and then dismissing the share dialog. The
 * dialog closes right after the call returns.
 */
package com.galmetra.android.view;

import android.view.View;

/*
 * 分享点击事件
 */
class BestVRRefreshClickListener implements View.OnClickListener
{
    final BestVRFragmentView view; // 父view

    BestVRRefreshClickListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onClick(View v)
    {
        view.shareViaWeiboSdk();
        view.shareDialog.dismiss();
    }
}
