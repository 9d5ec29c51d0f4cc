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

public class MoviePanoActivity extends BaseActivity {
	
	public RelativeLayout downloadingLayout;
	public static MoviePanoActivity instance;
	
	private Button refreshButton;
	private RelativeLayout networkErrorLayout;
	ListFragmentPagerAdapter pagerAdapter;
	
	MyNoScrollViewPager viewPager;
	PagerSlidingTabStrip tabStrip;
	
	List<MovieTagModel> movieTags = new ArrayList<>();
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.refresh:
			loadTags();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_pano);
		instance = this;
		
		refreshButton = (Button) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		
		networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error_layout);
		downloadingLayout = (RelativeLayout) findViewById(R.id.downloading_layout);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.movie_pano_tabs);
		viewPager = (MyNoScrollViewPager) findViewById(R.id.movie_pano_viewpager);
		
		ImageView imageView = (ImageView) downloadingLayout.findViewById(R.id.download_imageview);
		imageView.setBackgroundResource(R.drawable.loading_animation);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
		
		loadTags();
	}
	
	/**
	 * 获取标签列表
	 */
	private void loadTags() {
		downloadingLayout.setVisibility(View.VISIBLE);
		networkErrorLayout.setVisibility(View.GONE);
		HttpRequest<MovieTagModel> httpRequest = new HttpRequest<>();
		AjaxParams params = new AjaxParams();
		params.put("cate_id", "0");
		httpRequest.request(this, ApiUrls.cateTagListUrl, params, "MovieTagModel", false, true, null, null, new DataRequest.ListCallback<MovieTagModel>() {
			@Override
			public void onSuccessList(List<MovieTagModel> result, int total) {
				if (result.size() > 0){
					movieTags.clear();
					for (int i = 0; i < result.size(); i++){
						if (result.get(i).cate_id.equals("8")){
							//设为不销毁
							viewPager.setOffscreenPageLimit(result.get(i).tags.size() + 1);
							//存标签数据
							for (int j = 0; j < result.get(i).tags.size(); j++){
								MovieTagModel movieTag = new MovieTagModel();
								movieTag.cate_id = result.get(i).cate_id;
								movieTag.cate_name = result.get(i).tags.get(j).name;
								movieTag.cate_img = result.get(i).tags.get(j).img;
								movieTag.tags.addAll(result.get(i).tags);
								movieTag.sort_types.addAll(result.get(i).sort_types);
								movieTag.page_type = "6";
								movieTags.add(movieTag);
							}
							break;
						}
					}
					MovieTagModel movieTag = new MovieTagModel();
					movieTag.cate_name = getResources().getString(R.string.recommend);
					movieTag.page_type = "6";
					movieTags.add(0, movieTag);
					
					pagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), movieTags);
					viewPager.setAdapter(pagerAdapter);
					
					tabStrip.setViewPager(viewPager);
					viewPager.setCurrentItem(0);
				}else {
					showNetworkError();
				}
			}
			@Override
			public void onNoNetwork() {
				showNetworkError();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showNetworkError();
			}
		});
	}
	
	public final void showNetworkError(){
		downloadingLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
	}
}
