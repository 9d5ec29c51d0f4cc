/*
 * Handles taps on the state area of a VideoCacheAdapter row. It takes the MovieModel from the
 * holder's downloadStateLayout tag, reloads that video's current state from MovieCacheDao, and
 * then pauses, cancels or plays it. The pause and cancel branches post a follow-up task on a
 * Handler, delayed by ApiUrls.okCode milliseconds, and pass it this listener and the row's holder.
 */
package com.galmetra.android.adapter;

import android.os.Handler;
import android.view.View;

import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.R;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.video.cache.CacheManager;
import com.galmetra.android.video.cache.MovieCacheDao;

class CacheItemClickListener implements View.OnClickListener{
    final VideoCacheAdapter adapter;
    private final VideoCacheAdapter.VideoCacheViewHolder holder;

    CacheItemClickListener(VideoCacheAdapter adapter, VideoCacheAdapter.VideoCacheViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        MovieModel movie = (MovieModel) holder.downloadStateLayout
                .getTag();
        // The state comes from the database rather than from the tagged model, because the tag
        // holds the snapshot from the row's last bind and the download may have moved on since
        // then.
        MovieModel temp = MovieCacheDao.getInstance(adapter.context).findByVideoId(movie.video_id);
        int state = temp.cacheModel.downloadState;
        switch (state) {
            // States 1, 2, 4 and 32 all lead to a pause request; any state not listed in this
            // switch does nothing.
            case 1:
            case 2:
            case 4:
            case 32:
                CacheManager.getInstance(adapter.context).pauseDownload(movie);
                Handler handlerPause = new Handler();
                handlerPause.postDelayed(
                        new PauseStateTask(this, holder),
                        ApiUrls.okCode);

                break;
            // In state 8 the row switches to the waiting text and download icon right away,
            // without waiting for the cancel to finish.
            case 8:
                CacheManager.getInstance(adapter.context)
                        .cancelDownload(movie);

                holder.downloadStateText
                        .setText(adapter.context.getResources().getString(R.string.download_state_waitting));
                holder.downloadStateIcon
                        .setImageResource(R.drawable.cache_btn_download);
                Handler handlerCancel = new Handler();
                handlerCancel.postDelayed(
                        new SpeedResetTask(this, holder),
                        ApiUrls.okCode);
                break;
            // 256 is the state VideoCacheAdapter stores once a download's size is complete, so
            // only finished videos reach playback.
            case 256:
                // 未选择眼镜类型时先进入设备选择
                int type = adapter.cacheManager.getInt("DEVICE_GLASS_TYPE");
                // A DEVICE_GLASS_TYPE of 0 or -1 sends the user to EquipmentActivity with a
                // PlayMovieCallback; any other value plays the cached file at once.
                if ((type==0)||(type==-1)){
                    EquipmentActivity.start(adapter.context, new PlayMovieCallback(this, movie));
                }else{
                    adapter.playLocalVideo(movie);
                }

        }
    }
}
