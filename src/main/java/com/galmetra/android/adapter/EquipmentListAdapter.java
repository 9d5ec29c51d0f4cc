/*
 * Lists GlassModel entries and highlights the row whose type equals selectedType: that row gets
 * the selected background and white text, and its position is stored in
 * EquipmentActivity.selectedIndex.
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

/**
 * 眼镜选择列表
 * 
 */
public class EquipmentListAdapter extends GenericListAdapter<GlassModel> {

	/**
	 * Item bound most recently; each getItemView call overwrites it.
	 */
	private GlassModel item;

	public EquipmentListAdapter(Context context, List<GlassModel> listItems) {
		super(context, listItems);
		this.context = context;
		this.items = listItems;
	}

	/**
	 * 选中的眼镜类型
	 */
	public int selectedType = -1;

	@SuppressLint("ResourceAsColor")
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		item = items.get(position);
		EquipmentViewHolder holder = null;

		if (convertView == null) {
			holder = new EquipmentViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_equipment, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.nameLayout = (LinearLayout) convertView
					.findViewById(R.id.name_layout);
			convertView.setTag(holder);
		} else {
			holder = (EquipmentViewHolder) convertView.getTag();
		}
        // 选择眼镜类型
		if (selectedType == item.type) {
			// selectedIndex is static and is written only when the matching row is bound, so it is
			// set only after that row has been displayed; with the starting value -1, a row
			// matches only if its item's type is -1.
			EquipmentActivity.selectedIndex = position;
			holder.nameLayout
					.setBackgroundResource(R.drawable.equipment_shape_sel);
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
			
		} else {
			// Background and text colour are reset here because a recycled view may still carry
			// the selected look from another position.
			holder.nameLayout
					.setBackgroundResource(R.drawable.equipment_shape_nor);
			holder.name.setTextColor(context.getResources().getColor(R.color.new_hot_text1));
		}
		
		holder.name.setText(item.name);
		return convertView;
	}

	class EquipmentViewHolder {
		TextView name;
		LinearLayout nameLayout;
	}
}
