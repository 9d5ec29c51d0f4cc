/*
 * Runs delayed UI work for VideoNativePlayerActivity, chosen by message code. Codes 500, 300, 800,
 * 900 and 10000 each hide views: the loading view (also stopping both GIF animations), the touch
 * progress and operation popup, the gesture overlays, the lock text, and the headset overlays.
 * Code 100 updates touch progress and code 200 applies volume keys. Other listeners post these
 * codes, such as 800 after a touch lift and 300 after the guide closes. Unknown codes are ignored.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

class NativePlayerHandler extends Handler {
    final VideoNativePlayerActivity activity;

    NativePlayerHandler(VideoNativePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            default:
                break;
            case 500:
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.leftGifView.clearAnimation();
                this.activity.rightGifView.clearAnimation();
                break;
            case 100:
                this.activity.touchProgressLayout.updateProgress();
                break;
            case 200:
                // Code 200 expects a Bundle with int "key_code" and long "event_time". A missing
                // key reads as 0, and a key code of 0 reaches the default branch, so nothing
                // changes.
                Bundle data = msg.getData();
                int keyCode = data.getInt("key_code");
                long eventTime = data.getLong("event_time");
                // volume keys only act on presses not older than one second
                boolean longPress = false;
                // An event_time above 1000 suppresses both volume branches. For example, 1500
                // skips the change, while 800 calls decreaseVolume or increaseVolume.
                if (eventTime > 1000L)
                    longPress = true;
                com.galmetra.android.util.AppUtils.logDebug("handler", "handler eventTime:" + eventTime);
                // Any key code other than the volume keys does nothing.
                switch (keyCode)
                {
                    default:
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        if (longPress)
                            break;
                        this.activity.decreaseVolume();
                        break;
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        if (longPress)
                            break;
                        this.activity.increaseVolume();
                }
                break;
            case 300:
                // NativePlayerNextListener schedules this code 7 seconds after the guide is
                // closed.
                this.activity.hideTouchProgress();
                this.activity.operPopup.dismiss();
                break;
            case 800:
                // Posted 500 ms after the last finger lifts while canOperate is set; it clears all
                // three gesture overlays at once.
                this.activity.brightGestureLayout.setVisibility(View.GONE);
                this.activity.volumeGestureLayout.setVisibility(View.GONE);
                this.activity.speedGestureLayout.setVisibility(View.GONE);
                break;
            case 900:
                this.activity.statusBarLayout.getLockTextView().setVisibility(View.GONE);
                break;
            case 10000:
                // Code 10000 hides the left and right copies of both the speed and the volume
                // headset overlays together.
                this.activity.speedHeadsetLayoutLeft.setVisibility(View.GONE);
                this.activity.speedHeadsetLayoutRight.setVisibility(View.GONE);
                this.activity.volumeHeadsetLayoutLeft.setVisibility(View.GONE);
                this.activity.volumeHeadsetLayoutRight.setVisibility(View.GONE);
        }
    }
}
