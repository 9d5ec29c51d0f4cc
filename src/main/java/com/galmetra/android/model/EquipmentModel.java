package com.galmetra.android.model;

/**
 * Only id and name, both Strings that stay null until assigned.
 */
@SuppressWarnings("serial")
public class EquipmentModel extends BaseModel {

    public String id;
    public String name;

}
