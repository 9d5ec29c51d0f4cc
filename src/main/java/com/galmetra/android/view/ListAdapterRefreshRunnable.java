/*
 * Runnable that tells the adapter of the AirplayHandler's fragment that its data changed, skipping
 * the call when that adapter is null.
 */
package com.galmetra.android.view;

class ListAdapterRefreshRunnable implements Runnable {

    final AirplayHandler handler;

    ListAdapterRefreshRunnable(AirplayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if(this.handler.fragment.adapter != null) {
            this.handler.fragment.adapter.notifyDataSetChanged();
        }

    }
}
