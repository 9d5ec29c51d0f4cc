/*
 * Android Handler holding a CropImageActivity; handleMessage reads each incoming message's what
 * code.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;

class CropImageHandler extends Handler
{
    CropImageHandler(CropImageActivity cropimageactivity) { activity = cropimageactivity;  }

    public void handleMessage(Message message) {
        int what = message.what;
    }

    private final CropImageActivity activity;
}
