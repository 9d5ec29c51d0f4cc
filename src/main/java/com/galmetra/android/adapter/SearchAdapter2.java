/*
 * Shows search results as a title with the current keyword highlighted, plus a label for the
 * result's kind. Each row reuses the SearchViewHolder stored in its view tag.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.SearchActivity;
import com.galmetra.android.model.SearchModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class SearchAdapter2 extends GenericListAdapter<SearchModel> {

	private SearchModel searchItem;
	
	public SearchAdapter2(Context context, List<SearchModel> items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		searchItem = items.get(position);
		SearchViewHolder holder;
		if (view == null) {
			holder = new SearchViewHolder();
			
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_search, null);
			holder.title = (TextView)view.findViewById(R.id.title);
			holder.type = (TextView)view.findViewById(R.id.type);
			
			view.setTag(holder);
		} else {
			holder = (SearchViewHolder)view.getTag();
		}
		
		// The keyword is read from the static SearchActivity.searchKeyword at bind time, so rows
		// highlight whatever keyword is stored there when they are drawn.
		SpannableStringBuilder ssb = AppUtils.highlightText(context, searchItem.title, SearchActivity.searchKeyword);
		// Type "1" labels the row as a video and "2" as a game; any other value sets neither view
		// in this call.
		if (searchItem.type.equals("1")) {
			holder.title.setText(ssb);
			holder.type.setText(R.string.video);
		} else if (searchItem.type.equals("2")) {
			holder.title.setText(ssb);
			holder.type.setText(R.string.game);
		}
		
		return view;
	}
	
	class SearchViewHolder {
		TextView title;
		TextView type;
	};
}
