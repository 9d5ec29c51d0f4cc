package com.galmetra.android.view;

import android.view.View;

import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * Loads the movie's details into the header. Failure, no network, or a null or empty reply all go
 * to onLoadFailed() on the shared DetailMovieView.
 */
class MovieInfoCallback implements DataRequest.ListCallback<MovieModel> {

    final DetailMovieHeadView headView;

    MovieInfoCallback(final DetailMovieHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        DetailMovieView.instance.onLoadFailed();
    }

    @Override
    public void onSuccessList(List<MovieModel> list) {
        if (list == null || list.size() <= 0) {
            DetailMovieView.instance.onLoadFailed();
            return;
        }
        // Only the first entry is used. Its related_videos replace the related list.
        this.headView.movie = list.get(0);
        this.headView.bindMovie(this.headView.movie);
        this.headView.imageUrl = this.headView.movie.img;
        this.headView.relatedVideos.clear();
        this.headView.relatedVideos.addAll(list.get(0).related_videos);
        this.headView.relatedAdapter.notifyDataSetChanged();
        // The loader is hidden and the collect controls are shown only after binding has
        // succeeded.
        DetailMovieView.instance.stateView.showContentView();
        DetailMovieActivity.instance.collectLayout.setVisibility(View.VISIBLE);
        DetailMovieActivity.instance.refreshCollectState();
        AppDataManager.getInstance().saveStringTimed(this.headView.movie.video_id, this.headView.movie.download_url, AppUtils.cacheTimeout);
    }

    @Override
    public void onNoNetwork() {
        DetailMovieView.instance.onLoadFailed();
    }
}
