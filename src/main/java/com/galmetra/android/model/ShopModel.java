/*
 * A plain data holder with three public string fields and no behaviour.
 */
package com.galmetra.android.model;

/**
 * 电商：设备详情里的购买渠道（名称、图标、商品页地址）。
 */
@SuppressWarnings("serial")
public class ShopModel extends BaseModel {
    public String shop_name;
    public String shop_img;
    public String shop_url;
}
