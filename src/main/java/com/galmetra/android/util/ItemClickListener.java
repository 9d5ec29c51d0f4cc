/*
 * Toggles the selection of one grid cell when its thumbnail is tapped, allowing at most two
 * selected images. It updates together the item's flag, the cell's mark and title background, the
 * adapter's selectedPaths and the shared ImageUtils.names. When a third pick is refused it sends
 * message 0 to the adapter's handler. After every tap, accepted or not, it notifies the adapter's
 * OnSelectListener.
 */
package com.galmetra.android.util;

import android.os.Message;
import android.view.View;

import com.galmetra.android.R;

class ItemClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final int position;
    private final ImageItem item;
    private final ImageGridAdapter.GridViewHolder holder;

    ItemClickListener(ImageGridAdapter adapter, int position, ImageItem item, ImageGridAdapter.GridViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The path comes from the adapter's list at the captured position; it is the same as
        // item.imagePath while the list is unchanged.
        String path = adapter.items.get(position).imagePath;
        // Example: with one image picked, tapping another makes names.size 2; a tap on a third,
        // unselected cell then only posts the message, while a tap on a picked cell removes it.
        if (ImageUtils.names.size() < 2) { //已选图片少于2张
            item.selected = !item.selected;
            if (item.selected) {
                holder.checkView.setImageResource(R.drawable.icon_data_select);  //勾选
                holder.titleView.setBackgroundResource(R.drawable.bgd_relatly_line);
                adapter.selectedPaths.put(path, path);
                ImageUtils.names.add(path); //添加到图片集合
            } else if (! item.selected) {
                holder.checkView.setImageResource(-1); //取消勾选
                // Color 0 is fully transparent, the same look getView gives an unselected cell.
                holder.titleView.setBackgroundColor(0);
                adapter.selectedPaths.remove(path);
                ImageUtils.names.remove(path);
            }
        } else if (ImageUtils.names.size() >= 2) {
            if (item.selected) {
                item.selected = !item.selected;
                holder.checkView.setImageResource(-1); //取消勾选
                adapter.selectedPaths.remove(path);
                ImageUtils.names.remove(path);
            } else {
                Message.obtain(adapter.handler, 0).sendToTarget();
            }
        }
        if(adapter.listener != null) {
            adapter.listener.onSelect(0);
        }
    }
}
