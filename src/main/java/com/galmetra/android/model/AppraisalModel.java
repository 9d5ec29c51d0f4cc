/*
 * Holds one appraisal post. Every field is a String and stays null until set, except page.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class AppraisalModel extends BaseModel {
    public String tag_name;
    public String tag_id;
    public String img;
    public String img_url;
    public String title;
    public String summary;
    public String tag_color;
    public String post_id;
    public String cate_id;
    public String type;
    public String comment_count;
    /**
     * The only non-String field here, so it reads 0 until assigned.
     */
    public int page;
    public String is_like;
    public String update_time;
    public String like_count;
    public String post_url;
}
