/*
 * Holds one search entry: item id, type and search string, plus a separate id, cate_id and title.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class SearchModel extends BaseModel {

    /**
     * 项目id
     */
    public String item_id;
    /**
     * 项目类型
     */
    public String type;
    /**
     * 搜索字符串
     */
    public String search_string;
    public String id;
    public String cate_id;
    public String title;

}
