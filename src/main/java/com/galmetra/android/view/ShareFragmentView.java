/*
 * Shows a pull-to-refresh list of shares backed by ShareAdapter. onCreateView inflates the layout
 * once, wraps it in stateView and keeps it for later calls. lazyLoad then schedules a
 * ShareRefresher once the page is prepared and visible. loadShares posts the page number to
 * ApiUrls.shareListUrl through DataRequest, and ShareLoadCallback receives the result. Pulling
 * down resets page to 1 and reloads; pulling up calls loadShares(false). stopRefreshing ends both
 * refresh animations and, on page 1, swaps in the network-error screen.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmetra.android.R;
import com.galmetra.android.adapter.ShareAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.ShareModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;

/**
 * 精彩分享界面
 */
public class ShareFragmentView extends BaseView implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
    /**
     * Static reference to the last view that ran initViews.
     */
    public static ShareFragmentView instance;
	
    ArrayList<ShareModel> shares = new ArrayList<ShareModel>();
	ShareAdapter adapter;
	AbPullToRefreshView refreshView;
	private ListView listView;
	private RelativeLayout noMoreLayout;
	private View headerView;
	private PreferenceStore database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	if (null == rootView)
    	{
    		rootView = LayoutInflater.from(context).inflate(R.layout.fragment_share, null);
        	// setContent shows the spinner and makes this view the receiver of the state screen's
        	// login and look actions.
        	stateView.setContent(rootView , this);
        	
	        isPrepared = true;
    		
	        lazyLoad();
    	}
    	else
    	{
	    	// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
	    	ViewGroup parent = (ViewGroup)stateView.getParent();
	    	if (parent != null)
	    	{
	    		parent.removeView(stateView);
	    	}
    	}
    	
    	return stateView;
    }
    
	@Override
	public void onClick(View arg0) { }
    
	/**
	 * Any login or look action from the state screens reloads the list, whichever action it is.
	 */
	@Override
	public void onResponse(ActionKind.Action action)
	{
	    loadShares(true);
	}

	@Override
    protected void lazyLoad()
    {
		// isLoaded is set as soon as the refresh is scheduled, so later visibility changes never
		// schedule a second one.
		if (isPrepared && isUserVisible && !isLoaded)
		{
			new Handler().postDelayed(new ShareRefresher(this), ApiUrls.okCode);
			isLoaded = true;
		}
    }

    protected void initViews()
    {
    	instance = this;
    	database = new PreferenceStore(context);
        
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.share_RefreshView);
        refreshView.setLoadMoreEnable(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        
        listView = (ListView) rootView.findViewById(R.id.share_listview);
        
        headerView = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);
		noMoreLayout = (RelativeLayout) headerView.findViewById(R.id.data_nomore_layout);
		noMoreLayout.setVisibility(View.GONE);
		
        adapter = new ShareAdapter(context, shares);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ShareItemClickListener(this));
        
        loadShares(true);
    }
    
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		// page 1 also decides whether stopRefreshing shows the network-error screen.
		page = 1;
		refreshView.setLoadMoreEnable(true);
		loadShares(true);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		loadShares(false);
	}
	
    /**
     * cacheFirst goes only to ShareLoadCallback; the request itself always passes false for its
     * two flags.
     */
    private void loadShares(boolean cacheFirst)
    {
        // Logged-in users also get the permission check from loadUserShares, sent alongside the
        // list request rather than before it.
        if (database.getBoolean("LOGIN_STATE", false))
            loadUserShares();

        DataRequest requester = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("cate_id", "5");
        params.put("page", String.valueOf(page));
        
        requester.postForListCached(context, ApiUrls.shareListUrl, params, "ShareModel",
                false, false, null, new ShareLoadCallback(this, cacheFirst));
    }
    
    private void loadUserShares()
    {
        DataRequest requester = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", database.getString("USER_ID"));
        params.put("token", database.getString("LOGIN_TOKEN"));

        // The result is parsed as ResultModel and handled by ShareDenyCallback; the request uses
        // the stored user id and login token.
        requester.postForListCached(context, ApiUrls.checkSharePermissionUrl, params, "ResultModel",
                false, false, null, new ShareDenyCallback(this));
    }

	public void stopRefreshing()
	{
		if (null != noMoreLayout)
			noMoreLayout.setVisibility(View.GONE);
		
		if (null != refreshView)
		{
			refreshView.onFooterLoadFinish();
			refreshView.onHeaderRefreshFinish();
		}

		if (page == 1)
			stateView.showNetworkError();
	}
}
