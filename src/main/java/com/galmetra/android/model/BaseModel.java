/*
 * Root of most model classes. Every subclass gets a status code, a description and its own new
 * DownloadInfo and CacheInfo objects, and is Serializable through this class. Both objects are
 * non-transient, so serializing a model also writes them.
 */
package com.galmetra.android.model;

import com.galmetra.android.download.DownloadInfo;
import com.galmetra.android.video.cache.CacheInfo;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int status;

    public String desc;

    public DownloadInfo info = new DownloadInfo();//下载信息


    public CacheInfo cacheModel = new CacheInfo(); //缓存数据


}
