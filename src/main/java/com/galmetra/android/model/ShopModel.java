package com.galmetra.android.model;

/**
 * 电商：设备详情里的购买渠道。
 */
@SuppressWarnings("serial")
public class ShopModel extends BaseModel {
}
