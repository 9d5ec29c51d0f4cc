/*
 * Holds one movie category: id, name, image and show type, all strings.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")

public class MovieCateModel extends BaseModel {
    public String cate_id;
    public String cate_name;
    public String img;
    public String show_type;
}
