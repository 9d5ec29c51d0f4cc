/*
 * Holds one video item. Nearly all fields are Strings, including numeric-looking ones such as
 * duration, play_count and rating, so those values stay as text and must be parsed before any
 * arithmetic.
 */
package com.galmetra.android.model;

import java.util.List;

/**
 * 电影内容
 */
@SuppressWarnings("serial")
public class MovieModel extends BaseModel {
    public String type;
    public String video_type;
    public String video_id;
    public String cate_id;
    public String name;
    public String content;
    public String download_url;
    public String duration;
    public String img;
    public String summary;
    public String comment_count;//评论数
    public String play_count;//播放数
    public String play_time;//播放时间
    public String definition;// 清晰度
    public String size;
    public String starring;//主演.
    public String is_collected;//是否收藏
    public String rating;//评分
    public String location;
    public String release_age;//发行时间
    /**
     * Holds RelateMovieModel objects, which extend MovieModel, so each related video can carry its
     * own related_videos. The list is null until set.
     */
    public List<RelateMovieModel> related_videos;// 相关视频
    public String play_duration;
    public String video_url;

    /**
     * Selection flag that starts false for every new instance.
     */
    public boolean isSelect = false;

    /** 专题影片（其他版本的专题详情） */
    public String topic_id;
    public String brand_id;
    public String rating_user_count;
    /**
     * Null until assigned. It is kept apart from the topic_id string above.
     */
    public SpecialModel topic;
}
