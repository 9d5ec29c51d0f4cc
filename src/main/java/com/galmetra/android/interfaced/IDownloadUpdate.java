/*
 * Listener receiving download progress, result code and file paths.
 */
package com.galmetra.android.interfaced;

public interface IDownloadUpdate {
	public void downloadUpdate(int result,String absPath,String filePath,int rate,int total);
}
