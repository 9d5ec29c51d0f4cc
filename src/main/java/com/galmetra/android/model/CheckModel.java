/*
 * Holds a version-check response as strings: version code and name, update status, description,
 * download link, package name and current time.
 */
package com.galmetra.android.model;

public class CheckModel extends BaseModel {

	public String version_code;
	
	public String version_name;
	
	public String update_status;
	
	public String description;// 版本说明
	
	public String download_url;// 升级包下载链接
	
	public String pack_name;
	public String current_time;


}
