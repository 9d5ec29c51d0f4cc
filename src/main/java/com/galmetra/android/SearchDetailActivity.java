/*
 * Shows a detail search page: a back bar that finishes the activity and a SpecialView fragment
 * placed into the fragment_detail_search container. initViews runs from onCreate after the layout
 * is set, so the container exists before the transaction commits. Page pause and resume are
 * reported through AppUtils.
 */
package com.galmetra.android;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.SpecialView;

public class SearchDetailActivity extends BaseActivity {
	private RelativeLayout backLayout;
	private SpecialView specialFragment;

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		specialFragment = new SpecialView();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_detail_search, specialFragment).commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:// 返回键
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_search);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume(this);
	}
}
