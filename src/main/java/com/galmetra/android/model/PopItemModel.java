/*
 * Pairs an Integer image with a title. image is boxed, so it can be null.
 */
package com.galmetra.android.model;

public class PopItemModel {
    public Integer image;

    public String title;

    public PopItemModel(Integer image, String title) {
        this.image = image;
        this.title = title;
    }
}
