/*
 * Binds MovieModel items to rows showing a cover image, a name, a rating and a summary.
 * getItemView inflates adapter_moive_special only when no recycled view is passed and stores the
 * four child views in a MovieSpecialViewHolder set as the view's tag. Every bind overwrites all
 * four views from the current item, so recycled rows carry no state from earlier items.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.MovieModel;

import java.util.List;

public class MovieSpecialAdapter extends GenericListAdapter<MovieModel>
{
    private MovieModel currentItem;

    public MovieSpecialAdapter(Context context, List<MovieModel> items)
    {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        MovieSpecialViewHolder holder = null;
        // currentItem is a field replaced on each call and only meaningful during that bind.
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new MovieSpecialViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_moive_special, null);
            holder.coverView = (MyImageView) convertView
                    .findViewById(R.id.cover);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.scoreView = (TextView) convertView.findViewById(R.id.score);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.summary);
            convertView.setTag(holder);
        }
        else
            holder = (MovieSpecialViewHolder) convertView.getTag();

        // img is passed straight to MyImageView.setImage, as in MovieSortAdapter.
        holder.coverView.setImage(currentItem.img);
        holder.nameView.setText(currentItem.name);
        holder.scoreView.setText(currentItem.rating);
        holder.summaryView.setText(currentItem.summary);
        return convertView;
    }

    class MovieSpecialViewHolder
    {
        MyImageView coverView;
        TextView nameView;
        TextView scoreView;
        TextView summaryView;
    }
}
