/*
 * Holds one device category, its name and size text, and the devices in it.
 */
package com.galmetra.android.model;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class EquipmentModel extends BaseModel {

    public String id;
    public String name;

    /** 设备分类（其他版本的设备专区）：列表中显示的设备及其个数 */
    public String cate_id;
    public String cate_name;
    public String devices_size;
    /**
     * Starts as an empty list, so callers can add to it or iterate it without a null check.
     */
    public List<GlassModel> devices = new ArrayList<GlassModel>();
}
