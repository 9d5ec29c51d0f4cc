/*
 * Carries the same filename, alive and isThumb fields as AirplayModel plus a name, but without
 * MovieModel or BaseModel behind it.
 */
package com.galmetra.android.model;

public class ServeFileInfoModel {

    public String filename;
    public byte alive;
    public String name;
    public byte isThumb;

}
