/*
 * Handles one page request for the appraisal list, with paging state kept on the activity.
 */
package com.galmetra.android;

import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class AppraisalViewListCallback implements ListCallback<AppraisalModel>
{
	AppraisalViewListCallback(AppraisalViewActivity appraisalviewactivity, boolean flag) { 
	   activity = appraisalviewactivity;              
	   refresh = flag; 
   }
  
    public void onFailure(Throwable throwable, int i, String s)
    {
        // Failure and no-network both just end the loading state; items and page are left
        // unchanged.
        activity.finishLoading();
    }

    public void onNoNetwork()
    {        
        activity.finishLoading();
    }

    public void onSuccessList(List<AppraisalModel> list)
    {
        // On page 1, the content view replaces the state view's other views.
        if(activity.page == 1)
            activity.stateView.showContentView();
        activity.refreshView.onHeaderRefreshFinish();
        activity.refreshView.onFooterLoadFinish();
        // A refresh clears the old items first, so the list holds only the new page.
        if(refresh)
            activity.items.clear();
        activity.items.addAll(list);
        AppraisalViewActivity.adapter.notifyDataSetChanged();
        // A page shorter than 10 ends paging. For example, on page 2, 10 items move page to 3,
        // while 7 items keep page at 2, turn off load-more and show noMoreLayout.
        if(list.size() < 10)
        {
        	activity.refreshView.setLoadMoreEnable(false);
            activity.noMoreLayout.setVisibility(0);
        } else
        {
        	activity.page++;
        }
    }
    
    private final AppraisalViewActivity activity;
    private final boolean refresh;
}
