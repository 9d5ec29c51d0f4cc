/*
 * Binds each PopItemModel to a row of image and title. The layout is inflated once per row, and
 * the cached PopViewHolder is reused when the list hands back a recycled view.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.model.PopItemModel;

import java.util.List;

public class PopAdapter extends GenericListAdapter<PopItemModel> {

	private PopItemModel popItem;
	
	public PopAdapter(Context context, List<PopItemModel> items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		popItem = items.get(position);
		PopViewHolder holder;
		if (view == null) {
			holder = new PopViewHolder();
			
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_pop, null);
			holder.image = (ImageView)view.findViewById(R.id.image);
			holder.title = (TextView)view.findViewById(R.id.title);

			view.setTag(holder);
		} else {
			holder = (PopViewHolder)view.getTag();
		}
		
		// The item's image is a drawable resource id set as the view's background, not an address
		// to load.
		holder.image.setBackgroundResource(popItem.image);
		holder.title.setText(popItem.title);
		
		return view;
	}
	
	class PopViewHolder {
		ImageView image;
		TextView title;
	};
}
