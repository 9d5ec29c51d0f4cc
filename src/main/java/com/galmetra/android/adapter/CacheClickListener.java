/*
 * Handles a tap on a row's cache control: the MovieModel in the tapped view's tag is registered
 * with MovieCacheDao if needed, handed to CacheManager to download, and the row then switches to
 * the cached icon and label, with a toast to confirm.
 */
package com.galmetra.android.adapter;

import android.view.View;

import com.galmetra.android.R;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.video.cache.CacheManager;
import com.galmetra.android.video.cache.MovieCacheDao;

class CacheClickListener implements View.OnClickListener {
	private final OnlineMovieAdapter.OnlineMovieViewHolder holder;
	final OnlineMovieAdapter owner;

	CacheClickListener(OnlineMovieAdapter owner,OnlineMovieAdapter.OnlineMovieViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		MovieModel movie = (MovieModel) v.getTag();
		// The insert, together with the storage path and download state 0, happens only when
		// findByVideoId returns null; startDownload runs on every tap either way.
		if (null == MovieCacheDao.getInstance(owner.context)
				.findByVideoId(movie.video_id)) {
			movie.cacheModel.downloadPath = StorageUtils.getStorageDirectory(owner.context,
					movie.video_id);
			movie.cacheModel.downloadState = 0;

			// 添加到缓存列表
			MovieCacheDao.getInstance(owner.context).insert(movie);
		}

		CacheManager.getInstance(owner.context).startDownload(movie);

		holder.cacheIcon.setBackgroundResource(R.drawable.bestvr_icon_download_sel);
		holder.cacheText.setText("已缓存");

		ToastUtil.showToast(owner.context, "已添加到缓存列表，可到我的缓存中查看");
	}
}
