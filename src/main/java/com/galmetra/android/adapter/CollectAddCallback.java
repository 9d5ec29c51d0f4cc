/*
 * Callback that, on success, removes the COLLECT_VIDEO composite entry for the movie's cate_id and
 * video_id and reloads type-list page "1"; the returned list itself is not read.
 */
package com.galmetra.android.adapter;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class CollectAddCallback implements DataRequest.ListCallback<ResultModel> {
		private final MovieModel movie;
		final OnlineMovieAdapter owner;

		CollectAddCallback(OnlineMovieAdapter owner,MovieModel movie) {
			this.owner = owner;
			this.movie = movie;
		}

		@Override
		public void onSuccessList(List<ResultModel> list) {
			owner.config.removeCompositeString("COLLECT_VIDEO",
					movie.cate_id, movie.video_id);
			AppDataManager.getInstance().loadTypeListPages(
					"1");
		}

		/**
		 * Failure and no-network are ignored, so the stored COLLECT_VIDEO entry stays unchanged.
		 */
		@Override
		public void onFailure(Throwable error, int errorCode, String message) {
			
		}

		@Override
		public void onNoNetwork() {
			
		}

	}
