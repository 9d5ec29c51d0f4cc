/*
 * Holds one advertisement entry; every field it adds is a String and stays null until assigned.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class AdvertisementModel extends BaseModel {

    public String id;
    public String title;
    public String img;
    public String url;
    public String update_time;
    public String browser_type;
    public String percent;
    public String click;


}
