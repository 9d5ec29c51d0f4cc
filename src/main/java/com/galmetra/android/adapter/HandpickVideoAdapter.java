/*
 * List adapter in which each item is a titled block of four video cells. getItemView reuses a
 * HandpickViewHolder through the row's tag. It sizes every cover to half the screen width at a
 * 1.77 aspect ratio and binds the first four MovieModels of the item's list in order.
 * setVideoIcons chooses the type and definition badges for each cell, and bindClick attaches a
 * MovieClickListener and makes the cell visible. A short list, or a failure while binding, stops
 * at the failing cell, so the cells after it stay invisible.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class HandpickVideoAdapter extends GenericListAdapter<HandpickVideoModel> {

	/**
	 * Overwritten on each getItemView call with the item at that position.
	 */
	private HandpickVideoModel currentItem = null;
	
    
	public HandpickVideoAdapter(Context context, List<HandpickVideoModel> list) {
		super(context ,list);
		this.context =context;
		items = list;
	}
	

	//绑定视频类型图标
	private void setVideoIcons(View type,View definition,MovieModel model){
		
		// An empty video_type leaves the type icon as it was, which on a recycled row is the
		// previous movie's icon.
		if(!AppUtils.isEmpty(model.video_type)){
			if(model.video_type.equals("6")){	//假如服务器定义了360类型的传输类型
				type.setBackgroundResource(R.drawable.vedio_icon_360);
			}else{
				type.setBackgroundResource(R.drawable.vedio_icon_3d);
			}
		}
		
		if(!AppUtils.isEmpty(model.definition)){
			// definition must be numeric: 1, 2 and 3 choose an icon and anything else is
			// transparent. A non-numeric value throws, which getItemView catches, so later cells
			// stay hidden.
			switch(Integer.valueOf(model.definition)){
				case 1:
					definition.setBackgroundResource(R.drawable.vedio_icon_hd);
					break;
				case 2:
					definition.setBackgroundResource(R.drawable.vedio_icon_1080);
					break;
				case 3:
					definition.setBackgroundResource(R.drawable.vedio_icon_2k);
					break;
				default:
					definition.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}else{
			definition.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
	}
	
	//触摸点击事件
	private void bindClick(LinearLayout link,MovieModel model){
		// A new listener is created on each bind, so a recycled cell never keeps the previous
		// movie.
		link.setOnClickListener(new MovieClickListener(this,model));
		link.setVisibility(View.VISIBLE);
	}
	
	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		
		HandpickViewHolder holder = null;
		
		currentItem = items.get(position);
		
		// Each view lookup happens once per inflated row; recycled rows reuse the cached
		// references.
		if(convertView == null){
			holder = new HandpickViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_handpick_video, null);
			
			holder.title = (TextView)convertView.findViewById(R.id.title);
			
			holder.name1 = (TextView)convertView.findViewById(R.id.name1);
			holder.name2 = (TextView)convertView.findViewById(R.id.name2);
			holder.name3 = (TextView)convertView.findViewById(R.id.name3);
			holder.name4 = (TextView)convertView.findViewById(R.id.name4);

			holder.type1 = (ImageView)convertView.findViewById(R.id.type1);
			holder.type2 = (ImageView)convertView.findViewById(R.id.type2);
			holder.type3 = (ImageView)convertView.findViewById(R.id.type3);
			holder.type4 = (ImageView)convertView.findViewById(R.id.type4);
			
			holder.cover1 = (MyImageView)convertView.findViewById(R.id.cover1);
			holder.cover2 = (MyImageView)convertView.findViewById(R.id.cover2);
			holder.cover3 = (MyImageView)convertView.findViewById(R.id.cover3);
			holder.cover4 = (MyImageView)convertView.findViewById(R.id.cover4);
			
			holder.summary1 = (TextView)convertView.findViewById(R.id.summary1);
			holder.summary2 = (TextView)convertView.findViewById(R.id.summary2);
			holder.summary3 = (TextView)convertView.findViewById(R.id.summary3);
			holder.summary4 = (TextView)convertView.findViewById(R.id.summary4);

			holder.link1 = (LinearLayout)convertView.findViewById(R.id.linear1);
			holder.link2 = (LinearLayout)convertView.findViewById(R.id.linear2);
			holder.link3 = (LinearLayout)convertView.findViewById(R.id.linear3);
			holder.link4 = (LinearLayout)convertView.findViewById(R.id.linear4);
			
			holder.definition1 = (ImageView)convertView.findViewById(R.id.definition1);
			holder.definition2 = (ImageView)convertView.findViewById(R.id.definition2);
			holder.definition3 = (ImageView)convertView.findViewById(R.id.definition3);
			holder.definition4 = (ImageView)convertView.findViewById(R.id.definition4);
			

			holder.sortLayout = (LinearLayout)convertView.findViewById(R.id.sort_layout);
			
			convertView.setTag(holder);
			
		}else{
			holder = (HandpickViewHolder)convertView.getTag();
		}
		
		holder.title.setText(currentItem.title);
		
		// The list needs at least four entries. A shorter one throws IndexOutOfBoundsException at
		// the first missing index; the catch below keeps the earlier cells bound, and later cells
		// are hidden.
		if(currentItem.list != null){
			// INVISIBLE keeps each cell's space, so a row with fewer bound cells keeps its grid
			// layout. When list is null this reset is skipped, and a recycled row keeps its old
			// cells.
			holder.link1.setVisibility(View.INVISIBLE);
			holder.link2.setVisibility(View.INVISIBLE);
			holder.link3.setVisibility(View.INVISIBLE);
			holder.link4.setVisibility(View.INVISIBLE);
			
			try {
				
				// The first cover's LayoutParams object is edited and then set on all four covers.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.cover1.getLayoutParams();
				
				params.width = AppUtils.getScreenWidth(context)/2;
				// For a 1080-pixel screen, the width is 540 and the height is (int)(540 / 1.77) =
				// 305.
				params.height = (int)(params.width / 1.77);
				
				MovieModel model1 = currentItem.list.get(0);
				holder.cover1.setImage(model1.img);
				holder.name1.setText(model1.name);
				holder.summary1.setText(model1.summary);
				holder.cover1.setLayoutParams(params);
				setVideoIcons(holder.type1, holder.definition1, model1);
				bindClick(holder.link1,model1);
				
				MovieModel model2 = currentItem.list.get(1);
				holder.cover2.setImage(model2.img);
				holder.name2.setText(model2.name);
				holder.summary2.setText(model2.summary);
				holder.cover2.setLayoutParams(params);
				setVideoIcons(holder.type2, holder.definition2, model2);
				bindClick(holder.link2,model2);
				
				MovieModel model3 = currentItem.list.get(2);
				holder.cover3.setImage(model3.img);
				holder.name3.setText(model3.name);
				holder.summary3.setText(model3.summary);
				holder.cover3.setLayoutParams(params);
				setVideoIcons(holder.type3, holder.definition3, model3);
				bindClick(holder.link3,model3);
				
				MovieModel model4 = currentItem.list.get(3);
				holder.cover4.setImage(model4.img);
				holder.name4.setText(model4.name);
				holder.summary4.setText(model4.summary);
				holder.cover4.setLayoutParams(params);
				setVideoIcons(holder.type4, holder.definition4, model4);
				bindClick(holder.link4,model4);
				
			} catch (Exception e) {
				// Any failure in the block, including a short list, ends up here, and the cells
				// bound so far stay as they are.
				e.printStackTrace();
			}
		}
		
        return convertView;
	}
	/**
	 * Caches the title and the four cells' views so recycled rows skip the findViewById calls.
	 */
	class HandpickViewHolder {
		TextView title;
		
		ImageView type1;
		ImageView type2;
		ImageView type3;
		ImageView type4;
		
		ImageView definition1;
		ImageView definition2;
		ImageView definition3;
		ImageView definition4;
		
		TextView name1;
		TextView name2;
		TextView name3;
		TextView name4;
		
		MyImageView cover1;
		MyImageView cover2;
		MyImageView cover3;
		MyImageView cover4;
		
		TextView summary1;
		TextView summary2;
		TextView summary3;
		TextView summary4;

		LinearLayout link1;
		LinearLayout link2;
		LinearLayout link3;
		LinearLayout link4;
		
		LinearLayout sortLayout;
	}

}
