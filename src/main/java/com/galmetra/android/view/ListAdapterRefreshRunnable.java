package com.galmetra.android.view;

/**
 * Refreshes the owner's adapter, and does nothing while no adapter is set.
 */
class ListAdapterRefreshRunnable implements Runnable {

    final AirplayHandler handler;

    ListAdapterRefreshRunnable(AirplayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if(this.handler.owner.adapter != null) {
            this.handler.owner.adapter.notifyDataSetChanged();
        }

    }
}
