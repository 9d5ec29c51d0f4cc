/*
 * Turns MovieCacheService message codes 0 to 4 into toasts: the wifi_notif2 and wifi_notif1
 * resource strings, low internal storage, low external storage, and the no_network string.
 */
package com.galmetra.android.video.cache;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.R;
import com.galmetra.android.util.ToastUtil;

class ServiceHandler extends Handler {
	final MovieCacheService service;

	ServiceHandler(MovieCacheService _service) {
		service = _service;
	}

	/**
	 * Holds the most recently shown text and is overwritten by each handled code.
	 */
	String notifyText = null;

	/**
	 * Overriding dispatchMessage instead of handleMessage bypasses message and Handler callbacks,
	 * so every message lands in this switch; codes outside 0 to 4 are ignored.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			notifyText = service.getApplicationContext().getResources()
					.getString(R.string.wifi_notif2);
			ToastUtil.showToast(service.getApplicationContext(), notifyText);
		}
			break;
		case 1: {
			notifyText = service.getApplicationContext().getResources()
					.getString(R.string.wifi_notif1);
			ToastUtil.showToast(service.getApplicationContext(), notifyText);
		}
			break;
		case 2:
			notifyText = "本机存储不足";
			ToastUtil.showToast(service.getApplicationContext(), notifyText);
			break;
		case 3:
			notifyText = "外置存储不足";
			ToastUtil.showToast(service.getApplicationContext(), notifyText);
			break;
		case 4:
			notifyText = service.getApplicationContext().getResources()
					.getString(R.string.no_network);
			ToastUtil.showToast(service.getApplicationContext(), notifyText);
			break;
		}
	}

};
