/*
 * Feeds a list of MovieModel entries into a list widget as ItemView rows showing img, name and a
 * selected flag. Rows are reused through a holder kept in the view tag, and setSelectedIndex moves
 * the highlight by triggering a redraw.
 */
package com.galmetra.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.ItemView;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
    private List<MovieModel> items;
    /**
     * Defaults to 0, so the first row is highlighted until another index is set.
     */
    private int selectedIndex;

    public ItemListAdapter(List<MovieModel> items) {
        this.items = items;
    }

    /**
     * Clamps the position into range before reading the name; on a 3-item list, 5 reads index 2
     * and -1 reads index 0.
     */
    private String getClampedName(int position) {
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        return items.get(position).name;
    }

    public void setSelectedIndex(int currentIndex) {
        // Redraws only when the index changes, so setting the current value again does nothing.
        if (selectedIndex != currentIndex) {
            selectedIndex = currentIndex;
            ItemListAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemViewHolder viewHolder = null;
        String img = items.get(i).img;
        if (view == null) {
            viewHolder = new ItemViewHolder();

            view = new ItemView(viewGroup.getContext(), null);
            viewHolder.itemView = (ItemView) view;

            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) view.getTag();
        }
        viewHolder.itemView.setImage(img);
        if (selectedIndex == i) {
            viewHolder.itemView.setSelect(true);
        } else {
            viewHolder.itemView.setSelect(false);
        }
        viewHolder.itemView.setText(getClampedName(i));

        return view;
    }

    class ItemViewHolder {
        ItemView itemView;
    }
}
