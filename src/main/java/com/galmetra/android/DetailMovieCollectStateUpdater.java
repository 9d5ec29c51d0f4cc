package com.galmetra.android;

import android.view.View;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.DetailMovieHeadView;

class DetailMovieCollectStateUpdater implements Runnable
{         
	DetailMovieCollectStateUpdater(DetailMovieActivity detailmovieactivity) {
	   activity = detailmovieactivity;            
  }
  
    public void run()
    {
        // A non-empty stored collection id means collected. GONE takes the hidden layout out of
        // the layout entirely.
        if(!AppUtils.isEmpty(activity.dbHelper.getCompositeString("COLLECT_VIDEO", DetailMovieActivity.movieModel.cate_id, DetailMovieActivity.movieModel.video_id)))
        {
        	activity.sureLayout.setVisibility(View.VISIBLE);
        	activity.cancelLayout.setVisibility(View.GONE);
        } else
        {
        	activity.sureLayout.setVisibility(View.GONE);
        	activity.cancelLayout.setVisibility(View.VISIBLE);
        }
        // instance can be null, so the head view is refreshed only when one exists.
        if(DetailMovieHeadView.instance != null)
        	DetailMovieHeadView.instance.refreshCollectState();
    }
    
    private final DetailMovieActivity activity;
}
