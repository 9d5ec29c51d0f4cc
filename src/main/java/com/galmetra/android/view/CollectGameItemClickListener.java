/*
 * Opens the game detail screen for a tapped row of the collected-games list. It passes the
 * fragment's games entry at that position, cast to BaseModel. The position indexes games directly,
 * so the list and the adapter's rows must stay in step.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.model.BaseModel;

/*
 * 游戏项的点击
 */
class CollectGameItemClickListener implements AdapterView.OnItemClickListener
{
    final CollectFragment fragment; // 父fragment

    CollectGameItemClickListener(CollectFragment collectFragment)
    {
        fragment = collectFragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DetailGameActivity.start(fragment.context, (BaseModel) fragment.games.get(position));
    }
}
