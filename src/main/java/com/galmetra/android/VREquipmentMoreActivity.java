/*
 * Shows an EquipmentModel in a VREquipmentMoreFragment, titled with its cate_name. start stores
 * the model in a static field before launching, onCreate reads it or restores it from JSON saved
 * under "temp", and onSaveInstanceState writes it back. Back finishes the activity held in
 * instance.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.EquipmentModel;
import com.galmetra.android.view.VREquipmentMoreFragment;

public class VREquipmentMoreActivity extends BaseActivity {
	
	/**
	 * Static and shared by all instances, so each start call replaces the model any running
	 * instance reads on recreation.
	 */
	public static EquipmentModel equipmentModel;
	public static VREquipmentMoreActivity instance;
	public LinearLayout backLayout;
	public TextView titleView;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vrequipment_more);
		
		instance = this;
		if (savedInstanceState != null) {
			String object = savedInstanceState.getString("temp");
			Gson gson = new Gson();
			// On recreation the saved JSON replaces the static model.
			equipmentModel = (EquipmentModel) gson.fromJson(object, EquipmentModel.class);
		}
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.title);
		
		VREquipmentMoreFragment equipmentMoreFragment = new VREquipmentMoreFragment();
		// When the model is null, the title keeps its layout text and the fragment gets no
		// equipment.
		if (equipmentModel != null) {
			titleView.setText(equipmentModel.cate_name);
			equipmentMoreFragment.setEquipment(equipmentModel);
		}
		
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.vr_more_equip_fragment, equipmentMoreFragment).commit();
        
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes whichever activity last ran onCreate, since instance is reassigned
				// there.
				instance.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String string = new Gson().toJson(equipmentModel);
		outState.putString("temp", string);
	}
	
	public static void start(Context context, EquipmentModel model) {
		// Assigned before startActivity so onCreate finds it.
		VREquipmentMoreActivity.equipmentModel = model;
		Intent intent = new Intent(context, VREquipmentMoreActivity.class);
		context.startActivity(intent);
	}
}
