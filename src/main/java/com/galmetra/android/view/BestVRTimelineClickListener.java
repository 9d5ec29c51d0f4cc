/*
 * Handles a tap by calling the view's shareToWeixin with 0 and then dismissing the share dialog.
 * The scene listener passes 1 instead.
 */
package com.galmetra.android.view;

import android.view.View;

/*
 * 分享点击事件
 */
class BestVRTimelineClickListener implements View.OnClickListener
{
    final BestVRFragmentView view; // 父view

    BestVRTimelineClickListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onClick(View v)
    {
        view.shareToWeixin(0);
        view.shareDialog.dismiss();
    }
}
