/*
 * Shows a grid of images passed in by the launching intent, along with a count taken from the
 * shared ImageUtils.names list. onCreate first sets up the shared ImageFetcher, then reads the
 * "imagelist" extra, and only then builds the views, because initViews hands that list to
 * ImageGridAdapter. The adapter, the selection and click listeners and the handler all receive
 * this activity, so they can reach its fields.
 */
package com.galmetra.android;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.util.ImageGridAdapter;
import com.galmetra.android.util.ImageItem;
import com.galmetra.android.util.ImageFetcher;
import com.galmetra.android.util.ImageUtils;

import java.util.List;

public class ImageGridActivity extends Activity {


    List<ImageItem> imageList;
    GridView gridView;
    ImageGridAdapter imageAdapter;
    LinearLayout bottomButton;
    TextView numberView;    // 被选择的图片的数目
    private TextView titleView;
    private LinearLayout backLayout;
    ImageFetcher imageLoader;

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.album2);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        numberView = (TextView) findViewById(R.id.number);
        gridView = (GridView) findViewById(R.id.gridview);
        // A ColorDrawable of 0 is fully transparent, so tapping a cell shows no selector
        // highlight.
        gridView.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter(this, imageList, handler);
        gridView.setAdapter(imageAdapter);

        // The count comes from the size of ImageUtils.names, not from imageList.
        numberView.setText(new StringBuilder(String.valueOf(ImageUtils.names.size())).toString());
        imageAdapter.setOnSelectListener(new ImageGridSelectionListener(this));
        gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
    }

    /**
     * 外部实现的handler
     */
    Handler handler = new ImageGridHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        //图片加载类初始化
        imageLoader = ImageFetcher.getInstance();
        imageLoader.init(getApplicationContext());
        //返回的图片集合
        imageList = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
        initViews();
        bottomButton = (LinearLayout) findViewById(R.id.bt);
        backLayout.setOnClickListener(new ImageGridBackClickListener(this));
        bottomButton.setOnClickListener(new ImageGridDoneClickListener(this));
    }
}
