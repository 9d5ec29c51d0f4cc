/*
 * Rebuilds the video-cache activity's movie list each time a message is dispatched, whatever the
 * message holds. It loads movies from MovieCacheDao with argument 1 and removes entries whose file
 * is gone, both from the list and from the DAO. It then shows either the edit button or the empty
 * view. Finally it schedules CacheListRefreshRunnable to refresh the adapter.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.cache.MovieCacheDao;

import java.io.File;
import java.util.List;

class CacheListHandler extends Handler {
    final VideoCacheActivity activity;

    CacheListHandler(VideoCacheActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg)
    {
        // Clearing first makes each dispatch replace the list rather than append to it; a null DAO
        // result leaves the list empty.
        this.activity.movies.clear();
        List<MovieModel> movieList = MovieCacheDao.getInstance(this.activity).getMovies(1);
        if (movieList != null) {
            this.activity.movies.addAll(movieList);
        }
        String path;
        if (this.activity.movies.size() > 0)
        {
            // drop entries whose downloaded file no longer exists
            int i = 0;
            while (true)
            {
                if (i >= this.activity.movies.size())
                    break;
                path = this.activity.movies.get(i).cacheModel.downloadPath;
                // An empty path counts as kept, so only entries with a non-empty path to a missing
                // file are deleted. i advances only on a kept entry, because remove shifts the
                // next entry into slot i.
                if ((com.galmetra.android.util.AppUtils.isEmpty(path)) || (new File(path).exists()))
                {
                    i += 1;
                    continue;
                }
                MovieCacheDao.getInstance(this.activity).deleteByVideoId(this.activity.movies.get(i).video_id);
                this.activity.movies.remove(this.activity.movies.get(i));
            }
        }
        if (this.activity.movies.size() != 0)
        {
            this.activity.selectedMovies.clear();
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.editLayout.setVisibility(View.GONE);
            this.activity.editButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.editLayout.setVisibility(View.GONE);
            this.activity.editButton.setVisibility(View.GONE);
        }
        // The new Handler is bound to the current thread's looper, and the adapter refresh runs
        // after ApiUrls.okCode milliseconds.
        new Handler().postDelayed(new CacheListRefreshRunnable(this), com.galmetra.android.util.ApiUrls.okCode);

    }
}
