/*
 * An ImageView that crops pictures and loads them from URLs through FinalBitmap. The image_loading
 * drawable is set as both the loading and the failure placeholder.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmetra.android.R;

import net.tsz.afinal.FinalBitmap;

public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        initViews();
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.configLoadingImage(R.drawable.image_loading).configLoadfailImage(R.drawable.image_loading);
    }

    /**
     * Performs exactly the same steps as setImage.
     */
    public void setGrayImage(String url) {
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.display(this, url);

    }

    public void setImage(String url) {
        // CENTER_CROP is applied again before each load, so a scale type set after construction
        // does not survive it.
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.display(this, url);
    }

}
