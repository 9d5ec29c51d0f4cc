/*
 * Binds a list of AirplayModel items to rows that show a thumbnail and a filename. getItemView
 * inflates adapter_airplay only when no recycled view is passed in. It keeps the two child views
 * in an AirplayViewHolder set as the view's tag, so recycled rows skip findViewById. Each bind
 * then rewrites the image, the text colour and the name, so a recycled row carries nothing over
 * from the item it showed before.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AirplayModel;
import com.galmetra.android.util.AirplayClient;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/** 
* @file AirplayAdapter.java
* @brief airplay适配器
*/
public class AirplayAdapter extends GenericListAdapter<AirplayModel>
{
    private AirplayModel currentItem;

    public AirplayAdapter(Context context, List<AirplayModel> items)
    {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        AirplayViewHolder holder = null;
        // currentItem is a field replaced on every call, so it only holds the item of the row
        // being bound right now.
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new AirplayViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_airplay, null);
            holder.thumbnail = (MyImageView) convertView
                    .findViewById(R.id.thumb);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }
        else
            holder = (AirplayViewHolder) convertView.getTag();

        if (currentItem.isThumb == 1)
        {
            String img = "http://"
                    + AirplayClient.getInstance(context).device.host + ":"
                    + AirplayClient.getInstance(context).device.port + "/image/"
                    + currentItem.fileId + ".jpg";
            holder.thumbnail.setImage(img);
            AppUtils.log("ASDFASD", "ASDFASD image=" + img);
        }
        else
            holder.thumbnail
                    .setImageResource(R.drawable.flyscreen_pic_notloaded);
        // An alive value of 1 draws the name in colour item1, and any other value in item3.
        if (currentItem.alive == 1)
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.item1));
        else
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.item3));
        holder.nameView.setText(currentItem.filename);

        return convertView;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    class AirplayViewHolder
    {
        MyImageView thumbnail;
        TextView nameView;
    }
}
