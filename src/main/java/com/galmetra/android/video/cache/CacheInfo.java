/*
 * Plain mutable record of one download's progress and storage path, with downloadState starting at
 * 1.
 */
package com.galmetra.android.video.cache;

public class CacheInfo {
	public int downloadState = 1;
	public int downloadedCount;
	public int totalCount;
	public long currentSize;
	public String downloadPath;
}
