package com.galmetra.android;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmetra.android.adapter.ListFragmentPagerAdapter;
import com.galmetra.android.custom.MyNoScrollViewPager;
import com.galmetra.android.custom.PagerSlidingTabStrip;
import com.galmetra.android.model.MovieTagModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Loads the movie categories once and builds one pager page per category, with a "recommend" page
 * first.
 */
public class MovieAbbrActivity extends BaseActivity {

	public static MovieAbbrActivity instance;
	private MyNoScrollViewPager tabPager;
	private PagerSlidingTabStrip tabStrip;
	private ListFragmentPagerAdapter pagerAdapter;
	private List<MovieTagModel> tagList = new ArrayList<MovieTagModel>();
	private Button refreshButton;
	public RelativeLayout downloadingLayout;
	private RelativeLayout networkErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_abbr);
		instance = this;
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		downloadingLayout = (RelativeLayout) findViewById(R.id.downloading_layout);
		ImageView imageview = (ImageView) downloadingLayout.findViewById(R.id.download_imageview);
		imageview.setBackgroundResource(R.drawable.loading_animation);
		AnimationDrawable anima = (AnimationDrawable) imageview.getBackground();
		// Not one-shot, so the loading animation loops until the layout is hidden.
		anima.setOneShot(false);
		anima.start();
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.movie_pano_tabs);
		tabPager = (MyNoScrollViewPager) findViewById(R.id.movie_pano_viewpager);
		loadTags();
	}

	/**
	 * No loading layout is passed to the request, so this activity toggles its own loading and
	 * error views. An empty result leaves the loading view showing.
	 */
	private void loadTags() {
		downloadingLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
		HttpRequest<MovieTagModel> request = new HttpRequest<MovieTagModel>();
		AjaxParams params = new AjaxParams();
		params.put("cate_id", "0");
		request.requestList(this, ApiUrls.cateTagListUrl, params, "MovieTagModel", false, true, null, null, new DataRequest.ListCallback<MovieTagModel>() {
			@Override
			public void onSuccessList(List<MovieTagModel> list, int retCode) {
				if (list.size() > 0) {
					tagList.clear();
					tagList.addAll(list);
					// The limit is set from the raw count before cate_id 8 is removed and the
					// recommend tab is added. With 6 tags including 8 there are 6 pages and the
					// limit is 7, so every page stays alive.
					tabPager.setOffscreenPageLimit(tagList.size() + 1);
					/** 去掉cate_id为8的分类 **/
					for (int i = 0; i < tagList.size(); i++) {
						if (tagList.get(i).cate_id.equals("8")) {
							tagList.remove(i);
							// Only the first cate_id "8" is removed. The break also avoids
							// skipping the element that shifts into the removed index.
							break;
						}
					}
					/** 设置page_type，并在每个分类的标签前插入“所有” **/
					for (int i = 0; i < tagList.size(); i++) {
						tagList.get(i).page_type = "7";
						if (tagList.get(i) != null && tagList.get(i).tags != null) {
							MovieTagModel tag = new MovieTagModel();
							tag.name = "所有";
							tag.id = "0";
							// Each category with a tag list gets "所有" with id 0 at the front.
							// Categories whose tags are null are left without it.
							tagList.get(i).tags.add(0, tag);
						}
					}
					// 在首位添加“推荐”选项卡
					MovieTagModel allTab = new MovieTagModel();
					allTab.page_type = "7";
					allTab.cate_name = getResources().getString(R.string.recommend);
					// The recommend tab is inserted after the loops, so it gets no "所有" entry and
					// no cate_id. setCurrentItem(0) then selects it.
					tagList.add(0, allTab);
					pagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), tagList);
					tabPager.setAdapter(pagerAdapter);
					tabStrip.setViewPager(tabPager);
					tabPager.setCurrentItem(0);
				}
			}

			@Override
			public void onNoNetwork() {
				showError();
			}

			@Override
			public void onFailure(Throwable t, int retCode, String msg) {
				showError();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			loadTags();
			break;
		}
	}

	public final void showError() {
		downloadingLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
	}

}
