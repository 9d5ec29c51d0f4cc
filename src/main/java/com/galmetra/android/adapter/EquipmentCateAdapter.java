/*
 * Builds one row per equipment category: the category name, a more link that opens
 * VREquipmentMoreActivity for the whole category, and a nested MyGridView of that category's
 * devices backed by a new GlassAdapter on each bind. Tapping a device copies the category's
 * cate_id onto the tapped GlassModel before VREquipmentDetailActivity is started with it.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.VREquipmentDetailActivity;
import com.galmetra.android.VREquipmentMoreActivity;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.model.EquipmentModel;
import com.galmetra.android.model.GlassModel;

import java.util.List;

/**
 * 设备专区：每个分类一行，分类名、该分类的设备网格和“更多”。
 */
public class EquipmentCateAdapter extends GenericListAdapter<EquipmentModel> {

	public EquipmentCateAdapter(Context context, List<EquipmentModel> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_equipment_cate, null);
		}
		final EquipmentModel equipment = items.get(position);
		((TextView) view.findViewById(R.id.cate_name)).setText(equipment.cate_name);
		// Both listeners are set again on every bind, so a recycled row always acts on the
		// category it now shows.
		view.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VREquipmentMoreActivity.start(context, equipment);
			}
		});
		MyGridView gridView = (MyGridView) view.findViewById(R.id.glass_gridview);
		gridView.setAdapter(new GlassAdapter(context, equipment.devices));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
				// MyGridView already subtracts header rows and drops taps on filler cells, so pos
				// indexes devices directly.
				GlassModel glass = equipment.devices.get(pos);
				glass.cate_id = equipment.cate_id;
				VREquipmentDetailActivity.start(context, glass);
			}
		});
		return view;
	}
}
