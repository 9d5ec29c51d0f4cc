/*
 * Shows related games as rows of rounded logo, name and download count. Each row is inflated once
 * and reuses the GameRelateViewHolder stored in the view's tag when recycled.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundedImageView;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class GameRelateAdapter extends GenericListAdapter<CommonModel> {

	/**
	 * Item for the current getItemView call only; it is replaced on each call.
	 */
	private CommonModel commonItem;
	
	public GameRelateAdapter(Context context, List<CommonModel> items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		commonItem = items.get(position);
		GameRelateViewHolder holder;
		if (view == null) {
			holder = new GameRelateViewHolder();
			
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_game_relate, null);
			holder.logo = (MyRoundedImageView)view.findViewById(R.id.logo);
			holder.count = (TextView)view.findViewById(R.id.count);
			holder.name = (TextView)view.findViewById(R.id.name);
			
			view.setTag(holder);
		} else {
			holder = (GameRelateViewHolder)view.getTag();
		}
		
		holder.name.setText(commonItem.name);
		holder.logo.setImage(commonItem.logo_url);
		holder.count.setText(commonItem.download_count);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.logo.getLayoutParams();
		// Logo width is 23/120 of the screen, so a 1080-pixel screen gives 207 pixels. Its height
		// is left as the layout sets it.
		lp.width = AppUtils.getScreenWidth(context)*23/120;
		holder.logo.setLayoutParams(lp);
		
		return view;
	}
	
	class GameRelateViewHolder {
		MyRoundedImageView logo;
		TextView name;
		TextView count;
	};
}
