/*
 * Background job for SharePublishActivity. It decodes each path in ImageUtils.names with argument
 * 900 and saves the bitmap through CacheUtils under its bare file name. It then interrupts the
 * activity's thread and clears that field.
 */
package com.galmetra.android;

import android.graphics.Bitmap;

import java.io.IOException;

class UploadFilesRunnable implements Runnable{
    final SharePublishActivity activity;

    UploadFilesRunnable(SharePublishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        int i = 0;
        for (;i < com.galmetra.android.util.ImageUtils.names.size(); ++i)
        {
            String path;
            try
            {
                path = com.galmetra.android.util.ImageUtils.names.get(i);
                Bitmap bitmap = com.galmetra.android.util.ImageUtils.decodeSampledBitmap(path, 900);
                // file name without directory and extension
                int start = path.lastIndexOf("/") + 1;
                int end = path.lastIndexOf(".");
                // If there is no dot after the last slash, the name runs to the end; for example,
                // "/a.b/c" gives start 5 and end 2, so the name is "c".
                if (end < start) end = path.length();
                String name = "" + path.substring(start, end);
                com.galmetra.android.util.CacheUtils.saveBitmap(bitmap, name);
            }
            catch (IOException e)
            {
                // An IOException skips only that image, and the loop continues with the next path.
                e.printStackTrace();
            }
        }
        this.activity.thread.interrupt();
        this.activity.thread = null;
    }
}
