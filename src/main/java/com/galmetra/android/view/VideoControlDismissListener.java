/*
 * Resets the video control panel when it is dismissed, so it reopens in its default state. Both
 * sides go back to the first page and the status tab, and all position counters return to zero.
 * The volume, brightness and progress controls are dimmed, the checks are cleared and the progress
 * timer is stopped.
 */
package com.galmetra.android.view;

import android.widget.PopupWindow;

/**
 * 消失监听器
 * @Package com.galmetra.android.view
 */
class VideoControlDismissListener implements PopupWindow.OnDismissListener {
    final OperPopupWindow mPopupWindow;

    VideoControlDismissListener(OperPopupWindow popupWindow) {
        this.mPopupWindow = popupWindow;
    }

    @Override
    public void onDismiss() {
        // Each control exists twice, plain and with an R suffix, and both copies are reset
        // together.
        mPopupWindow.pager.setCurrentItem(0);
        mPopupWindow.pagerR.setCurrentItem(0);
        mPopupWindow.statusTab.setChecked(true);
        mPopupWindow.statusTabR.setChecked(true);
        // The counters go to 0 on every dismiss, so any counted position state starts from scratch
        // when the panel is shown again.
        mPopupWindow.statusPositionCounter = 0;
        mPopupWindow.volumePositionCounter = 0;
        mPopupWindow.brightPositionCounter = 0;
        mPopupWindow.modelPositionCounter = 0;
        mPopupWindow.distortionPositionCounter = 0;
        mPopupWindow.volumeSeekBar.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.volumeSeekBarR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.volumeLowIcon.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.volumeHighIcon.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.volumeLowIconR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.volumeHighIconR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.brightSeekBar.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.brightSeekBarR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.brightLowIconR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.brightLowIcon.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.brightHighIconR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.brightHighIconR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.progressSeekBar.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.progressSeekBarR.setAlpha(mPopupWindow.dimAlpha);
        mPopupWindow.clearAllChecks();
        mPopupWindow.stopProgressTimer();
    }
}
