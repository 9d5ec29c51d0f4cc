/*
 * Pages through images whose paths are copied from ImageUtils.names, with one MyImageView2 per
 * path. It opens on the page given by the intent's "ID" extra, which defaults to 0. selectedIndex
 * is taken from ImageUtils.counter. The exit, delete and save buttons get listeners that hold this
 * activity. PhotoPagerAdapter serves the image views by index.
 */
package com.galmetra.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.galmetra.android.custom.MyImageView2;
import com.galmetra.android.custom.WrapContentHeightViewPager;
import com.galmetra.android.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：图片单独类
 * 
 */
public class PhotoActivity extends Activity {
	WrapContentHeightViewPager viewPager;
	/** 待显示图片 */
	public List<String> imagePaths = new ArrayList<String>();
	public List<String> selectedPaths = new ArrayList<String>();
	int currentPosition;
	/**
	 * 内部类 方法重写的数据适配类
	 * 
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		private ArrayList<MyImageView2> views;
		private int count;

		public PhotoPagerAdapter(ArrayList<MyImageView2> views) {
			this.views = views;
			// A null list gives a count of 0.
			count = views == null ? 0 : views.size();
		}

		public void setViews(ArrayList<MyImageView2> views) {
			this.views = views;
			count = views == null ? 0 : views.size();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(views.get(position % count), 0);
			} catch (Exception e) {
			}
			return views.get(position % count);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of
			// keeping the existing ones.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			try {
				((ViewPager) container).removeView(views.get(position % count));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void finishUpdate(View container) {
		}

	}

	public int selectedIndex;

	/**
	 * 增加显示图片
	 * 
	 * @param path
	 */
	private void addImageView(String path) {
		// This guard only matters if imageViews has been set to null, because the field starts as
		// an empty list.
		if (imageViews == null)
			imageViews = new ArrayList<MyImageView2>();
		MyImageView2 imageView = new MyImageView2(this);
		imageView.setImage(path);
		imageViews.add(imageView);
	}

	/**
	 * 数据适配类
	 */
	PhotoPagerAdapter pagerAdapter;
	ArrayList<MyImageView2> imageViews = new ArrayList<MyImageView2>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		// Copies the shared paths into this activity's own list, so later changes to imagePaths do
		// not touch ImageUtils.names.
		for (int i = 0; i < ImageUtils.names.size(); i++) { // 遍历ImageUtils存放地址的类
			imagePaths.add(ImageUtils.names.get(i));
		}
		selectedIndex = ImageUtils.counter;
		

		/** 退出 */
		Button exitButton = (Button) findViewById(R.id.photo_bt_exit);
		exitButton.setOnClickListener(new PhotoCloseClickListener(this));
		/** 删除 */
		Button delButton = (Button) findViewById(R.id.photo_bt_del);
		delButton.setOnClickListener(new PhotoDeleteClickListener(this));
		/** 相册 */
		Button enterButton = (Button) findViewById(R.id.photo_bt_enter);
		enterButton.setOnClickListener(new PhotoSaveClickListener(this));

		viewPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
		// pageChangeListener is a field initializer, so it already exists here even though it is
		// declared further down.
		viewPager.setOnPageChangeListener(pageChangeListener); // 绑定页面监控
		

		for (int i = 0; i < imagePaths.size(); i++) { // 将图片路径添加到存放控件集合
			addImageView(imagePaths.get(i));
		}
		// The adapter is built after every view is added, because it caches the count at
		// construction.
		pagerAdapter = new PhotoPagerAdapter(imageViews); // 生成一个适配器，
		viewPager.setAdapter(pagerAdapter); // 将需要动态显示的控件集合加入适配器

		/** 获得传过来的id并显示 */
		int id = getIntent().getIntExtra("ID", 0); // 获取intent中的数据，默认为0
		viewPager.setCurrentItem(id); // 设置显示的页面ID
	} // 初始化方法
	
	
	
	/**
	 * 图片可视页面监听器
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPagerAdapterListenerHolder(this);
	
}
