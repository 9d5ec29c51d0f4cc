/*
 * Holds one category with its movies in list and an optional banner. list and bannerModel both
 * start null.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class CateModel extends BaseModel {
    public int count;
    public String cate_id;
    public String cate_name;
    public String title;
    public String img;
    public String video_type;
    public String definition;
    public String cateDesTop;
    /**
     * An int, so it reads 0 when unset, unlike the String fields beside it.
     */
    public int cateImageTop;
    public List<MovieModel> list;

    public BannerModel bannerModel;

    public String time;
    public String topic_id;
    public String start_position;
}
