/*
 * Binds locally stored MovieModel items to rows showing the name, a formatted file size, a
 * selection overlay and a cover thumbnail. getItemView inflates adapter_movie_local only when no
 * recycled view is passed and keeps the child views in a MovieLocalViewHolder tag. Covers are
 * requested from LocalThumbnailLoader with the item's cacheModel.downloadPath and a fixed target
 * size, so cacheModel must be non-null for every item.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.video.local.LocalThumbnailLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovieLocalAdapter extends GenericListAdapter<MovieModel>
{
    private MovieModel currentItem;
    private Point coverSize;
    private ListView listView;

    public MovieLocalAdapter(Context context, List<MovieModel> items,
            ListView listView)
    {
        super(context, items);
        this.context = context;
        this.items = items;
        this.listView = listView;
        // Target size handed to the thumbnail loader for every row; 320 by 180 is a 16:9 frame.
        coverSize = new Point(320, 180);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        MovieLocalViewHolder holder = null;
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new MovieLocalViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_movie_local, null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.movie_name);
            holder.sizeView = (TextView) convertView
                    .findViewById(R.id.movie_size);
            holder.coverView = (MyImageView) convertView
                    .findViewById(R.id.movie_cover);
            holder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.select_layout);
            convertView.setTag(holder);
        }
        else
            holder = (MovieLocalViewHolder) convertView.getTag();

        holder.nameView.setText(currentItem.name);
        // Visibility is set in both branches so a recycled row never keeps another item's
        // selection overlay.
        if (currentItem.isSelect)
        	holder.selectLayout.setVisibility(View.VISIBLE);
        else
        	holder.selectLayout.setVisibility(View.GONE);
        
        // The cleaned string is written back into the model, so later binds parse it without
        // whitespace; " 2048\n" becomes "2048". Any remaining non-digit character makes
        // Long.parseLong throw NumberFormatException. When size is empty, the size text is left as
        // it was.
        if (!AppUtils.isEmpty(currentItem.size))
        {
            // strip whitespace before parsing the byte count
            Matcher matcher = Pattern.compile("\\s*|\t|\r|\n").matcher(
                    currentItem.size);
            currentItem.size = matcher.replaceAll("");
            long size = Long.parseLong(currentItem.size);
            holder.sizeView.setText(AppUtils.formatSize(size));
        }
        
        LocalThumbnailLoader.getInstance(context).loadThumbnail(currentItem.cacheModel.downloadPath, coverSize, holder.coverView);
        // The scale type is applied on every bind, right after the load request.
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         
        return convertView;
    }
    
    class MovieLocalViewHolder
    {
        TextView nameView;
        TextView sizeView;
        MyImageView coverView;
        RelativeLayout selectLayout;
    }
}
