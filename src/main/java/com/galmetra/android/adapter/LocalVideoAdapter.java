/*
 * Lists downloaded videos as LocalItemView rows, each showing a thumbnail of the file at
 * cacheModel.downloadPath, the name and a selected flag. The constructor reads a thumbnail size
 * from the "player_perference" preferences. getView passes that size, with the row's image view,
 * to LocalThumbnailLoader. Rows are reused through a holder kept in the view tag, and
 * setSelectedIndex triggers a redraw when the highlight moves.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.local.LocalItemView;
import com.galmetra.android.video.local.LocalThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends BaseAdapter {
    private List<MovieModel> items;
    private Context context;
    private int selectedIndex;
    private long videoId;
    /**
     * Width and height default to 0 when the preferences hold no saved size.
     */
    private Point iconSize;

    public LocalVideoAdapter(Context context, List<MovieModel> items) {
        this.context = context;
        setItems(items);
        SharedPreferences sharedPreferences = context.getSharedPreferences("player_perference", 0);
        iconSize = new Point();
        iconSize.x = sharedPreferences.getInt("local_icon_width", 0);
        iconSize.y = sharedPreferences.getInt("local_icon_height", 0);
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 and the adapter shows no rows.
     */
    private void setItems(List<MovieModel> videos) {
        if (videos == null) {
            items = new ArrayList<MovieModel>();
        } else {
            items = videos;
        }
    }

    public void setSelectedIndex(int currentIndex) {
        if (selectedIndex != currentIndex) {
            selectedIndex = currentIndex;
            LocalVideoAdapter.this.notifyDataSetChanged();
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
        LocalItemViewHolder viewHolder = null;
        String videoPath = items.get(i).cacheModel.downloadPath;
        if (view == null) {
            viewHolder = new LocalItemViewHolder();

            view = new LocalItemView(viewGroup.getContext());
            viewHolder.itemView = (LocalItemView) view;

            view.setTag(viewHolder);
        } else {
            viewHolder = (LocalItemViewHolder) view.getTag();
        }

        // The image view is tagged with this row's path before the load is requested, so a reused
        // row carries the path of the video it now shows.
        viewHolder.itemView.getIv().setTag(videoPath);
        // Only a non-empty video_id is parsed. The field is overwritten on every bind, so it holds
        // the id of the last row drawn rather than the selected one.
        if (items.get(i).video_id != null && items.get(i).video_id.length() > 0) {
            videoId = Long.parseLong(items.get(i).video_id);
        }
        LocalThumbnailLoader.getInstance(context).loadThumbnail(videoPath, iconSize,
                viewHolder.itemView.getIv());
        viewHolder.itemView.getIv().setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (selectedIndex == i) {
            viewHolder.itemView.setSelect(true);
        } else {
            viewHolder.itemView.setSelect(false);
        }

        viewHolder.itemView.setText(items.get(i).name);

        return view;
    }

    class LocalItemViewHolder {
        LocalItemView itemView;
    }
}
