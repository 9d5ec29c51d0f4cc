/*
 * Shows video categories in two side-by-side galleries and opens the chosen one. The first entry
 * opens local videos, and any other entry opens a category page. onCreate runs the base setup
 * first, then puts a single local-video entry into cateList and, when the network is up, requests
 * the category list with cate_id "0". Both galleries share one adapter over cateList. The left
 * gallery takes clicks and selection changes, while key input from the base class reaches
 * onSelectKey and onDirectionKey.
 */
package com.galmetra.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.adapter.CateListAdapter;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

public class VideoActivity extends VideoBaseActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	@Override
	void onSelectKey(KeyEvent keyEvent) {
		Intent intent = null;
		// Uses the right gallery's position, which onItemSelected keeps in step with the left one,
		// as the index into cateList.
		int position = rightGallery.getSelectedItemPosition();
		if (position == 0) {
			intent = new Intent(VideoActivity.this, VideoLocalActivity.class);
		} else {
			intent = new Intent(VideoActivity.this, VideoDetailActivity.class);
			// Passes the category's id, name and item count; VideoDetailActivity reads these three
			// extras in its onCreate.
			intent.putExtra("cate_id", cateList.get(position).cate_id);
			intent.putExtra("cate_name", cateList.get(position).cate_name);
			intent.putExtra("count", cateList.get(position).count);
		}
		startActivity(intent);
	}

	@Override
	void onDirectionKey(KeyEvent keyEvent) {
		dispatchToGallery(keyEvent);
	}

	Handler handler = new VideoActivityHandler(this);

	CateModel cateModel;

	/**
	 * Private, so it does not replace the base class's bindBackButtons; both run, the base one
	 * first from super.onCreate. Index 0 of cateList is reserved for this local entry, which the
	 * key and click handlers rely on.
	 */
	private void bindBackButtons() {
		cateModel = new CateModel();
		cateModel.cate_name = "本地视频";
		cateModel.img = "local";
		cateList.clear();
		cateList.add(cateModel);
		leftAdapter = new CateListAdapter(VideoActivity.this, cateList);
		leftGallery.setAdapter(leftAdapter);
		// One adapter serves both galleries so they show the same items.
		rightGallery.setAdapter(leftAdapter);
		leftGallery.setSelection(0);
		rightGallery.setSelection(0);
		// Registers both status bars with the shared manager; the base releaseResources removes
		// them on destroy.
		playerManager.addLayout(leftStatusBar);
		playerManager.addLayout(rightStatusBar);
		leftGallery.setOnItemClickListener(this);
		leftGallery.setOnItemSelectedListener(this);
	}

	private void bindViews() {
		if (AppUtils.isNetworkAvailable(this)) {
			DataRequest<CateModel> cateDataRequest = new DataRequest<CateModel>();
			net.tsz.afinal.http.AjaxParams cateParams = new net.tsz.afinal.http.AjaxParams();
			cateParams.put("cate_id", "0");
			// The reply is handed to CateListCallback with this activity; when offline no request
			// is made, only a toast.
			cateDataRequest.postForList(this, ApiUrls.cateListUrl, cateParams,
					"CateModel", new CateListCallback(this));
		} else {
			ToastUtil.showToast(this, "网络不佳");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindBackButtons();
		bindViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		Intent intent = null;
		if (position == 0) {
			intent = new Intent(VideoActivity.this, VideoLocalActivity.class);
		} else {
			intent = new Intent(VideoActivity.this, VideoDetailActivity.class);
			int tempPosition = position ;
			intent.putExtra("cate_id", cateList.get(tempPosition).cate_id);
			intent.putExtra("cate_name", cateList.get(tempPosition).cate_name);
			intent.putExtra("count", cateList.get(tempPosition).count);
		}
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Keeps both galleries on the same position, taking the left one's, then highlights the
		// selected position in the shared adapter.
		if (leftGallery.getSelectedItemPosition() != rightGallery
				.getSelectedItemPosition()) {
			rightGallery.setSelection(leftGallery.getSelectedItemPosition());
			leftGallery.setSelection(rightGallery.getSelectedItemPosition());
			AppUtils.logDebug("onItemSelected",
					"onItemSelected:" + leftGallery.getSelectedItemPosition());
		}
		 leftAdapter.setSelectedIndex(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The status bar manager runs only while visible: started here and stopped in onStop.
		playerManager.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		playerManager.stop();
	}

}
