/*
 * An ImageView that loads pictures from URLs through FinalBitmap with image_loading as
 * placeholder. Unlike MyImageView it never sets a scale type, so the one from XML or ImageView's
 * default stays.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmetra.android.R;

import net.tsz.afinal.FinalBitmap;

public class MyImageView2 extends ImageView {

    public MyImageView2(Context context) {
        super(context);
        initViews();
    }

    public MyImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.configLoadingImage(R.drawable.image_loading).configLoadfailImage(R.drawable.image_loading);

    }

    public void setImage(String url) {
        // Each call gets FinalBitmap again and hands it this view and the URL.
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.display(this, url);

    }
}
