/*
 * Lists GlassModel entries by name and highlights the one whose type equals mEquipmentId with the
 * selected background and white text; all other rows get the normal background and text color.
 */
package com.galmetra.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.R;
import com.galmetra.android.model.GlassModel;

import java.util.List;

public class EquipmentAdapter extends GenericListAdapter<GlassModel> {
	private GlassModel em;
	/**
	 * Type to highlight; -1 by default, so no row is selected unless a model's type is -1. After
	 * changing it, the list must be redrawn for the highlight to move.
	 */
	public int mEquipmentId = -1;

	public EquipmentAdapter(Context context, List<GlassModel> lists) {
		super(context, lists);
		this.context = context;
		this.items = lists;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getItemView(int position, View convertView, ViewGroup parent) {
		em = items.get(position);
		ViewHolder viewHoler = null;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_equipment, null);
			viewHoler.name = (TextView) convertView.findViewById(R.id.name);
			viewHoler.name_layout = (LinearLayout) convertView
					.findViewById(R.id.name_layout);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// Binding the matching row also writes its position to EquipmentActivity.selectedIndex;
		// this method never clears it, so it holds the last matching row bound.
		if (mEquipmentId == em.type) {
			EquipmentActivity.selectedIndex = position;
			viewHoler.name_layout
					.setBackgroundResource(R.drawable.equipment_shape_sel);
			viewHoler.name.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			viewHoler.name_layout
					.setBackgroundResource(R.drawable.equipment_shape_nor);
			viewHoler.name.setTextColor(context.getResources().getColor(
					R.color.new_hot_text1));
		}
		viewHoler.name.setText(em.name);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		LinearLayout name_layout;
	}
}
