package com.galmetra.android.adapter;

import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;

import java.util.List;

class CollectQueryCallback implements DataRequest.ListCallback<CollectMovieModel> {
		private final MovieModel movie;
		final OnlineMovieAdapter owner;

		CollectQueryCallback(OnlineMovieAdapter owner,MovieModel movie) {
			this.owner = owner;
			this.movie = movie;
		}
		
		@Override
		public void onSuccessList(List<CollectMovieModel> list) {
			// Only the first result is read, so an empty list is ignored
			// here. Its collection_id is stored under the same keys that CollectStatusTask reads,
			// which makes that value non-empty.
			if (list.isEmpty()) {
				return;
			}
			CollectMovieModel r = list.get(0);
			// 缓存收藏的视频id collection_id
			owner.config.putCompositeString("COLLECT_VIDEO",
					movie.cate_id, movie.video_id, r.collection_id);
			AppDataManager.getInstance().loadTypeListPages(
					"1");
		}

		@Override
		public void onFailure(Throwable error, int errorCode, String message) {
		}

		@Override
		public void onNoNetwork() {
		}
	}
