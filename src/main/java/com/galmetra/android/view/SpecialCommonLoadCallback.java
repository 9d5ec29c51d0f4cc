/*
 * Appends one page of common items to SpecialView through the static specialAdapter. Unlike the
 * appraisal and movie callbacks, it ends the footer load only when the page has items. An empty
 * page, no network and failure all call stopRefreshing.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 加载通用回调
 */
class SpecialCommonLoadCallback implements ListCallback<CommonModel>
{
    final SpecialView view; // 父view

    SpecialCommonLoadCallback(SpecialView specialView)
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
    public void onSuccessList(List<CommonModel> t)
    {
        if (t.size() > 0)
        {
            view.stateView.showContentView();
            view.commons.addAll(t);
            SpecialView.specialAdapter.notifyDataSetChanged();
            view.refreshView.onFooterLoadFinish();
        }
        else
        {
            view.stopRefreshing();
        }

        // A page below 10 items is the last, so load-more is turned off; 10 or more moves page
        // forward by one.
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
