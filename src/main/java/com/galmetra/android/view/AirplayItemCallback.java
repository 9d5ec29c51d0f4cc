/*
 * When onDone fires, this callback passes the list position captured at construction to
 * owner.f.playItem. The item played is therefore the one chosen when the callback was created.
 */
package com.galmetra.android.view;

import com.galmetra.android.listener.VoidCallback;

/*
 * airplay列表项的回调
 */
class AirplayItemCallback implements VoidCallback
{
    final AirplayItemClickListener owner; // 父类
    private final int position; // 列表项索引

    AirplayItemCallback(AirplayItemClickListener airplayClickListener, int itemPosition)
    {
        owner = airplayClickListener;
        position = itemPosition;
    }

    @Override
    public void onDone()
    {
        owner.f.playItem(position);
    }
}
