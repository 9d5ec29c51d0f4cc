package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.GameListAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

public class GameFragmentView extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {
		
	/**
	 * This is static and shared by all instances; each initViews call replaces it.
	 */
	public static GameListAdapter adapter;	
	private ListView listView;
	private View rootView;
	
	private CommonModel game = new CommonModel();
	
	AbPullToRefreshView refreshView;
	RelativeLayout noMoreLayout;
	
	List<CommonModel> games = new ArrayList<CommonModel>();
	
	
	public void setGame(CommonModel game) {
		this.game = game;
	}
	
	@Override
	public void onResponse(ActionKind.Action action) {
	}

	@Override
	protected void lazyLoad() {
	}
	
	protected void initViews() {
		// Records this screen as the one to restore, but only while the main activity exists.
		if (MainActivity.instance != null) {
			MainActivity.instance.resumeView = SwitchViewEnum.VIEW.GAME_LIST_VIEW;
		}
		
		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		refreshView.setOnFooterLoadListener(this);
		// Only the footer load path is registered; pull-down refresh is off.
		refreshView.setPullRefreshEnable(false);
		
		View footView = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom2, null);
		noMoreLayout = (RelativeLayout) footView.findViewById(R.id.data_nomore_layout);
		
		listView = (ListView) rootView.findViewById(R.id.game_listview);
		adapter = new GameListAdapter(context, games,listView);
		// The no-more footer starts hidden. It is added before setAdapter, which older platform
		// versions require.
		noMoreLayout.setVisibility(View.GONE);
		listView.addFooterView(footView,null,false);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new GameFragmentItemClickListener(this));
		
		loadGames();
	}
	
	protected void loadGames() {		
		DataRequest<CommonModel> dataRequest = new DataRequest<CommonModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("id", this.game.id);
		params.put("page", String.valueOf(this.page));
		params.put("show_type", "2");
		params.put("poster_type", "1");
		params.put("start_position","4");
		
		dataRequest.request(context, ApiUrls.slideshowItemListUrl, params, "CommonModel", false,true, null, new GameFragmentListCallback(this));	
		
	}
	
	public void onLoadComplete() {
		// refreshView is null until initViews has run.
		if (refreshView != null) {
			refreshView.onFooterLoadFinish();
		}
		// Only page 1 hides the loading layout; for other pages it is left as it is.
		if (this.page == 1) {
			stateView.showContentView();
		}
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	}

	@Override
	public void onClick(View v) {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews reads rootView, so inflate it and wrap it in stateView first;
		// stateView is what gets returned.
		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_game,
				null);
		stateView.setContent(rootView, this);

		initViews();

		return stateView;
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume();
	}

}
