/*
 * Runnable that puts a DetailGameHeadView's download control back into its resumable look: the
 * game download drawable plus the text 继续 (continue).
 */
package com.galmetra.android.view;

import com.galmetra.android.R;

class DownloadButtonResetRunnable implements Runnable {

    final DetailGameHeadView headView;

    DownloadButtonResetRunnable(final DetailGameHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void run() {
        this.headView.downloadImage.setBackgroundResource(R.drawable.game_download);
        this.headView.downloadText.setText("继续");
    }
}
