/*
 * Receives one page of comments for CommentView and appends it to those already shown. No network
 * and failure call onRefreshDone. Success first ends the footer load and shows the content.
 */
package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 加载评论回调
 */
class CommentLoadCallback implements ListCallback<CommentModel>
{
    final CommentView view; // 父view

    CommentLoadCallback(CommentView commentView)
    {
        view = commentView;
    }
    
    @Override
    public void onNoNetwork()
    {
        view.onRefreshDone();
    }

    @Override
    public void onFailure(Throwable modelList, int errorNo, String strMsg)
    {
        view.onRefreshDone();
    }

    @Override
    public void onSuccessList(List<CommentModel> modelList)
    {
        view.refreshView.onFooterLoadFinish();
        view.stateView.showContentView();
        
        if (modelList.size() > 0)
        {
            view.blankView.setVisibility(View.GONE);
            view.comments.addAll(modelList);
            view.commentAdapter.notifyDataSetChanged();
        }
        else if (view.page == 1)
        {
            view.commentListView.setDividerHeight(0);
            view.blankView.setVisibility(View.VISIBLE);
        }
        
        // A page shorter than 15 is treated as the last and disables further loading. A page of 15
        // or more advances page for the next request.
        if (modelList.size() < 15)
        {
            view.refreshView.setLoadMoreEnable(false);
        }
        else
        {
            view.page ++;
        }
    }
}
