/*
 * An ImageView that loads a cropped picture from a URL through FinalBitmap. The image2_loading
 * drawable is set as both the loading and the failure placeholder.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmetra.android.R;

import net.tsz.afinal.FinalBitmap;

public class MyIconImageView extends ImageView {

    public MyIconImageView(Context context) {
        super(context);
        initViews();
    }

    public MyIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.configLoadingImage(R.drawable.image2_loading).configLoadfailImage(R.drawable.image2_loading);

    }

    public void setImage(String url) {
        // CENTER_CROP is set again before each load, overriding any scale type applied after
        // construction.
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.display(this, url);

    }
}
