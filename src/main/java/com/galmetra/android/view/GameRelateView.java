/*
 * Shows games related to one game and is loaded lazily like the other tabbed views. onCreateView
 * inflates the root once and reuses it, and lazyLoad runs initViews 200 ms after the view is first
 * prepared and visible. initViews wires the refresh button and the list, attaches
 * GameRelateItemClickListener and starts a load. Each load first checks for a network connection.
 * With one, it requests related games for the game's app_id with cate_id "5", and
 * GameRelateListCallback handles the reply; without one, it hides the content and shows the error
 * layout, whose refresh button retries.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmetra.android.R;
import com.galmetra.android.adapter.GameRelateAdapter;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

public class GameRelateView extends BaseView {	
	private CommonModel game = new CommonModel();
	
	//相关应用
	private ListView listView;
	GameRelateAdapter adapter;
	List<CommonModel> relatedGames = new ArrayList<CommonModel>();
	
	@Override
	protected void lazyLoad() {
		// isLoaded is set before the delayed initViews runs, so it is scheduled only once per
		// instance.
		if (this.isPrepared && this.isUserVisible && !this.isLoaded) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					initViews();
				}
			}, 200L);
			this.isLoaded = true;
		}
	}
	
	protected void reload() {
		loadRelated(false, true);
	}
	
	protected void initViews() {		
		refreshButton = ((Button) this.rootView.findViewById(R.id.refresh));
		refreshButton.setOnClickListener(this);
		networkErrorLayout = ((RelativeLayout) this.rootView.findViewById(R.id.network_error_layout));
		viewLayout = ((RelativeLayout) this.rootView.findViewById(R.id.view_layout));
		
		listView = (ListView) this.rootView.findViewById(R.id.game_relate_listview);
		adapter = new GameRelateAdapter(context, relatedGames);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GameRelateItemClickListener(this));
		
		reload();
	}
	
	@Override
	public void onResponse(ActionKind.Action action) {}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// The error layout is hidden before the retry. If there is still no network,
			// loadRelated shows it again.
			this.networkErrorLayout.setVisibility(View.GONE);
			reload();
			break;
		
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (this.rootView == null) {
			this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_game_relate, null);
			this.isPrepared = true;
			lazyLoad();
		} else {
			// A reused root is detached from its old container so the caller can add it to a new
			// one.
			ViewGroup parent = (ViewGroup) this.rootView.getParent();
			if (parent != null) {
				parent.removeView(this.rootView);
			}
		}
		return this.rootView;
	}
	
	private void loadRelated(boolean forceRefresh, boolean isFirst) {
		// The connection is checked before building the request, so with no network no request is
		// sent and the error layout replaces the content.
		if (AppUtils.isNetworkAvailable(context)){
			DataRequest<CommonModel> dataRequest = new DataRequest<CommonModel>();
			net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
			params.put("cate_id", "5");
			params.put("app_id",this.game.app_id);
			
			dataRequest.request(context, ApiUrls.relatedGameListUrl, params, "CommonModel",forceRefresh,isFirst,null, new GameRelateListCallback(this));	
		}else {
			viewLayout.setVisibility(View.GONE);
			networkErrorLayout.setVisibility(View.VISIBLE);
		}
		
	}
}
