/*
 * Takes a bitmap that BitmapCache has loaded for a grid cell and sets it only when the cell's
 * ImageView still carries the same path as its tag; it logs under the grid adapter's tag when the
 * bitmap is null or stale.
 */
package com.galmetra.android.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class GridImageCallback implements BitmapCache.ImageCallback {
    final ImageGridAdapter adapter;

    GridImageCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
        if(imageView == null || bitmap == null)  {
            Log.e(adapter.tag, "callback, bmp null");
            return;
        }

        // A mismatch means the cell was recycled for another item while loading, so the late
        // bitmap is dropped.
        String path = (String) params[0];
        if (path != null && path.equals((String) imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        } else {
            Log.e(adapter.tag, "callback, bmp not match");
        }
    }
}
