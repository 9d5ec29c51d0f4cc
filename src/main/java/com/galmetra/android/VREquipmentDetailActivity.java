/*
 * Shows details of one GlassModel under a title, with a looping loading animation. start stores
 * the model in a static field and launches only for a non-null model. onCreate takes the model
 * from that field, or from JSON saved under "outstate", passes it to a VREquipmentDetailFragment
 * as JSON arguments and installs that fragment. The title falls back to fixed text when
 * device_name is empty.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.VREquipmentDetailFragment;

public class VREquipmentDetailActivity extends BaseActivity {
	
	public LinearLayout backLayout;
	public static VREquipmentDetailActivity instance;
	public RelativeLayout downloadingLayout;
	
	/**
	 * Starts as an empty GlassModel and is replaced by each start call or restored state; it is
	 * shared by all instances.
	 */
	public static GlassModel glassModel = new GlassModel();
	private ImageView downloadImage;
	private TextView titleView; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vrequipment_detail);

		// Gson returns null for a null string, so glassModel can be null after this; the checks
		// below handle that case.
		if (savedInstanceState != null) {
			String object = savedInstanceState.getString("outstate");
			Gson gson = new Gson();
			glassModel = (GlassModel) gson.fromJson(object, GlassModel.class);
		}
		
		instance = this;
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.title);
		if (glassModel != null && !AppUtils.isEmpty(glassModel.device_name)) {
			titleView.setText(glassModel.device_name);
		}else {
			titleView.setText("设备详情");
		}
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		downloadingLayout = (RelativeLayout) findViewById(R.id.downloading_layout);
		downloadImage = (ImageView) findViewById(R.id.download_imageview);
		downloadImage.setBackgroundResource(R.drawable.loading_animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) downloadImage.getBackground();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		
		VREquipmentDetailFragment equipmentDetailFragment = new VREquipmentDetailFragment();
		Bundle bundle = new Bundle();
		// With a null model the bundle stays empty and the fragment gets no
		// "VREquipmentDetailActivity_data" key.
		if (glassModel != null) {
			String data = new Gson().toJson(glassModel);
			bundle.putString("VREquipmentDetailActivity_data", data);
		}
		equipmentDetailFragment.setArguments(bundle);
		
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.vr_euip_detail_fragment, equipmentDetailFragment).commit();
	}
	
	public static void start(Context context, GlassModel model) {
		// A null model is ignored: nothing launches and the previous static model stays.
		if (model != null) {
			glassModel = model;
			Intent intent = new Intent(context, VREquipmentDetailActivity.class);
			context.startActivity(intent);
		}
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		String string = new Gson().toJson(glassModel);
		outState.putString("outstate", string);
	}
}
