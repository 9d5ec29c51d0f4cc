package com.galmetra.android;

import android.graphics.Bitmap;

import java.io.IOException;

class UploadFilesRunnable implements Runnable{
    final SharePublishActivity activity;

    UploadFilesRunnable(SharePublishActivity paramSharePublishActivity)
    {
        this.activity = paramSharePublishActivity;
    }

    @Override
    public void run()
    {
        int i = 0;
        // Each entry in ImageUtils.names is decoded and saved under its bare name, so
        // "/dcim/x/pic.jpg" is saved as "pic". An IOException skips only that entry.
        for (;i < com.galmetra.android.util.ImageUtils.names.size(); ++i)
        {
            String str2;
            try
            {
                str2 = com.galmetra.android.util.ImageUtils.names.get(i);
                Bitmap localBitmap = com.galmetra.android.util.ImageUtils.decodeSampledBitmap(str2, 900);
                // file name without directory and extension
                int start = str2.lastIndexOf("/") + 1;
                int end = str2.lastIndexOf(".");
                if (end < start) end = str2.length();
                String str1 = "" + str2.substring(start, end);
                com.galmetra.android.util.CacheUtils.saveBitmap(localBitmap, str1);
            }
            catch (IOException localIOException)
            {
                localIOException.printStackTrace();
            }
        }
        // Reached only after the loop finishes; the activity's thread reference is interrupted and
        // then cleared.
        this.activity.thread.interrupt();
        this.activity.thread = null;
    }
}
