/*
 * Appends one page of appraisals to SpecialView. Success always ends the footer load first, then
 * either adds the items and shows the content or, when the page is empty, calls stopRefreshing. No
 * network and failure call stopRefreshing as well.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 加载评测回调
 */
class SpecialAppraisalLoadCallback implements ListCallback<AppraisalModel>
{
    final SpecialView view; // 父view

    SpecialAppraisalLoadCallback(SpecialView specialView)
    {
        view = specialView;
    }

    @Override
    public void onNoNetwork()
    {
        view.stopRefreshing();
    }

    @Override
    public void onFailure(Throwable arg0, int arg1, String arg2)
    {
        view.stopRefreshing();
    }

    @Override
    public void onSuccessList(List<AppraisalModel> t)
    {
        view.refreshView.onFooterLoadFinish();
        if (t.size() > 0)
        {
            view.stateView.showContentView();
            view.appraisals.addAll(t);
            view.appraisalAdapter.notifyDataSetChanged();
        }
        else
        {
            view.stopRefreshing();
        }

        // Fewer than 10 items marks the last page and disables load-more, while 10 or more
        // advances page. For example, replies of 10 then 3 items stop after the second request.
        if (t.size() < 10)
        {
            view.refreshView.setLoadMoreEnable(false);
        }
        else
        {
            view.page++;
        }
    }
}
