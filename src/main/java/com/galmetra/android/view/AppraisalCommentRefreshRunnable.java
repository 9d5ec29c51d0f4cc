/*
 * Runs one second after comments load. It makes the comment section visible and, when an
 * AppraisalActivity instance exists, shows that activity's share button and hides its download
 * layout.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.AppraisalActivity;

class AppraisalCommentRefreshRunnable implements Runnable
{
    final AppraisalCommentLoadCallback callback; // 父回调

    AppraisalCommentRefreshRunnable(AppraisalCommentLoadCallback appraisalcommentloadcallback)
    {
        callback = appraisalcommentloadcallback;
    }

    @Override
    public void run()
    {
        callback.view.commentLayoutView.setVisibility(View.VISIBLE);
        // The static instance can be null, so the activity's views are touched only when it is
        // set.
        if (null != AppraisalActivity.instance)
        {
            AppraisalActivity.instance.shareButton.setVisibility(View.VISIBLE);
            AppraisalActivity.instance.downloadLayout.setVisibility(View.GONE);
        }
    }
}
