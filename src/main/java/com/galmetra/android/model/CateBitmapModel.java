/*
 * Adds an in-memory Bitmap to a CateModel; the bitmap is null until set.
 */
package com.galmetra.android.model;

import android.graphics.Bitmap;

public class CateBitmapModel extends CateModel {
   public Bitmap bitmap;
}
