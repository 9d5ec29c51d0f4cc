/*
 * Timer task that hides a view through AppUtils.hideView. It logs any exception so that the
 * exception does not end the Timer thread and cancel its later tasks.
 */
package com.galmetra.android.util;

import android.view.View;

import java.util.TimerTask;

class ViewHideTask extends TimerTask {
    private final View view;

    ViewHideTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            AppUtils.hideView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
