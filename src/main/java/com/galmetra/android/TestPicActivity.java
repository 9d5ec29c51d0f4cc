/*
 * Lists photo albums in a grid. onCreate initializes the shared ImageFetcher with the application
 * context, loads its bucket list, and builds the grid adapter from that list. loadBuckets must run
 * before initViews, because the adapter receives buckets when it is constructed.
 */
package com.galmetra.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.util.ImageBucketAdapter;
import com.galmetra.android.util.ImageFetcher;
import com.galmetra.android.util.PageResult;

import java.util.List;

/**
 * 相册列表界面
 */
public class TestPicActivity extends Activity {
	public static TestPicActivity currentInstance;
	/**
	 * Static and decoded again on every loadBuckets call from icon_addpic_unfocused, so it is
	 * reachable without an instance of this activity.
	 */
	public static Bitmap defaultBitmap;
	
	private LinearLayout backLayout;
	private TextView titleView;
	GridView gridView;
	List<PageResult> buckets;
	ImageBucketAdapter adapter;// 适配器
	ImageFetcher fetcher;

	private void loadBuckets() {
		buckets = fetcher.getBucketList(false);
		defaultBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	private void initViews() {
		currentInstance = this;
		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.album1);
		
		gridView = (GridView) findViewById(R.id.gridview);
		
		adapter = new ImageBucketAdapter(this, buckets);
		gridView.setAdapter(adapter);

		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(new FinishClickListener(this));
		
		gridView.setOnItemClickListener(new ImageGridItemClickListener2(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_bucket);

		fetcher = ImageFetcher.getInstance();
		// The application context is passed, so the singleton fetcher holds no reference to this
		// activity.
		fetcher.init(getApplicationContext());

		loadBuckets();

		initViews();
	}
}
