/*
 * Handles the reply to publishing a comment. Only success has an effect: it dismisses the comment
 * dialog if one exists, calls the view's execute, and shows a short toast saying the publish
 * succeeded. No network and failure are ignored silently.
 */
package com.galmetra.android.view;

import android.widget.Toast;

import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 发布回调
 */
class AppraisalPublishCallback implements ListCallback<ResultModel>
{
    final AppraisalFragmentView view; // 父view

    AppraisalPublishCallback(AppraisalFragmentView appraisalView)
    {
        view = appraisalView;
    }

    @Override
    public void onNoNetwork()
    {
    }

    @Override
    public void onFailure(Throwable arg0, int arg1, String arg2)
    {
    }

    @Override
    public void onSuccessList(List<ResultModel> t)
    {
        if (null != view.commentDialog)
        {
            view.commentDialog.dismiss();
        }
        view.execute();
        Toast.makeText(view.context, "发布成功", Toast.LENGTH_SHORT).show();
    }
}
