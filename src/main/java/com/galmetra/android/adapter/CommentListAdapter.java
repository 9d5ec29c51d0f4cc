/*
 * Binds each CommentModel to a row with the comment text, a formatted time, the commenter's name
 * and an avatar, and reuses recycled rows through a holder kept in the view's tag.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/**
 * 评论列表Adapter
 */
public class CommentListAdapter extends GenericListAdapter<CommentModel> {

	/**
	 * Comment bound most recently; each getItemView call overwrites it.
	 */
	private CommentModel comment;
	

	public CommentListAdapter(Context context,
			List<CommentModel> listItems) {
		super(context, listItems);
		this.context = context;
		this.items = listItems;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		comment = items.get(position);
		CommentViewHolder holder = null;

		if (convertView == null) {

			holder = new CommentViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment, null);
			
			holder.user = (TextView)convertView.findViewById(R.id.user);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.content = (TextView)convertView.findViewById(R.id.content);
			holder.photo = (MyCircleImageView)convertView.findViewById(R.id.photo);

			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// Concatenating with "" shows a null comment as the text "null" instead of throwing.
		holder.content.setText(comment.comment+"");
		// commente_time must parse as a long. A null or non-numeric value throws
		// NumberFormatException, which is printed, and the time view is left as it was, so a
		// recycled row keeps its earlier time.
		try {
			long time = Long.valueOf(comment.commente_time);
			String dateStr = AppUtils.formatTime(time);
			holder.time.setText(dateStr+"");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//有的用户没有昵称
		if (!AppUtils.isEmpty(comment.commenter_name)) {
			holder.user.setText(comment.commenter_name);
		} else {
			holder.user.setText(context.getResources().getString(R.string.new_account));
		}
		// Only an exactly empty avatar string falls back to default_photo; a null avatar is passed
		// to setImage as it is.
		if (!"".equals(comment.avatar)) {
			holder.photo.setImage(comment.avatar);

		} else {
			holder.photo.setImageResource(R.drawable.default_photo);
		}
	
		return convertView;
	}

	
	class CommentViewHolder {
		TextView user;
		TextView time;
		TextView content;
		MyCircleImageView photo;
	}
}
