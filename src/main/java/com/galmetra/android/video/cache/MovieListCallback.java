/*
 * Receives a ListCallback result for one movie and drives MovieCacheService from it. On failure,
 * the movie is reported to the service as failed; when there is no network, nothing happens. On
 * success, the first movie's download_url is cached under its video_id with a timeout. Any task
 * already registered for that id is deactivated, cancelled with interruption and removed. A new
 * DownloadCallable is then submitted to the service's executor and registered.
 */
package com.galmetra.android.video.cache;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;
import java.util.concurrent.Future;

class MovieListCallback implements ListCallback<MovieModel> {
	private final MovieModel model;
	final MovieCacheService service;

	MovieListCallback(MovieCacheService _service, MovieModel model) {
		service = _service;
		this.model = model;
	}

	@Override
	public void onFailure(Throwable error, int code, String message) {
		service.onDownloadFailed(true, model);
	}

	@Override
	public void onNoNetwork() {

	}

	@Override
	public void onSuccessList(List<MovieModel> movies) {
		MovieModel updJson = null;
		// An empty list starts no download and reports no failure.
		if (movies.size() > 0) {
			updJson = movies.get(0);
			AppDataManager.getInstance().saveStringTimed(updJson.video_id, updJson.download_url, AppUtils.cacheTimeout);
			if (service.downloadTasks.size() > 0) {
				if (service.downloadTasks.get(updJson.video_id) != null) {
					((MovieCacheService.DownloadTask) service.downloadTasks.get(updJson.video_id)).active = false;
					((MovieCacheService.DownloadTask) service.downloadTasks.get(updJson.video_id)).future
							.cancel(true);
					service.downloadTasks.remove(updJson.video_id);
				}
			}
			Future<Void> future = service.executor.submit(service.new DownloadCallable(updJson));
			service.downloadTasks.put(updJson.video_id,
					service.new DownloadTask(future, true));
		}
	}

}
