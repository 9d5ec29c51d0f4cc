/*
 * Binds SearchModel items to single-text rows showing each search_string. getItemView inflates
 * adapter_hot_search only when no recycled view is passed and keeps the TextView in a
 * SearchViewHolder set as the view's tag. It rewrites the text on every bind, so recycled rows
 * show the current item.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.model.SearchModel;

import java.util.List;

public class SearchAdapter extends GenericListAdapter<SearchModel>
{
    private SearchModel currentItem;

    public SearchAdapter(Context context, List<SearchModel> items)
    {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent)
    {
        SearchViewHolder holder = null;
        // currentItem is a field replaced on each call and only valid during that bind.
        currentItem = items.get(position);

        if (convertView == null)
        {
            holder = new SearchViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_hot_search, null);
            holder.searchView = (TextView) convertView
                    .findViewById(R.id.hot_search);
            convertView.setTag(holder);
        }
        else
            holder = (SearchViewHolder) convertView.getTag();

        holder.searchView.setText(currentItem.search_string);
        return convertView;
    }

    class SearchViewHolder
    {
        TextView searchView;
    }
}
