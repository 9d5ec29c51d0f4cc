/*
 * Handles the result of the appraisal comment request. No network and failure both switch the view
 * to its offline state. Success shows at most the first ten comments, scrolls to the top and
 * reveals the content. It then posts AppraisalCommentRefreshRunnable to run one second later.
 */
package com.galmetra.android.view;

import android.os.Handler;
import android.view.View;

import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.ArrayList;
import java.util.List;

/*
 * 加载评论回调
 */
class AppraisalCommentLoadCallback implements ListCallback<CommentModel>
{
    final AppraisalFragmentView view; // 父view

    AppraisalCommentLoadCallback(AppraisalFragmentView appraisalView)
    {
        view = appraisalView;
    }

    @Override
    public void onNoNetwork()
    {
        view.showOffline();
    }

    @Override
    public void onFailure(Throwable arg0, int arg1, String arg2)
    {
        view.showOffline();
    }

    @Override
    public void onSuccessList(List<CommentModel> t)
    {
        if (t.size() > 0)
        {
            view.blankCommentLayout.setVisibility(View.GONE);

            // 最多显示10条评论
            if (t.size() > 10)
            {
                List<CommentModel> list = new ArrayList<CommentModel>();
                for (int i=0; i<10; i++)
                {
                    list.add(t.get(i));
                }
                t.clear();
                t.addAll(list);
            }
            // Clearing first makes each success replace the shown comments instead of appending to
            // them.
            view.comments.clear();
            view.comments.addAll(t);

            view.commentAdapter.notifyDataSetChanged();
            view.scrollLayout.scrollTo(0, 0);
        }
        else if (view.page == 1)
        {
            view.blankCommentLayout.setVisibility(View.VISIBLE);
        }

        view.stateView.showContentView();
        new Handler().postDelayed(new AppraisalCommentRefreshRunnable(this), 1000);
    }
}
