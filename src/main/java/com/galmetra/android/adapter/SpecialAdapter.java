/*
 * Binds one topic per grid cell from SpecialModel, sending img to the image view and topic_name to
 * the text. A view is inflated only when none is recycled, and both fields are rewritten on each
 * bind so a reused cell shows the current topic.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.SpecialModel;

import java.util.List;

/**
 * 专题网格：封面与专题名。
 */
public class SpecialAdapter extends GenericListAdapter<SpecialModel> {

	public SpecialAdapter(Context context, List<SpecialModel> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_special_cate, null);
		}
		SpecialModel special = items.get(position);
		((MyImageView) view.findViewById(R.id.special_image)).setImage(special.img);
		((TextView) view.findViewById(R.id.special_name)).setText(special.topic_name);
		return view;
	}
}
