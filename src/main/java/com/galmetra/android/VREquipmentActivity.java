/*
 * Shows a fixed title and a VREquipmentFragment, with the back area finishing the activity. start
 * launches it with no extras, and onCreate needs no incoming data.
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

import com.galmetra.android.view.VREquipmentFragment;

public class VREquipmentActivity extends BaseActivity {

	public LinearLayout backLayout;
	public TextView titleView;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vrequipment);
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.title);
		
		titleView.setText("设备专区");
		// Back is handled by this anonymous listener, which is why the activity's own onClick does
		// nothing.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each onCreate replaces the container's content with a new fragment instance.
		VREquipmentFragment equipmentFragment = new VREquipmentFragment();
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.vr_equipment_fragment, equipmentFragment).commit();
	}

	@Override
	public void onClick(View v) {

	}
	
	public static void start(Context context) {
		Intent intent = new Intent(context, VREquipmentActivity.class);
		context.startActivity(intent);
	}
}
