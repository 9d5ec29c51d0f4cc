/*
 * Binds MovieModel items to rows with a cover sized from the screen width, a name, a rating, a
 * summary, a definition badge and a video-type badge. getItemView inflates adapter_moive_sort only
 * when no recycled view is passed and caches the children in a MovieSortViewHolder tag. Each bind
 * then reapplies the cover size, the texts and the badges from the current item.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class MovieSortAdapter extends GenericListAdapter<MovieModel>
{
    private MovieModel currentItem;

    public MovieSortAdapter(Context context, List<MovieModel> items)
    {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        MovieSortViewHolder holder = null;
        // currentItem is a field replaced on each call and only meaningful during that bind.
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new MovieSortViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_moive_sort, null);
            holder.coverView = (MyImageView) convertView
                    .findViewById(R.id.cover);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.typeView = (ImageView) convertView.findViewById(R.id.type);
            holder.scoreView = (TextView) convertView.findViewById(R.id.score);
            holder.summaryView = (TextView) convertView
                    .findViewById(R.id.summary);
            holder.definitionView = (ImageView) convertView
                    .findViewById(R.id.definition);
            convertView.setTag(holder);
        }
        else
            holder = (MovieSortViewHolder) convertView.getTag();
    	
        holder.coverView.setImage(currentItem.img);
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.coverView
                .getLayoutParams();
        // Cover width is a third of the screen and height is 1.31 times that, truncated to int, so
        // a 1080-pixel screen gives 360 by 471.
        lp.width = AppUtils.getScreenWidth(context) / 3;
        lp.height = (int) (lp.width * 1.31);
        holder.coverView.setLayoutParams(lp);
        holder.nameView.setText(currentItem.name);
        holder.scoreView.setText(currentItem.rating);
        holder.summaryView.setText(currentItem.summary);
        if (!AppUtils.isEmpty(currentItem.definition))
        {

            // definition is parsed as an integer: 1 shows the HD badge, 2 the 1080 badge and 3 the
            // 2K badge. Any other number, or an empty value, paints a transparent background
            // instead. A non-numeric string makes Integer.valueOf throw NumberFormatException.
            switch (Integer.valueOf(currentItem.definition))
            {
            case 1:
                holder.definitionView
                        .setBackgroundResource(R.drawable.vedio_icon_hd);
                break;
            case 2:
            	holder.definitionView
                .setBackgroundResource(R.drawable.vedio_icon_1080);
                break;
            case 3:
                holder.definitionView
                        .setBackgroundResource(R.drawable.vedio_icon_2k);
                break; 
            default:
                holder.definitionView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            }

        }else
        	holder.definitionView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        
        // For a non-empty video_type, "6" selects the 360 icon and every other value the 3D icon.
        // An empty value leaves typeView's background as it was.
        if (!AppUtils.isEmpty(currentItem.video_type))
            if (currentItem.video_type.equals("6"))
                holder.typeView.setBackgroundResource(R.drawable.vedio_icon_360);
            else
                holder.typeView.setBackgroundResource(R.drawable.vedio_icon_3d);
        return convertView;
    }

    public class MovieSortViewHolder
    {
        private ImageView definitionView;
        private MyImageView coverView;
        private TextView nameView;
        private ImageView typeView;
        private TextView scoreView;
        private TextView summaryView;
    }
}
