/*
 * Holds an update-check result plus screen width and height, a start time and deny_days.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class ResultModel extends BaseModel {

    public String version_code;

    public String version;

    public String update_type;// 升级状态

    public String content;// 版本说明

    public String url;// 升级包下载链接

    public String pack;

    /**
     * Every field here, including these sizes and deny_days, is a String, so parse it before
     * treating it as a number.
     */
    public String screen_width;

    public String screen_height;

    public String start_time;

    public String deny_days;

}
