/*
 * Shared holder for app and game entries and the base of the game model classes. Nearly every
 * field is a String; tags and img_urls are the two list fields, and isTitle and isSelect are the
 * two boolean flags.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class CommonModel extends BaseModel {

	public String id;
	public String cate_id;
	public String title;
	public String img;
	public String version_name;
	public String version_code;
	public String app_id;
	public String download_count;
	public String download_url;
	public String comment_count;
	public String name;
	public String summary;
	public String rating;
	/**
	 * 设备要求
	 */
	public String device_requirements;
	/**
	 * 安装教程
	 */
	public String guide;


	public String collection_id;

	public String installation_requirement;//操作要求

	public boolean isTitle;//区分是否是分割符
	public String game_type;
	public String item_id;
	//项目id


	public String logo_url;//游戏头像
	public String app_size;//游戏大小
	public String update_date;//游戏更新时间
	public String description;//游戏详情
	public String tag_names;//游戏标签
	public String pack_name;//包名信息
	public String author;//游戏作者
	public String features;//游戏特征
	public String control_type;//控制类型

	/**
	 * Both lists are null until assigned, so check them before iterating.
	 */
	public List<TagModel> tags;//游戏的标签
	public List<String> img_urls;//游戏的截图Url

	public String file_ext;
	/**
	 * isTitle also defaults to false, so a new entry starts as an unselected, ordinary item.
	 */
	public boolean isSelect = false;


}
