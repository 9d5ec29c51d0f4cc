/*
 * An ImageView that loads its picture from a URL through FinalBitmap and crops it to fill the
 * view.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmetra.android.R;

import net.tsz.afinal.FinalBitmap;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
        initViews();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        // The loading placeholder and the failure placeholder are the same drawable.
        finalBitmap.configLoadingImage(R.drawable.image_player_loading).configLoadfailImage(R.drawable.image_player_loading);

    }

    public void setImage(String url) {
        // CENTER_CROP is applied again on every load, so a scale type changed after construction
        // is overridden.
        setScaleType(ScaleType.CENTER_CROP);
        FinalBitmap finalBitmap= FinalBitmap.create(getContext());
        finalBitmap.display(this, url);

    }
}
