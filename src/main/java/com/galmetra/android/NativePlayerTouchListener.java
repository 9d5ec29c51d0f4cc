/*
 * Touch handler for the native player. It tracks two-finger pinch state and clamps and stores the
 * zoom when a finger lifts. When the last finger lifts, it schedules the overlay-hiding message
 * and commits a pending seek. Every event is then passed to the gesture detector, whose result is
 * returned.
 */
package com.galmetra.android;

import android.view.MotionEvent;
import android.view.View;

class NativePlayerTouchListener implements View.OnTouchListener{
    final VideoNativePlayerActivity activity;

    NativePlayerTouchListener(VideoNativePlayerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Masking with 0xFF drops the pointer index. Codes 5 and 6 are a secondary pointer going
        // down and up, 1 is the last finger up, and 2 is a move.
        switch (event.getAction() & 0xFF)
        {
            default:
                break;
            case 6:
            case 1:
                this.activity.extraCounter = 0;
                // clamp zoom to [0.5, 2.0]
                if (this.activity.zValue < 0.5F)
                    this.activity.zValue = 0.5F;
                if (this.activity.zValue > 2.0F)
                    this.activity.zValue = 2.0F;
                if ((this.activity.zValue >= 0.5F) && (this.activity.zValue <= 2.0F))
                    this.activity.savedZoom = this.activity.zValue;
                break;
            case 2:
                // pinchStartDistance is updated only while two fingers are down (extraCounter 2),
                // as the current distance minus the one captured at pointer-down.
                if (this.activity.extraCounter == 2)
                    this.activity.pinchStartDistance = (this.activity.pinchDistance(event) - this.activity.lastScale);
                break;
            case 5:
                this.activity.extraCounter = 2;
                this.activity.lastScale = this.activity.pinchDistance(event);
        }
        // This check uses the unmasked action, so it matches only the last finger's ACTION_UP. A
        // seek is applied only when gestureMode is 2000, and gestureMode resets to 0 either way.
        if ((event.getAction() == 1) && (this.activity.canOperate))
        {
            this.activity.handler.sendEmptyMessageDelayed(800, 500L);
            if (VideoNativePlayerActivity.gestureMode == 2000)
            {
                com.galmetra.android.util.AppUtils.log("zhen44", "zhen44 mSeekTo:" + this.activity.seekTo);
                com.galmetra.android.util.AppUtils.log("zhen44", "zhen44 mSeekTo:" + com.galmetra.android.util.AppUtils.formatTime(this.activity.seekTo, this.activity.duration, this.activity.hardwareDecode));
                this.activity.surfaceView.seekTo(this.activity.seekTo);
            }
            VideoNativePlayerActivity.gestureMode = 0;
        }
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
