/*
 * Sets the music stream volume from the volume seek bar and restarts the panel's 7000 ms auto-hide
 * timer on each change.
 */
package com.galmetra.android.view;

import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * 音量调节监听器
 * @Package com.galmetra.android.view
 */
 class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final OperPopupWindow mPopupWindow;

    VolumeSeekBarListener(OperPopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // progress is passed unscaled as the volume index, and fromUser is not checked, so
        // programmatic bar changes also set the volume; FLAG_PLAY_SOUND plays a feedback sound.
        mPopupWindow.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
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
