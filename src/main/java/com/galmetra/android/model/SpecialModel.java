/*
 * A plain data holder with public fields and no behaviour. The lists slideshows and videos are not
 * initialised, so they stay null until filled, and template_type starts at 0.
 */
package com.galmetra.android.model;

import java.util.List;

/**
 * 专题（其他版本的专题、关注、合作与橙子专题页面）。
 * type "6" 为合作专题，"5" 为橙子专题；template_type 1 为纯影片专题。
 */
@SuppressWarnings("serial")
public class SpecialModel extends BaseModel {
    public String topic_id;
    public String topic_name;
    public String name;
    public String type;
    public int template_type;
    public String description;
    public String img;
    public String logo;
    public String brand_name;
    public String follow_count;
    public String play_count;
    public String item_count;
    public List<BannerModel> slideshows;
    public List<MovieModel> videos;
}
