/*
 * Feeds a list of CateModel entries into a list widget, drawing each row as an ItemView that shows
 * an image, the cate_name text and a selected flag. getView reuses rows through a holder kept in
 * the view tag. setSelectedIndex moves the highlight by asking the widget to redraw. The first row
 * always shows the bundled film_local drawable instead of its img value.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmetra.android.R;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.video.ItemView;

import java.util.List;

public class CateListAdapter extends BaseAdapter {
    private List<CateModel> cates;
    private Context context;
    /**
     * Starts at 0, so the first row is drawn selected until setSelectedIndex is called with
     * another value.
     */
    private int selectedIndex;

    public CateListAdapter(Context context, List<CateModel> cates) {
        this.context = context;
        this.cates = cates;
    }

    /**
     * Clamps the position into the list's range before reading the name; for example, on a 5-item
     * list a position of 7 reads index 4 and -2 reads index 0.
     */
    private String getCateNameAt(int position) {
        if (position >= cates.size()) {
            position = cates.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        return cates.get(position).cate_name;
    }

    public void setSelectedIndex(int currentIndex) {
        // Redraws only when the index actually changes, so repeated calls with the same value
        // trigger no refresh.
        if (selectedIndex != currentIndex) {
            selectedIndex = currentIndex;
            CateListAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Object getItem(int i) {
        return cates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CateItemViewHolder viewHolder = null;
        String img = cates.get(i).img;

        if (view == null) {
            viewHolder = new CateItemViewHolder();

            view = new ItemView(viewGroup.getContext(), null);
            viewHolder.itemView = (ItemView) view;

            view.setTag(viewHolder);
        } else {
            viewHolder = (CateItemViewHolder) view.getTag();
        }
        // The first row ignores its img value and decodes film_local from resources on every bind.
        if (i == 0) {
            viewHolder.itemView.setImage(BitmapFactory.decodeResource(context.getResources(),
                                                                      R.drawable.film_local));
        } else {
            viewHolder.itemView.setImage(img);
        }

        if (selectedIndex == i) {
            viewHolder.itemView.setSelect(true);
        } else {
            viewHolder.itemView.setSelect(false);
        }

        viewHolder.itemView.setText(getCateNameAt(i));

        return view;
    }

    class CateItemViewHolder {
        ItemView itemView;
    }
}
