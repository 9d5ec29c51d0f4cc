/*
 * Extends MovieModel with a file id, a file name and two byte flags, alive and isThumb.
 */
package com.galmetra.android.model;

public class AirplayModel extends MovieModel {
    public byte alive;
    public String fileId;
    public String filename;
    public byte isThumb;

}
