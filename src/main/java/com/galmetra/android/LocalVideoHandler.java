/*
 * Shows the results of a local video scan in VideoLocalActivity. Any message appends scannedMovies
 * to localMovies, refreshes the adapter and both galleries, and writes a position/count label to
 * both status bars. With no videos, it shows a not-found toast and sets both labels to "0".
 */
package com.galmetra.android;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LocalVideoHandler extends Handler{
    final VideoLocalActivity activity;

    LocalVideoHandler(VideoLocalActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Appends rather than replaces, so each message adds the current scannedMovies to
        // localMovies again.
        if ((this.activity.scannedMovies != null) && (this.activity.scannedMovies.size() > 0))
            this.activity.localMovies.addAll(this.activity.scannedMovies);
        if (this.activity.localMovies.size() > 0)
        {
            this.activity.movieCount = this.activity.localMovies.size();
            this.activity.adapter.notifyDataSetChanged();
            // Both galleries move to index 1 only when there are at least three movies; otherwise
            // they keep their current selection.
            if (this.activity.localMovies.size() > 2)
            {
                this.activity.leftGallery.setSelection(1);
                this.activity.rightGallery.setSelection(1);
            }
            // The label is 1-based; for example, 5 movies with the left gallery at index 1 gives
            // "2/5".
            String countText = String.valueOf(this.activity.leftGallery.getSelectedItemPosition() + 1) + "/" + String.valueOf(this.activity.movieCount);
            this.activity.leftStatusBar.setTimeText(countText);
            this.activity.rightStatusBar.setTimeText(countText);
        }
        else
        {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.localvideo_not_found), 1000).show();
            this.activity.leftStatusBar.setTimeText("0");
            this.activity.rightStatusBar.setTimeText("0");
        }
    }
}
