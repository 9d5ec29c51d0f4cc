/*
 * Holds download progress fields for one video, with download_state starting at 1.
 */
package com.galmetra.android.video.cache;

public class MovieCacheModel {

	public int downloaded_count;
	public long current_size;
	public int download_state = 1;
	public int total_count;
	public String pathFile;//下载视频的存储路径
	public String video_url;
	public MovieCacheModel() {
		
	}
}
