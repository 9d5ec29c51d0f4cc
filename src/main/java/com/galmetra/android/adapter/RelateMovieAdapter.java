/*
 * Shows related movies as rows of cover and name. Each row is inflated once and its views are
 * cached in a RelateMovieViewHolder. On every bind the cover is resized to the screen before its
 * image and the name are set.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.RelateMovieModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class RelateMovieAdapter extends GenericListAdapter<RelateMovieModel> {

	private RelateMovieModel relateItem;
	
	public RelateMovieAdapter(Context context, List<RelateMovieModel> items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		relateItem = items.get(position);
		RelateMovieViewHolder holder;
		if (view == null) {
			holder = new RelateMovieViewHolder();
			
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_relate_movie, null);
			holder.cover = (MyImageView)view.findViewById(R.id.cover);
			holder.name = (TextView)view.findViewById(R.id.name);
			
			view.setTag(holder);
		} else {
			holder = (RelateMovieViewHolder)view.getTag();
		}
		
		LinearLayout.LayoutParams l = (LinearLayout.LayoutParams)holder.cover.getLayoutParams();
		// Cover width is 34/108 of the screen and height is that width divided by 1.66, so 1080
		// pixels gives 340 by 204.
		l.width = AppUtils.getScreenWidth(context)*34/108;
		l.height = (int)(l.width/1.66);
		holder.cover.setLayoutParams(l);
		
		holder.cover.setImage(relateItem.img);
		holder.name.setText(relateItem.name);
		
		return view;
	}
	
	class RelateMovieViewHolder {
		MyImageView cover;
		TextView name;
	};
}
