/*
 * Holds one image as an id string and a url string.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class ImageModel extends BaseModel {

    public String id;
    public String url;


}
