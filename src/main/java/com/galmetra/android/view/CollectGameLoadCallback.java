/*
 * Handles the collected-games list. No network and failure call the fragment's refresh. Success
 * clears the games, copies each item_id into app_id, adds the items, shows the content and
 * notifies the static collectGameAdapter.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

/*
 * 游戏加载的回调
 */
class CollectGameLoadCallback implements ListCallback<CommonModel>
{
    final CollectFragment fragment; // 父fragment

    CollectGameLoadCallback(CollectFragment collectFragment)
    {
        fragment = collectFragment;
    }
    
    @Override
    public void onNoNetwork()
    {
        fragment.refresh();
    }

    @Override
    public void onFailure(Throwable e, int errorNo, String strMsg)
    {
        fragment.refresh();
    }

    @Override
    public void onSuccessList(List<CommonModel> t)
    {
        fragment.games.clear();
        if (t.size() > 0)
        {
            for (int i=0; i<t.size(); i++)
            {
                t.get(i).app_id = t.get(i).item_id;
            }
            fragment.games.addAll(t);
            fragment.stateView.showContentView();
            CollectFragment.collectGameAdapter.notifyDataSetChanged();
        }
        else if (fragment.games.size() == 0)
        {
            fragment.stateView.showNoGameCollect();
        }
    }
}
