/*
 * Binds one device per grid cell, showing the img of the first entry in its imgs list and its
 * device_name. A view is inflated only when the list passes no recycled one.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.GlassModel;

import java.util.List;

/**
 * 设备网格：设备的第一张图片与设备名。
 */
public class GlassAdapter extends GenericListAdapter<GlassModel> {

	public GlassAdapter(Context context, List<GlassModel> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_glass, null);
		}
		GlassModel glass = items.get(position);
		// A null or empty image list skips the image call, so only the name is set.
		if (glass.imgs != null && glass.imgs.size() > 0) {
			((MyImageView) view.findViewById(R.id.glass_image)).setImage(glass.imgs.get(0).img);
		}
		((TextView) view.findViewById(R.id.glass_name)).setText(glass.device_name);
		return view;
	}
}
