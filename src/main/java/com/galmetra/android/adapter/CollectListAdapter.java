/*
 * Binds each CollectMovieModel to a row showing its cover, summary and name, and reuses recycled
 * rows through a holder kept in the view's tag.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.CollectMovieModel;

import java.util.List;

/**
 * 收藏列表Adapter
 */
public class CollectListAdapter extends GenericListAdapter<CollectMovieModel> {

	/**
	 * Item of the row bound most recently; each getItemView call overwrites it, and it is read
	 * only within that call.
	 */
	private CollectMovieModel item;
	

	public CollectListAdapter(Context context,
			List<CollectMovieModel> listItems) {
		super(context, listItems);
		this.context = context;
		this.items = listItems;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		item = items.get(position);
		CollectViewHolder holder = null;

		// A new row is inflated and its three views are looked up once; a recycled row gets its
		// holder back from the tag, so all three fields below must be set again for every
		// position.
		if (convertView == null) {

			holder = new CollectViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_video_collect, null);
			
			holder.cover = (MyImageView)convertView.findViewById(R.id.cover);
			holder.summary = (TextView)convertView.findViewById(R.id.summary);
			holder.name = (TextView)convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}

		holder.cover.setImage(item.img);
		holder.summary.setText(item.summary);
		holder.name.setText(item.name);
		return convertView;
	}

	
	public class CollectViewHolder {
		private MyImageView cover;
		private TextView summary;
		private TextView name;
	}
}
