/*
 * Holds a tag or a tag category. Both list fields start empty, so tags can nest further
 * MovieTagModel objects and be filled without null checks.
 */
package com.galmetra.android.model;

import java.util.ArrayList;
import java.util.List;

public class MovieTagModel implements java.io.Serializable {

    public String id;
    public String cate_id;
    public String cate_name;
    public String name;
    public String color;

    public List<MovieTagModel> tags = new ArrayList<>();//一级标签

    public List<MovieTagModel> sort_types = new ArrayList<>();//二级排序

    public String page_type;
    public String img;
    public String cate_img;
    /**
     * An int, so it reads 0 until assigned.
     */
    public int position;

}
