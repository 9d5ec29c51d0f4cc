/*
 * Binds one shop per cell, setting shop_img through MyImageView.setImage and shop_name as text.
 * The cell layout is inflated only when the list offers no recycled view, and both fields are set
 * on every bind so a reused view shows the current shop.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.ShopModel;

import java.util.List;

/**
 * 电商列表：商店图标与名称。
 */
public class ShopListAdapter extends GenericListAdapter<ShopModel> {

	public ShopListAdapter(Context context, List<ShopModel> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_shop, null);
		}
		ShopModel shop = items.get(position);
		((MyImageView) view.findViewById(R.id.shop_image)).setImage(shop.shop_img);
		((TextView) view.findViewById(R.id.shop_name)).setText(shop.shop_name);
		return view;
	}
}
