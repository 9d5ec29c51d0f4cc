/*
 * Runs the control panel's timed messages: 100 updates the progress display, and 300 dismisses the
 * panel if it is showing and clears the background alpha; other codes are ignored.
 */
package com.galmetra.android.view;

import android.os.Handler;
import android.os.Message;

/**
 * 视频控制界面消息处理器
 * @Package com.galmetra.android.view
 */
class VideoControlHandler extends Handler {
    final OperPopupWindow mPopupWindow;

    VideoControlHandler(OperPopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }

    public void handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                this.mPopupWindow.updateProgress();
                break;
            case 300:
                if(this.mPopupWindow.isShowing()){
                    this.mPopupWindow.dismiss();
                    // The background goes fully transparent only when a dismiss actually happens.
                    this.mPopupWindow.backgroundLayout.setAlpha(0.0F);
                }
                break;
        }
    }
}
