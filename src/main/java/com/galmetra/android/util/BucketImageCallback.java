/*
 * Takes a bitmap that BitmapCache has finished loading for a bucket thumbnail and sets it only if
 * the ImageView still shows the same image; otherwise it logs under the adapter's logTag.
 */
package com.galmetra.android.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

class BucketImageCallback implements BitmapCache.ImageCallback {
    final ImageBucketAdapter adapter;

    BucketImageCallback(ImageBucketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
        if(imageView == null || bitmap == null)  {
            Log.e(adapter.logTag, "callback, bmp null");
            return;
        }

        // params[0] is compared with the view's tag, which ImageBucketAdapter sets to imagePath,
        // so a row recycled for another bucket keeps its newer image.
        String path = (String) params[0];
        if (path != null && path.equals((String) imageView.getTag())) {
            imageView.setImageBitmap(bitmap);
        } else {
            Log.e(adapter.logTag, "callback, bmp not match");
        }
    }
}
