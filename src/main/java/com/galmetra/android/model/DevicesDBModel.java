package com.galmetra.android.model;

/**
 * 三方设备数据库保存类
 */
@SuppressWarnings("serial")
public class DevicesDBModel extends BaseModel {

    /**
     * 三方设备的地址
     */
    public String url;

    /**
     * 最新建立连接时间
     */
    public long create_time;


}
