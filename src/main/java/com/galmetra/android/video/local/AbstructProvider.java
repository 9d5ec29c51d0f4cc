/*
 * Source of the movie list, each entry a MovieModel returned by getList.
 */
package com.galmetra.android.video.local;

import com.galmetra.android.model.MovieModel;

import java.util.List;

public interface AbstructProvider {
	/**
	 * 获取视频列表
	 * @return Video列表
	 * */
	public List<MovieModel> getList();
}
