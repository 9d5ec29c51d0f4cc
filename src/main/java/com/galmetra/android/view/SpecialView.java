/*
 * Shows the items of one banner in a list whose adapter depends on the banner type. Type "1" lists
 * movies, "2" lists games through GameListAdapter, and any other type lists appraisals. setBanner
 * must run before onCreateView, because initViews fills the header image and summary from the
 * banner and loadByType picks the list from contentType. Each loader posts the same paging
 * parameters and banner id to ApiUrls.slideshowItemListUrl and differs only in the model name and
 * callback. The view also sets SpecialActivity's title and back button and, for games, sets its
 * adapter as MainActivity's downloadListener.
 */
package com.galmetra.android.view;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.adapter.AppraisalAdapter;
import com.galmetra.android.adapter.GameListAdapter;
import com.galmetra.android.adapter.MovieSpecialAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SpecialView extends BaseView implements AbPullToRefreshView.OnFooterLoadListener
{
    private ListView listView;
    int pageIndex;
    private BannerModel banner = new BannerModel();
    AbPullToRefreshView refreshView;
    private View headerView;
    AppraisalAdapter appraisalAdapter;
    /**
     * Static, so it refers to the games adapter of the last SpecialView that loaded type "2".
     */
    public static GameListAdapter specialAdapter;
    MovieSpecialAdapter movieAdapter;
    ArgbEvaluator colorEvaluator;
    List<AppraisalModel> appraisals = new ArrayList<AppraisalModel>();
	List<CommonModel> commons = new ArrayList<CommonModel>();
	List<MovieModel> movies = new ArrayList<MovieModel>();

	/**
	 * Defaults to "1", the movie list, unless setBanner supplies a non-empty type.
	 */
	String contentType = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates a fresh layout and runs initViews on every call, so each call also sends a new
		// request.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_special, null);
		
		stateView.setContent(rootView , this);
		
		initViews();

		return stateView;
	}

	@Override
	public void onClick(View arg0) {}
	
	@Override
	public void onResponse(ActionKind.Action action)
	{
	    loadByType();
	}

	@Override
    protected void lazyLoad()
    {
		// onCreateView has already run initViews (header and first request), so there is nothing
		// left to load here.
    }

    protected void initViews()
    {
    	colorEvaluator = new ArgbEvaluator();
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        refreshView.setPullRefreshEnable(false);
        listView = (ListView) rootView.findViewById(R.id.special_listview);
        headerView = LayoutInflater.from(context).inflate(R.layout.view_special_header, null);
		MyImageView image = (MyImageView) headerView.findViewById(R.id.image);
		TextView summary = (TextView) headerView.findViewById(R.id.summary);

		// The header image height is a quarter of the screen width: a 1080-pixel-wide screen gives
		// 270.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
        int screenWidth = AppUtils.getScreenWidth(context);
        params.height = screenWidth/ 4;
		image.setLayoutParams(params);
		
		if (!AppUtils.isEmpty(banner.img2))
			image.setImage(banner.img2);
		
		summary.setText(banner.description);
        // The header is added before loadByType calls setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(headerView, null, false);
        
        loadByType();
        listView.setOnItemClickListener(new SpecialItemClickListener(this));
        listView.setOnScrollListener(new SpecialScrollListener(this));
        
        // Assumes SpecialActivity.instance is non-null here and in stopRefreshing.
        SpecialActivity.instance.backButton.setBackgroundResource(R.drawable.back);
    }

	/**
	 * Each call builds a new adapter over the same backing list and sends a fresh request; an
	 * empty contentType falls back to "1". For example, a banner type "3" reaches the last branch
	 * and loads appraisals.
	 */
	protected void loadByType()
	{
		if (AppUtils.isEmpty(contentType))
			contentType = "1";
		
		if (contentType.equals("1"))
		{
			movieAdapter = new MovieSpecialAdapter(context, movies);
	        listView.setAdapter(movieAdapter);
	        
	        loadMovies(false, true);
		}
		else if (contentType.equals("2"))
		{
			specialAdapter = new GameListAdapter(context, commons, listView);
			// Records SPECIAL_VIEW as MainActivity's resume view and sets this adapter as its
			// downloadListener, but only when MainActivity.instance exists.
			if (null != MainActivity.instance)
			{
				MainActivity.instance.resumeView = SwitchViewEnum.VIEW.SPECIAL_VIEW;
				MainActivity.instance.downloadListener = specialAdapter;
			}
			
	        listView.setAdapter(specialAdapter);
	        
	        loadCommons(false, true);
		}
		else
		{
			appraisalAdapter = new AppraisalAdapter(context, appraisals);
	        listView.setAdapter(appraisalAdapter);
	        
	        loadAppraisals(false, true);
		}
	}

	/**
	 * Uses the current page as is; this method does not advance it.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		if (contentType.equals("1"))
			loadMovies(false, true);
		else if (contentType.equals("2"))
			loadCommons(false, true);
		else
			loadAppraisals(false, true);
	}
	
	/**
	 * An empty banner type keeps the previous contentType rather than resetting it to "1".
	 */
	public void setBanner(BannerModel banner)
	{
		this.banner = banner;
		
		if (!AppUtils.isEmpty(banner.type))
			contentType = banner.type;
	}
	
	/**
	 * cacheFirst and showProgress go straight to postForListCached; every call in this class
	 * passes false and true.
	 */
	private void loadMovies(boolean cacheFirst, boolean showProgress)
	{
	    DataRequest requester = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("page", String.valueOf(page));
        params.put("id", banner.id);
		params.put("show_type", "2");
        params.put("poster_type", "1");
        params.put("start_position", "0");

        requester.postForListCached(context, ApiUrls.slideshowItemListUrl, params, "MovieModel",
                cacheFirst, showProgress, null, new SpecialMovieLoadCallback(this));
	}

	private void loadAppraisals(boolean cacheFirst, boolean showProgress)
	{
	    DataRequest requester = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("page", String.valueOf(page));
        params.put("id", banner.id);
		params.put("show_type", "2");
        params.put("poster_type", "1");
        params.put("start_position", "0");

        requester.postForListCached(context, ApiUrls.slideshowItemListUrl, params, "AppraisalModel",
                cacheFirst, showProgress, null, new SpecialAppraisalLoadCallback(this));
	}

	private void loadCommons(boolean cacheFirst, boolean showProgress)
	{
	    DataRequest requester = new DataRequest<>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("page", String.valueOf(page));
        params.put("id", banner.id);
		params.put("show_type", "2");
        params.put("poster_type", "1");
        params.put("start_position", "0");

        requester.postForListCached(context, ApiUrls.slideshowItemListUrl, params, "CommonModel",
                cacheFirst, showProgress, null, new SpecialCommonLoadCallback(this));
	}

	/**
	 * On the first page the screen is replaced by the network-error view, and the title and back
	 * button are reset to black text and the plain back icon.
	 */
	public void stopRefreshing() 
	{
		refreshView.onFooterLoadFinish();
		if (page == 1)
		{
			SpecialActivity.instance.titleView.setTextColor(Color.BLACK);
			SpecialActivity.instance.backButton.setBackgroundResource(R.drawable.back);
			stateView.showNetworkError();
		}
	}

    /**
     * AppUtils page tracking is paused and resumed along with the fragment.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        
        AppUtils.onPagePause();
    }
 
    @Override
    public void onResume()
    {
        super.onResume();
        
        AppUtils.onPageResume();
    }
}
