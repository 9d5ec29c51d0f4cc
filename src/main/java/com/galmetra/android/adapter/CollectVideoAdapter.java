/*
 * Renders saved videos as list rows showing each CollectMovieModel's cover image, name and
 * summary. A row is inflated from adapter_video_collect only when no recycled view is given. Its
 * views are kept in a ViewHolder tag so that recycled rows skip the lookups.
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

public class CollectVideoAdapter extends GenericListAdapter<CollectMovieModel>{

	private CollectMovieModel vm;
	public CollectVideoAdapter(Context context,
			List<CollectMovieModel> lists) {
		super(context, lists);
		context=context;
		items=lists;
	}

	@Override
	public View getItemView(int position, View contentView, ViewGroup parent) {
		// vm is a field overwritten on each call, so it only holds the row currently being bound.
		vm=items.get(position);	
		ViewHolder holder;
    	if(contentView==null){
    		holder=new ViewHolder();
    		// Inflated without a parent, so the root view's layout_ attributes are not applied.
    		contentView=LayoutInflater.from(context).inflate(R.layout.adapter_video_collect, null);
    		holder.cover=(MyImageView)contentView.findViewById(R.id.cover);
    		holder.summary=(TextView)contentView.findViewById(R.id.summary);
    		holder.name=(TextView)contentView.findViewById(R.id.name);
    		contentView.setTag(holder);
    	}else{
    		holder=(ViewHolder)contentView.getTag();
    	}
    	
		holder.cover.setImage(vm.img);
		holder.summary.setText(vm.summary);
		holder.name.setText(vm.name);
		
		return contentView;
	}
	
	public class ViewHolder{
		private MyImageView cover;
		private TextView summary,name;
	}

}
