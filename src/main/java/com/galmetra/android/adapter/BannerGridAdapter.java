/*
 * Binds one banner per grid cell. getItemView inflates the cell layout only when the list passes
 * no recycled view. It then sets the image url through MyImageView.setImage and sets the title
 * text, using the context and items held by GenericListAdapter.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.BannerModel;

import java.util.List;

/**
 * 推荐页的专题网格：图片与标题。
 */
public class BannerGridAdapter extends GenericListAdapter<BannerModel> {

	public BannerGridAdapter(Context context, List<BannerModel> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		// A recycled view is rebound in full, since the image and the title are both set on every
		// call.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_banner_grid, null);
		}
		BannerModel banner = items.get(position);
		((MyImageView) view.findViewById(R.id.banner_grid_image)).setImage(banner.img);
		((TextView) view.findViewById(R.id.banner_grid_title)).setText(banner.title);
		return view;
	}
}
