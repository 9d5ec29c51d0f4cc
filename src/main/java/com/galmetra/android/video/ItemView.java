/*
 * Builds a menu tile with an image above a caption. The pair sits in an inner layout pinned to the
 * bottom center of an outer layout of fixed size. All sizes are read once from shared preferences
 * at construction, so those preferences must be written before any tile is created, and later
 * edits do not reach existing tiles. setSelect switches between full-size content on a rounded
 * background and 90% content on a plain color, and changes the caption color with it.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.CustomImageView;

public class ItemView extends RelativeLayout {
    private CustomImageView   iconView;
    private TextView          titleView;
    private int               scaledWidth;
    private int               scaledHeight;
    private RelativeLayout    outerLayout;
    private RelativeLayout    innerLayout;
    private LayoutParams      iconParams;
    private LayoutParams      titleParams;
    private LayoutParams      innerParams;
    private LayoutParams      outerParams;
    private int               iconWidth;
    private int               iconHeight;
    private int               imageHeight;
    private int               textHeight;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Missing keys give 0, which makes every part of the tile zero-sized.
        SharedPreferences sp = context.getSharedPreferences("player_perference",
                Context.MODE_PRIVATE);
        iconWidth = sp.getInt("icon_width", 0);
        imageHeight = sp.getInt("icon_img_height", 0);
        textHeight = sp.getInt("icon_txt_height", 0);
        iconHeight = sp.getInt("icon_height", 0);

        // The unselected size is 90%, truncated by the int cast: an iconWidth of 205 gives 184.
        scaledWidth = (int) (iconWidth * 0.9f);
        scaledHeight = (int) (imageHeight * 0.9f);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        outerLayout = new RelativeLayout(context);
        innerLayout = new RelativeLayout(context);

        iconView = new CustomImageView(context);
        // Id 1 is what the caption's BELOW rule points to. It must stay unique within innerLayout.
        iconView.setId(1);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconParams = new LayoutParams(scaledWidth, scaledHeight);
        iconView.setLayoutParams(iconParams);

        titleView = new TextView(context);
        titleParams = new LayoutParams(scaledWidth, textHeight);
        titleParams.addRule(BELOW, 1);
        titleView.setLayoutParams(titleParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.vr_text_unselected));
        titleView.setTextSize(10);
        titleView.setMaxLines(2);
        // The loop covers only attributes actually set in XML. A missing or zero image resource
        // falls back to the launcher icon. A title that is a resource reference is resolved to its
        // text, and otherwise the raw string is used.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
            case 2: // image attribute
                int iconRes = typedArray.getResourceId(attr, 0);
                iconView.setImageResource(iconRes > 0 ? iconRes : R.drawable.ic_launcher);
                break;
            case 0: // title attribute
                int txtId = typedArray.getResourceId(attr, 0);
                titleView.setText(txtId > 0 ? typedArray.getResources().getText(txtId) : typedArray
                        .getString(attr));
                break;
            }
        }

        innerLayout.addView(iconView);
        innerLayout.addView(titleView);
        // Because the inner layout wraps its content and sits at bottom center, the 90% unselected
        // content leaves a margin at the top and sides of the outer iconWidth by iconHeight box.
        innerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerParams.addRule(ALIGN_PARENT_BOTTOM);
        innerParams.addRule(CENTER_HORIZONTAL);
        innerLayout.setLayoutParams(innerParams);

        outerParams = new LayoutParams(iconWidth, iconHeight);
        outerLayout.addView(innerLayout);
        outerLayout.setLayoutParams(outerParams);

        addView(outerLayout);
        // Recycled only after every attribute has been read, since the array cannot be used
        // afterward.
        typedArray.recycle();
    }

    public CustomImageView getIv() {
        return iconView;
    }

    public void setImage(Bitmap image) {
        iconView.setImageBitmap(image);
    }

    public void setImage(String url) {
        iconView.setImage(url);
    }

    public void setImageDrawable(int id) {
        iconView.setImageDrawable(getResources().getDrawable(id));
    }

    /**
     * Each branch builds new LayoutParams, so the BELOW rule has to be added again or the caption
     * would overlap the image at the top. The background is set only here, so a tile has none
     * until setSelect is first called.
     */
    public void setSelect(boolean flag) {
        if (flag) {
            outerLayout.setBackgroundResource(R.drawable.fillet_palyer);

            iconParams = new LayoutParams(iconWidth, imageHeight);
            iconView.setLayoutParams(iconParams);
            titleParams = new LayoutParams(iconWidth, textHeight);
            titleParams.addRule(BELOW, 1);
            titleView.setLayoutParams(titleParams);
            titleView.setTextColor(getResources().getColor(R.color.vr_text_selected));

        } else {
            outerLayout.setBackgroundColor(getResources().getColor(R.color.vr_icon_bg));
            iconParams = new LayoutParams(scaledWidth, scaledHeight);
            iconView.setLayoutParams(iconParams);
            titleParams = new LayoutParams(scaledWidth, textHeight);
            titleParams.addRule(BELOW, 1);
            titleView.setLayoutParams(titleParams);
            titleView.setTextColor(getResources().getColor(R.color.vr_text_unselected));

        }
    }

    public void setText(String title) {
        titleView.setText(title);
    }
}
