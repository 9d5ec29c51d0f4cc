/*
 * Calls hideSystemUi on VideoBaseActivity each time the system UI visibility changes, whatever the
 * new flags are.
 */
package com.galmetra.android;

import android.view.View;

class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final VideoBaseActivity activity;
    SystemUiVisibilityListener(VideoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        activity.hideSystemUi();
    }
}
