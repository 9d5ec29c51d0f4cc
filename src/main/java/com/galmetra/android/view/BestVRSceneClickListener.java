/*
 * Handles a tap by calling the view's shareToWeixin with 1 and then dismissing the share dialog.
 * The timeline listener passes 0 instead.
 */
package com.galmetra.android.view;

import android.view.View;

/*
 * 朋友圈点击事件
 */
class BestVRSceneClickListener implements View.OnClickListener
{
    final BestVRFragmentView view; // 父view

    BestVRSceneClickListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onClick(View v)
    {
        view.shareToWeixin(1);
        view.shareDialog.dismiss();
    }
}
