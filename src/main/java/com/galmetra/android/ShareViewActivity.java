/*
 * Hosts a two-page pager, ShareFragmentView then HotFragmentView, titled from
 * Constants.hotTabNames and linked to a PagerSlidingTabStrip. initViews also puts the running
 * instance in the static field instance. onPause and onResume only report the page to AppUtils.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galmetra.android.adapter.ListFragmentPagerBaseAdapter;
import com.galmetra.android.custom.MyNoScrollViewPager;
import com.galmetra.android.custom.PagerSlidingTabStrip;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.Constants;
import com.galmetra.android.view.HotFragmentView;
import com.galmetra.android.view.ShareFragmentView;

import java.util.ArrayList;

public class ShareViewActivity extends BaseActivity {
	private PagerSlidingTabStrip tabStrip;
	private MyNoScrollViewPager viewPager;
	private ListFragmentPagerBaseAdapter pagerAdapter;
	public static ShareViewActivity instance;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private void initViews() {
		instance = this;

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.share_tabs);
		viewPager = (MyNoScrollViewPager) findViewById(R.id.share_viewpager);
		
		// Keeps up to two pages on each side alive, so both fragments stay created while switching
		// tabs.
		viewPager.setOffscreenPageLimit(2); 
		
		// Fragments are added in tab order, share first and hot second, alongside the titles in
		// Constants.hotTabNames.
		fragments.add(new ShareFragmentView());
		fragments.add(new HotFragmentView());
		pagerAdapter = new ListFragmentPagerBaseAdapter(
				getSupportFragmentManager(), fragments, Constants.hotTabNames);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.onPageResume(this);
	}

	@Override
	public void onClick(View v) {
	}
}
