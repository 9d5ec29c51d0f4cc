package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/**
 * Binds MovieTagModel items to tag rows whose text colour marks the selected one. getItemView
 * inflates adapter_movie_tag only when no recycled view is passed and caches the TextView in a
 * MovieTagViewHolder tag. Each bind resizes the label and recolours it against selectedIndex.
 */
public class MovieTagAdapter extends GenericListAdapter<MovieTagModel>
{
    private MovieTagModel currentItem;
    /**
     * Public so callers can move the highlight. It starts at the first position, and a new value
     * shows only on rows bound after the change.
     */
    public int selectedIndex = 0;

    public MovieTagAdapter(Context context, List<MovieTagModel> items)
    {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        MovieTagViewHolder holder = null;
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new MovieTagViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_movie_tag, null);
            holder.tagNameView = (TextView) convertView
                    .findViewById(R.id.tag_name);
            convertView.setTag(holder);
        }
        else
            holder = (MovieTagViewHolder) convertView.getTag();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.tagNameView
                .getLayoutParams();
        // Label width is 33/300 (11%) of the screen width with integer division, so a 1080-pixel
        // screen gives 118.
        lp.width = AppUtils.getScreenWidth(context) * 33 / 300;
        holder.tagNameView.setLayoutParams(lp);

        // Both branches set a colour so a recycled row never keeps the highlight of another
        // position.
        if (selectedIndex == position)
        {
            holder.tagNameView.setTextColor(context.getResources().getColor(
                    R.color.tab));
        }
        else
        {
            holder.tagNameView.setTextColor(context.getResources().getColor(
                    R.color.item17));
        }
        holder.tagNameView.setText(currentItem.name);
        return convertView;
    }

    class MovieTagViewHolder
    {
        private TextView tagNameView;
    }
}
