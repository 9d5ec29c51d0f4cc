/*
 * Holds one tag as id, name and color strings; CommonModel.tags holds lists of this type.
 */
package com.galmetra.android.model;

public class TagModel extends BaseModel {

    public String id;
    public String name;
    public String color;

}
