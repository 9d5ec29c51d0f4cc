/*
 * Movie screen with a tab strip over a MyNoScrollViewPager. While it starts, a looping loading
 * animation plays and the tag list for cate_id "0" is requested, with the result passed to
 * MovieTagLoadCallback. The refresh button and ResultCallback.onResponse both rerun loadTags.
 * showNetworkError swaps the loading view for the error view. viewPager is public static, so it is
 * shared across instances and reassigned by each initViews.
 */
package com.galmetra.android;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmetra.android.adapter.ListFragmentPagerAdapter;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.custom.MyNoScrollViewPager;
import com.galmetra.android.custom.PagerSlidingTabStrip;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影
 * 
 * 
 */
public class MovieViewActivity extends FragmentActivity implements View.OnClickListener,
		 ResultCallback {

	/**
	 * Private and only read in the shown code. The check in showNetworkError passes while it stays
	 * 1.
	 */
	private int pageState = 1;
	PagerSlidingTabStrip tabStrip;
	public static MyNoScrollViewPager viewPager;
	ListFragmentPagerAdapter pagerAdapter;
	List<Fragment> fragments = new ArrayList<Fragment>();
	private ImageView downloadImage;
	RelativeLayout networkErrorLayout; // 网络错误时显示
	RelativeLayout downloadingLayout; // 加载时显示
	private Button refreshButton;

	List<MovieTagModel> tags = new ArrayList<MovieTagModel>();
	LinearLayout titleTypeLayout;



	/**
	 * Hides the error view and shows the loading view before posting. It passes showLoading true
	 * and a null error layout, so the outcome is left to MovieTagLoadCallback.
	 */
	private void loadTags() {
		networkErrorLayout.setVisibility(View.GONE);
		downloadingLayout.setVisibility(View.VISIBLE);
		DataRequest request = new DataRequest<>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("cate_id", "0");
		request.postForListCached(this, ApiUrls.cateTagListUrl, params, "MovieTagModel",
				false, true, null, new MovieTagLoadCallback(this));
	}

	protected void initViews() {
		titleTypeLayout = (LinearLayout) findViewById(R.id.title_type_layout);
		downloadingLayout = (RelativeLayout) findViewById(R.id.downloading_layout);
		downloadImage = (ImageView) findViewById(R.id.download_imageview);
		// getBackground must return an AnimationDrawable, so this resource has to be an animation
		// list. setOneShot(false) makes it loop.
		downloadImage.setBackgroundResource(R.anim.loading_animation);// 设置动画
		AnimationDrawable animationDrawable = (AnimationDrawable) downloadImage
				.getBackground();
		animationDrawable.setOneShot(false);
		animationDrawable.start();// 开始动画效果
		networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.movie_tabs);
		viewPager = (MyNoScrollViewPager) findViewById(R.id.id_vp_viewpager);
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);

		// The tags are requested before the page-change listener is attached to the strip.
		loadTags();

		tabStrip.setOnPageChangeListener(new MovieViewPageChangeListener(this));
	}

	@Override
	public void onResponse(com.galmetra.android.util.ActionKind.Action action) {
		loadTags();
	}

	public void showNetworkError() {
		if (pageState == 1) {
			// The null checks let this be called before initViews has bound the layouts.
			if (downloadingLayout != null) {
				downloadingLayout.setVisibility(View.GONE);
			}
			if (networkErrorLayout != null) {
				networkErrorLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// The refresh button sends a null action. onResponse ignores its argument and just
			// reloads the tags.
			onResponse(null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_moive);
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
}
