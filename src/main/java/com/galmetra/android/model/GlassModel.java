package com.galmetra.android.model;

/**
 * VR眼镜：本地数据库 glassinfo 的一行（type、name、畸变参数 data1-data12），
 * 以及商店中的设备（cate_id、device_id、device_name、url）。
 */
public class GlassModel extends BaseModel {
	public int type;
	public String name;
	public float data1;
	public float data2;
	public float data3;
	public float data4;
	public float data5;
	public float data6;
	public float data7;
	public float data8;
	public float data9;
	public float data10;
	public float data11;
	public float data12;

	public String cate_id;
	public String device_id;
	public String device_name;
	public String url;
}
