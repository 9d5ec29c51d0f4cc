package com.galmetra.android.model;

public class AirplayModel extends MovieModel {
    public byte alive;
    public String fileId;
    public String filename;
    /**
     * Hides MovieModel.name; code holding a MovieModel reference reads the other field.
     */
    public String name;
    public byte isThumb;

}
