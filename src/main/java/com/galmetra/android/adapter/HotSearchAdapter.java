/*
 * Renders each SearchModel as one adapter_hot_search row whose text is the model's search_string.
 * Rows are recycled by keeping the looked-up TextView in a ViewHolder stored in the view's tag.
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

public class HotSearchAdapter extends GenericListAdapter<SearchModel> {

    private SearchModel sm;

    public HotSearchAdapter(Context context, List<SearchModel> lists) {
        super(context, lists);
        context = context;
        items = lists;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        sm = items.get(position);
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_search, null);
            vh.hotSearch =
                    (TextView) convertView.findViewById(R.id.hot_search);
            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
        }
        // This runs on every bind, recycled rows included, so a reused view's text is always
        // replaced with the current item's string.
        vh.hotSearch.setText(sm.search_string);
        return convertView;
    }

    class ViewHolder {
        TextView hotSearch;
    }

}
