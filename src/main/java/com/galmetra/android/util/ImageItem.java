/*
 * Plain serializable data holder whose public fields are read and written directly.
 */
package com.galmetra.android.util;

import java.io.Serializable;

/**
 * 封装单个图片文件信息
 *
 */
public class ImageItem implements Serializable {
    public String title;
    public String thumbnailPath;
    public String imagePath;
    /**
     * New items start unselected.
     */
    public boolean selected = false;
}
