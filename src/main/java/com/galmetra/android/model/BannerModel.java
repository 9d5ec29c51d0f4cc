/*
 * Holds one banner entry as public fields. Only browser_type has a starting value other than the
 * default.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class BannerModel extends BaseModel {
    public String id;
    public String img;
    public String img2;
    public String type;
    public String video_type;
    public String item_id;
    public String post_url;
    public String cate_id;
    public String definition;
    public String title;
    public String description;
    public String comment_count;
    /**
     * Starts at 1 rather than 0, so a banner built without this value set still reads 1.
     */
    public int browser_type = 1;
}
