/*
 * Binds HostModel items to single-text rows showing each host's serveIp. getItemView inflates
 * adapter_host only when no recycled view is passed, keeps the TextView in a HostViewHolder set as
 * the view's tag, and rewrites the text on every bind so a recycled row shows the current item.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.model.HostModel;

import java.util.List;

public class HostAdapter extends GenericListAdapter<HostModel>
{
    private HostModel currentItem;

    public HostAdapter(Context context, List<HostModel> items)
    {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        HostViewHolder holder = null;
        // currentItem is a shared field replaced on each call and only valid during that bind.
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new HostViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_host, null);
            holder.addressView = (TextView) convertView
                    .findViewById(R.id.host_address);
            convertView.setTag(holder);
        }
        else
            holder = (HostViewHolder) convertView.getTag();

        holder.addressView.setText(currentItem.serveIp);
        return convertView;
    }

    class HostViewHolder
    {
        TextView addressView;
    }
}
