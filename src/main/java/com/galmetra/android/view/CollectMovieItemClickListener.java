/*
 * Opens the movie detail screen for a tapped row of the collected-movies list. It passes the
 * fragment's movies entry at that position, cast to BaseModel. The position indexes movies
 * directly, so the list and the adapter's rows must stay in step.
 */
package com.galmetra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.BaseModel;

/*
 * 电影项的点击
 */
class CollectMovieItemClickListener implements AdapterView.OnItemClickListener
{
    final CollectFragment fragment; // 父fragment

    CollectMovieItemClickListener(CollectFragment collectFragment)
    {
        fragment = collectFragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DetailMovieActivity.start(fragment.context, (BaseModel) fragment.movies.get(position));
    }
}
