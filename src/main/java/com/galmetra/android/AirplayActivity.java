/*
 * Shows a two-tab pager of AirplayFragmentView pages: the AirplayClient's primary list as ADDED
 * and its secondary list as TRANS. The target device reaches the activity through the static
 * shareModel, which start sets before launching, and initViews connects the client to it. The
 * model is kept across recreation as JSON under "temp". refreshFragments re-applies both lists or
 * closes the screen, and onDestroy tears the client down.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.adapter.ListFragmentPagerBaseAdapter;
import com.galmetra.android.custom.PagerSlidingTabStrip;
import com.galmetra.android.util.AirplayClient;
import com.galmetra.android.util.Constants;
import com.galmetra.android.view.AirplayFragmentView;

import java.util.ArrayList;
import java.util.List;

public class AirplayActivity extends BaseActivity{
	/**
	 * Set in initViews and cleared in onDestroy, so other code can reach the live screen or see
	 * null.
	 */
	public static AirplayActivity instance;
	/**
	 * Kept static because the launch Intent carries no extras; start writes it before the activity
	 * is created.
	 */
	private static AirplayClient.DeviceInfo shareModel;
	private ListFragmentPagerBaseAdapter pagerAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	AirplayFragmentView transFragment;
	private AirplayFragmentView addedFragment;
	public enum FragmentState{
		ADDED,
		TRANS
	}
	private void initViews() {
		AirplayActivity.instance = this;
		AirplayClient.getInstance(this).connect(shareModel);
		backLayout = (LinearLayout)findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(R.string.title_airplay);

		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.airplay_tabs);
		viewPager = (ViewPager) this.findViewById(R.id.airplay_viewpager);
		// A limit of 2 keeps both pages alive, so refreshFragments can update a page that is not
		// visible.
		viewPager.setOffscreenPageLimit(2);
		
		transFragment = new AirplayFragmentView();
		transFragment.applyResult(AirplayClient.getInstance(this).getSecondaryList(),FragmentState.TRANS);
		
		addedFragment = new AirplayFragmentView();
		addedFragment.applyResult(AirplayClient.getInstance(this).getPrimaryList(),FragmentState.ADDED);
		
		// Insertion order is tab order: ADDED is the first tab and TRANS the second, paired with
		// Constants.shareStatusNames by position.
		fragments.add(addedFragment);
		fragments.add(transFragment);
		pagerAdapter = new ListFragmentPagerBaseAdapter(getSupportFragmentManager(), fragments,Constants.shareStatusNames);
		viewPager.setAdapter(pagerAdapter);
		
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(new AirplayPageListener(this));
	}
	
	public static void start(Context context,AirplayClient.DeviceInfo model) {
		Intent intent = new Intent(context, AirplayActivity.class);
		AirplayActivity.shareModel = model;
		context.startActivity(intent);
	}
	
	public void refreshFragments(boolean status){
		// A false status closes the screen. A true status refreshes only once initViews has
		// created both fragments.
		if(status){
			if(transFragment != null && addedFragment != null){
				addedFragment.applyResult(AirplayClient.getInstance(this).getPrimaryList(),FragmentState.ADDED);
				transFragment.applyResult(AirplayClient.getInstance(this).getSecondaryList(),FragmentState.TRANS);
			}
		}else{
			finish();
		}

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airplay);
		if (savedInstanceState != null) {
			// On recreation the static model may have been lost, so it is rebuilt from the JSON
			// saved in onSaveInstanceState before initViews connects with it.
			shareModel = new com.google.gson.Gson().fromJson(savedInstanceState.getString("temp"),AirplayClient.DeviceInfo.class);
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The client is looked up through the static instance; any exception is printed and
			// swallowed, in which case instance is not cleared.
			AirplayClient.getInstance(instance).destroy();			
			instance = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", new com.google.gson.Gson().toJson(shareModel));
	}

}
