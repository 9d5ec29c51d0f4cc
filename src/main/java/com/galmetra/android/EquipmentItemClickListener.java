/*
 * Marks a tapped entry of activity.glasses as selected. Its type goes to the adapter's
 * selectedType, and its name goes to the equipmentName label in the item7 colour.
 * notifyDataSetChanged then redraws the list so the adapter can show the new selection. The
 * position indexes glasses directly, with no offset.
 */
package com.galmetra.android;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.model.GlassModel;

class EquipmentItemClickListener implements AdapterView.OnItemClickListener {
	final EquipmentActivity activity;

	EquipmentItemClickListener(EquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.adapter.selectedType = ((GlassModel) activity.glasses.get(position)).type;
		activity.equipmentName.setTextColor(activity.getResources().getColor(R.color.item7));
		activity.equipmentName.setText(((GlassModel) activity.glasses.get(position)).name);
		activity.adapter.notifyDataSetChanged();
	}
	
}
