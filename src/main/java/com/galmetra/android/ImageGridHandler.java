/*
 * Handles image grid messages on the looper of the thread that created it. A what of 0 shows a
 * toast saying at most two images may be selected; any other code is ignored.
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageGridHandler extends Handler {

	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				Toast.makeText(activity, "最多选择2张图片",
					400)
					.show();
				break;
			default:
				break;
		}
	}

}
