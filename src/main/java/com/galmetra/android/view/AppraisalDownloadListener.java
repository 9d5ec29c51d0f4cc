/*
 * Listens for WebView downloads in the appraisal view. The start of any download only makes the
 * AppraisalActivity share button visible; the URL, type and length are ignored. Nothing happens
 * when no activity instance is set.
 */
package com.galmetra.android.view;

import android.webkit.DownloadListener;

import com.galmetra.android.AppraisalActivity;

/*
 * 下载监听
 */
class AppraisalDownloadListener implements DownloadListener
{
    final AppraisalFragmentView view; // 父view

    AppraisalDownloadListener(AppraisalFragmentView appraisalView)
    {
        view = appraisalView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
    {
        if (null != AppraisalActivity.instance)
        {
            AppraisalActivity.instance.setShareButtonVisible(true);
        }
    }
}
