package com.galmetra.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.adapter.DetailAapter;
import com.galmetra.android.custom.MyViewPager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.AppUtils;

import java.util.ArrayList;

public class GameDetailView extends BaseView {	
	public MyViewPager viewPager; //自定义ViewPager
	/**
	 * Ten slots, one per view from poin0 to poin9, so at most ten indicator dots can be shown.
	 */
	public ImageView[] dots = new ImageView[10]; //存放图片的标识
	
	//图片集合
	private ArrayList<String> imageUrls;
	//图片管理器
	public DetailAapter adapter;
	
	private CommonModel game = new CommonModel();
	
	private LinearLayout gameTypeLayout;
	private LinearLayout controlTypeLayout;
	private LinearLayout applySpecialLayout;
	private TextView gameTypeView;
	private TextView deviceRequirementView;
	private TextView applySpecialView;
	private TextView descriptionView;
	private TextView updateTimeView;
	private TextView authorView;
	private TextView versionView;
	private TextView guideView;
	private TextView controlTypeView;
	private TextView installRequirementView;
	
	@Override
	protected void lazyLoad() {
		// Runs once, and only when the view exists, is visible and has not loaded yet. isLoaded is
		// set at once, so repeat calls during the 200 ms delay do nothing.
		if (this.isPrepared && this.isUserVisible && !this.isLoaded) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					initViews();	
				}
			}, 200L);
			this.isLoaded = true;
		}
	}
	
	protected void initViews() {
		gameTypeLayout = (LinearLayout) this.rootView.findViewById(R.id.game_type_layout);
		controlTypeLayout = (LinearLayout) this.rootView.findViewById(R.id.control_type_layout);
		applySpecialLayout = (LinearLayout) this.rootView.findViewById(R.id.apply_special_layout);
		
		gameTypeView = (TextView) this.rootView.findViewById(R.id.game_type);
		controlTypeView = (TextView) this.rootView.findViewById(R.id.control_type);
		installRequirementView = (TextView) this.rootView.findViewById(R.id.install_request);
		deviceRequirementView = (TextView) this.rootView.findViewById(R.id.device_requirements);
		applySpecialView = (TextView) this.rootView.findViewById(R.id.apply_special);
		guideView = (TextView) this.rootView.findViewById(R.id.guide);
		descriptionView = (TextView) this.rootView.findViewById(R.id.description);
		updateTimeView = (TextView) this.rootView.findViewById(R.id.update_time);
		authorView = (TextView) this.rootView.findViewById(R.id.author);
		versionView= (TextView) this.rootView.findViewById(R.id.version_name);
		
		bindData();
	}
	
	@Override
	public void onClick(View v) {}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate only on the first call. Later calls detach the cached view from its old parent,
		// since a view can have only one parent.
		if (this.rootView == null) {
			this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_game_detail, null);
			this.isPrepared = true;
			lazyLoad();
		} else {
			ViewGroup parent = (ViewGroup) this.rootView.getParent();
			if (parent != null) {
				parent.removeView(this.rootView);
			}
		}
		return this.rootView;
	}
	//当前位置的点与其余的点使用不同的图片
	private void selectDot(int position) {
		// Every slot must already be bound by findViews, or this throws NullPointerException. The
		// dot at position gets one drawable and all others get the other one. Each call decodes
		// ten bitmaps.
		for (int i = 0; i < this.dots.length; i++) {
			Bitmap bitmap;
			if (i == position) {
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_ellipse_nor);
				this.dots[i].setImageBitmap(bitmap);
			} else {
				bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_ellipse_sel);
				this.dots[i].setImageBitmap(bitmap);
			}
		}
	}
	
	private void bindData() {
		descriptionView.setText(game.description);
		updateTimeView.setText(AppUtils.formatDate(game.update_date));
		authorView.setText(game.author);
		versionView.setText(game.version_name);
		guideView.setText(game.guide);
		
		// Optional rows: a null or empty value hides the whole row instead of showing a blank
		// label.
		if ((this.game.game_type == null) || ("".equals(this.game.game_type))) {
			gameTypeLayout.setVisibility(View.GONE);
		}else {
			gameTypeLayout.setVisibility(View.VISIBLE);
			gameTypeView.setText(this.game.game_type);
		}
		if ((this.game.control_type == null) || ("".equals(this.game.control_type))) {
			controlTypeLayout.setVisibility(View.GONE);
		}else {
			controlTypeLayout.setVisibility(View.VISIBLE);
			controlTypeView.setText(this.game.control_type);
		}
		if ((this.game.features == null) || ("".equals(this.game.features))) {
			applySpecialLayout.setVisibility(View.GONE);
		}else {
			applySpecialLayout.setVisibility(View.VISIBLE);
			applySpecialView.setText(this.game.features);
		}
		// These two rows are always shown, even when their values are empty.
		installRequirementView.setText(this.game.installation_requirement);
		deviceRequirementView.setText(this.game.device_requirements);
		
		// The dots and the pager depend on the views bound above and on game.img_urls.
		findViews();
	}
	
	//找到页面上的点
	private void findViews() {		
		this.viewPager = ((MyViewPager) this.rootView.findViewById(R.id.detail_viewpager));
		// dots[i] must match view poin i, because showDots reveals dots counting from index 0.
		this.dots[0] = ((ImageView) this.rootView.findViewById(R.id.poin0));
		this.dots[1] = ((ImageView) this.rootView.findViewById(R.id.poin1));
		this.dots[2] = ((ImageView) this.rootView.findViewById(R.id.poin2));
		this.dots[3] = ((ImageView) this.rootView.findViewById(R.id.poin3));
		this.dots[4] = ((ImageView) this.rootView.findViewById(R.id.poin4));
		this.dots[5] = ((ImageView) this.rootView.findViewById(R.id.poin5));
		this.dots[6] = ((ImageView) this.rootView.findViewById(R.id.poin6));
		this.dots[7] = ((ImageView) this.rootView.findViewById(R.id.poin7));
		this.dots[8] = ((ImageView) this.rootView.findViewById(R.id.poin8));
		this.dots[9] = ((ImageView) this.rootView.findViewById(R.id.poin9));
		
		// Order matters. selectDot needs every dot bound, and showDots assigns imageUrls, which
		// setupPager passes to the adapter.
		selectDot(0);
        showDots();
		
		setupPager();
	}
	
	
	//根据图片数量显示点
	private void showDots(){
		imageUrls = new ArrayList<String>();
		// img_urls must be a non-null ArrayList; otherwise the cast or size() throws.
		imageUrls = (ArrayList<String>) game.img_urls;
		int num=imageUrls.size();		
		// With no images, the dots keep the visibility set in the layout.
		if (num==0) 
			return;
			
		// Shows the first num dots and hides the rest. For example, 3 images leave dots 0 to 2
		// visible and 3 to 9 gone. Counts above ten match no case and leave visibility unchanged.
		switch (num) {
		case 1:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.GONE);
			dots[2].setVisibility(View.GONE);
			dots[3].setVisibility(View.GONE);
			dots[4].setVisibility(View.GONE);
			dots[5].setVisibility(View.GONE);
			dots[6].setVisibility(View.GONE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 2:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.GONE);
			dots[3].setVisibility(View.GONE);
			dots[4].setVisibility(View.GONE);
			dots[5].setVisibility(View.GONE);
			dots[6].setVisibility(View.GONE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 3:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.GONE);
			dots[4].setVisibility(View.GONE);
			dots[5].setVisibility(View.GONE);
			dots[6].setVisibility(View.GONE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 4:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.GONE);
			dots[5].setVisibility(View.GONE);
			dots[6].setVisibility(View.GONE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 5:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.VISIBLE);
			dots[5].setVisibility(View.GONE);
			dots[6].setVisibility(View.GONE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 6:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.VISIBLE);
			dots[5].setVisibility(View.VISIBLE);
			dots[6].setVisibility(View.GONE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 7:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.VISIBLE);
			dots[5].setVisibility(View.VISIBLE);
			dots[6].setVisibility(View.VISIBLE);
			dots[7].setVisibility(View.GONE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 8:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.VISIBLE);
			dots[5].setVisibility(View.VISIBLE);
			dots[6].setVisibility(View.VISIBLE);
			dots[7].setVisibility(View.VISIBLE);
			dots[8].setVisibility(View.GONE);
			dots[9].setVisibility(View.GONE);
			break;
		case 9:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.VISIBLE);
			dots[5].setVisibility(View.VISIBLE);
			dots[6].setVisibility(View.VISIBLE);
			dots[7].setVisibility(View.VISIBLE);
			dots[8].setVisibility(View.VISIBLE);
			dots[9].setVisibility(View.GONE);
			break;
		case 10:			
			dots[0].setVisibility(View.VISIBLE);
			dots[1].setVisibility(View.VISIBLE);
			dots[2].setVisibility(View.VISIBLE);
			dots[3].setVisibility(View.VISIBLE);
			dots[4].setVisibility(View.VISIBLE);
			dots[5].setVisibility(View.VISIBLE);
			dots[6].setVisibility(View.VISIBLE);
			dots[7].setVisibility(View.VISIBLE);
			dots[8].setVisibility(View.VISIBLE);
			dots[9].setVisibility(View.VISIBLE);			
			break;
		}
		
		
	}
	
	//设置翻页
	private void setupPager() {
		// imageUrls is always assigned by showDots before this runs; with no images it is the
		// empty list.
		adapter = new DetailAapter(context, imageUrls,this.viewPager);
		this.viewPager.setAdapter(adapter);
		this.viewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	//ViewPager图片变化监听事件
	private ViewPager.OnPageChangeListener pageChangeListener = new GameDetailPageChangeListener(this);

	@Override
	public void onResponse(ActionKind.Action action) {
		
	}
}
