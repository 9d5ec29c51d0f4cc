/*
 * Binds each AppraisalModel in the list to a row inflated from adapter_appraisal, showing title,
 * cover image, tag name and color, update time and comment count. getItemView is called once per
 * position; it inflates a row and caches its child views in an AppraisalViewHolder only when no
 * recycled view is passed in, and otherwise reuses the holder stored in the view's tag.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class AppraisalAdapter extends GenericListAdapter<AppraisalModel>{

	/**
	 * Model of the row being bound; each getItemView call overwrites it, so it only holds a
	 * meaningful value during that call.
	 */
	private AppraisalModel appraisal;
	
	public AppraisalAdapter(Context ctx, List<AppraisalModel> list) {
		super(ctx, list);
		// Sets the context and items fields that getItemView reads for inflation and lookup.
		this.context = ctx;
		this.items = list;
	}
	
	/**
	 * Holds the row's child views in the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	class AppraisalViewHolder{
		private MyImageView cover;
		private TextView title;
		private TextView tagImage;
		private TextView tagText;
		private TextView tagTime;
		private TextView commentText;
	}
	
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		appraisal = items.get(position);
		AppraisalViewHolder holder;
		if (convertView == null) {
			holder = new AppraisalViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_appraisal, null);
			holder.cover = (MyImageView)convertView.findViewById(R.id.cover);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.tagImage = (TextView)convertView.findViewById(R.id.tag_image);
			holder.tagText = (TextView)convertView.findViewById(R.id.tag_text);
			holder.tagTime = (TextView)convertView.findViewById(R.id.tag_time);
			holder.commentText = (TextView)convertView.findViewById(R.id.comment);
			convertView.setTag(holder);
		} else {
			holder = (AppraisalViewHolder)convertView.getTag();
		}
		holder.title.setText(appraisal.title);
		holder.cover.setImage(appraisal.img_url);
		holder.tagText.setText(appraisal.tag_name);

		// update_time is a string parsed with Long.valueOf before AppUtils.formatDate; a
		// non-numeric value throws, the exception is printed, and the time text is left unchanged.
		if(appraisal.update_time!=null){
			try {
				holder.tagTime.setText(AppUtils.formatDate(Long.valueOf(appraisal.update_time)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		holder.commentText.setText(appraisal.comment_count);
		// The color is applied only for a non-empty tag_color; for example "#FF0000" turns both
		// the tag text and the tag_image background red, while a string Color.parseColor rejects
		// is caught and leaves both colors as they were.
		if (appraisal.tag_color != null && !"".equals(appraisal.tag_color)) {
			try {
				holder.tagText.setTextColor(Color.parseColor(appraisal.tag_color));
				holder.tagImage.setBackgroundColor(Color.parseColor(appraisal.tag_color));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}

}
