/*
 * Applies moves of the brightness seek bar to the system screen brightness and keeps the control
 * panel open while the user adjusts it.
 */
package com.galmetra.android.view;

import android.widget.SeekBar;

import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.video.player.ScreenBrightness;

/**
 * 亮度调节监听器
 * @Package com.galmetra.android.view
 */
 class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OperPopupWindow mPopupWindow;

    BrightnessSeekBarListener(OperPopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Changes are ignored while enabled is false, and while showing the panel sets the bars
        // to the current brightness.
        if (!mPopupWindow.enabled || mPopupWindow.syncingBrightness) {
            return;
        }
        // Auto brightness is switched to manual before a value is written, using the player
        // activity's static instance.
        if (ScreenBrightness.isAutoBrightness(mPopupWindow.context.getContentResolver())) {
            ScreenBrightness.setManualBrightness(VideoNativePlayerActivity.instance);
        }
        // Progress from 0 to 100 is scaled to 0 to 255 with integer division, e.g. 50 gives 12750
        // / 100 = 127.
        mPopupWindow.brightness = progress * 255 / 100;
        ScreenBrightness.setScreenBrightness(mPopupWindow.context.getContentResolver(), mPopupWindow.brightness);
        // Message 300 is dropped and sent again 7000 ms later, so the panel's timeout restarts on
        // every change.
        mPopupWindow.messageHandler.removeMessages(300);
        mPopupWindow.messageHandler.sendEmptyMessageDelayed(300, 7000L);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
