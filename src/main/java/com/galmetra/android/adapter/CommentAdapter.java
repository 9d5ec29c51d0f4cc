package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.UtilHelper;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/**
 * Binds comment rows: commenter, time, text and avatar.
 */
public class CommentAdapter extends GenericListAdapter<CommentModel>{

	private CommentModel cm;
	public CommentAdapter(Context context, List<CommentModel> lists) {
		super(context, lists);
		
		context=context;
		items=lists;
	}

	@Override
	public View getItemView(int position, View contentView, ViewGroup parent) {
		cm=(CommentModel)items.get(position);
		CommentViewHolder holder;
    	if(contentView==null){
    		holder=new CommentViewHolder();
    		contentView=LayoutInflater.from(context).inflate(R.layout.adapter_comment, null);
    		holder.user=(TextView)contentView.findViewById(R.id.user);
    		holder.time=(TextView)contentView.findViewById(R.id.time);
    		holder.content=(TextView)contentView.findViewById(R.id.content);
    		holder.photo=(MyCircleImageView)contentView.findViewById(R.id.photo);
    		contentView.setTag(holder);
    	}else{
    		holder=(CommentViewHolder)contentView.getTag();
    	}
		holder.content.setText(cm.comment+"");
		try {
			// If commente_time is not a number, the time view keeps the text of the recycled row.
			holder.time.setText(UtilHelper.formatForComment(Long.valueOf(cm.commente_time))+"");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty commenter_name shows the new_account string instead.
		if(!AppUtils.isEmpty(cm.commenter_name)){
			holder.user.setText(cm.commenter_name);
		}else{
			holder.user.setText(context.getResources().getString(R.string.new_account));
		}
		// Only an avatar equal to "" gets the default photo; any other value, null included, goes
		// to setImage.
		if(!"".equals(cm.avatar))
			holder.photo.setImage(cm.avatar);
		else
			holder.photo.setImageResource(R.drawable.default_photo);
    	
		return contentView;
	}
	
	class CommentViewHolder{
		TextView user,time,content;
		MyCircleImageView photo;
	}

}
