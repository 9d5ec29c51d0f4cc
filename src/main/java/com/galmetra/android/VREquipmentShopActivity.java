/*
 * Shows a ShopModel in a VREquipmentShopFragment under a fixed title. start stores the model
 * statically before launching, onCreate restores it from JSON saved under "out" when recreated,
 * and onSaveInstanceState writes it back. The hardware back key goes to the fragment's goBack,
 * while the title-bar back area finishes the activity.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galmetra.android.model.ShopModel;
import com.galmetra.android.view.VREquipmentShopFragment;

public class VREquipmentShopActivity extends BaseActivity {
	
	public LinearLayout backLayout;
	public static VREquipmentShopActivity instance;
	
	public TextView titleView;
	/**
	 * Static and shared; each start call replaces it.
	 */
	public static ShopModel shopModel;
	private VREquipmentShopFragment shopFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vrequipment_shop);
		// Only on recreation does the saved JSON replace the static model.
		if (savedInstanceState != null) {
			String object = savedInstanceState.getString("out");
			Gson gson = new Gson();
			shopModel = (ShopModel) gson.fromJson(object, ShopModel.class);
		}
		instance = this;
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("宝贝详情");
		
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		shopFragment = new VREquipmentShopFragment();
		// With a null model the fragment is installed without a shop.
		if (shopModel != null) {
			shopFragment.setShop(shopModel);
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.vr_euip_shop_fragment, shopFragment).commit();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		String string = new Gson().toJson(shopModel);
		outState.putString("out", string);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down of back is intercepted and consumed by returning true, so the default back
		// handling does not run for it; other keys and key-up events go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			shopFragment.goBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	public static void start(Context context, ShopModel model) {
		// Set before startActivity so onCreate can pass it to the fragment.
		shopModel = model;
		Intent intent = new Intent(context, VREquipmentShopActivity.class);
		context.startActivity(intent);
	}
}
