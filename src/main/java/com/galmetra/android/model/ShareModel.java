/*
 * Extends AppraisalModel with a title color, share links, content, a rank, the poster's details
 * and a list of ImageModel images. The list is null until set.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class ShareModel extends AppraisalModel {

    public String title_color;

    public String share_url;

    public String share_url_desc;

    public String content;

    public String rank;

    public String avatar;

    public String user_name;

    public String user_id;

    public List<ImageModel> imgs;


}
