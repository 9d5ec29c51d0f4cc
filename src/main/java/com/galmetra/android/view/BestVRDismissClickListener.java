/*
 * Handles taps on the share dialog's cancel button. It only dismisses the dialog and shares
 * nothing.
 */
package com.galmetra.android.view;

import android.view.View;

/*
 * 取消点击事件
 */
class BestVRDismissClickListener implements View.OnClickListener
{
    final BestVRFragmentView view; // 父view

    BestVRDismissClickListener(BestVRFragmentView bestvrView)
    {
        view = bestvrView;
    }

    @Override
    public void onClick(View v)
    {
        view.shareDialog.dismiss();
    }
}
