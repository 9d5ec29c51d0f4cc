/*
 * Dismisses and cancels the shared AppUtils.dialog, then finishes the given activity;
 * AppUtils.dialog must not be null when this runs.
 */
package com.galmetra.android.util;

import android.app.Activity;

class FinishActivityTask implements Runnable {
    private final Activity activity;

    FinishActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppUtils.dialog.dismiss();
        AppUtils.dialog.cancel();
        activity.finish();
    }
}
