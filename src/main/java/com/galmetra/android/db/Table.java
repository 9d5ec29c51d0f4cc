/*
 * Names of the two download tables that DBHelper creates and drops.
 */
package com.galmetra.android.db;

public class Table  {
	
	public static String TableName = "download";
	/** 下载电影表 */
	public static String MovieDownloadTableName = "movideDownload";


}
