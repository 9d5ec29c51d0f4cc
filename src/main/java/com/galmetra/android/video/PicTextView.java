/*
 * Composite view that holds an image and a single-line text inside an inner container, with their
 * order fixed at construction. When isPicLeft is true the image is anchored left and the text sits
 * to its right; otherwise the text comes first and the image follows. In both cases the trailing
 * view has a 10-pixel left margin. The public setters forward to the inner views, and
 * setBackgroundColor is redirected to the container.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.util.AppUtils;

/**
 * 
 * @ClassName: PicTextView.java
 * @Description: A Composite Control,with a Image-Label and a TextView.
 * 
 */

public class PicTextView extends RelativeLayout {

    private RelativeLayout container;
    private ImageView      picView;
    private TextView       textView;

    public PicTextView(Context context, boolean isPicLeft) {
        super(context);
        initView(context, isPicLeft);
    }

    private void initView(Context context, boolean isPicLeft) {
        LayoutParams containerParams;
        LayoutParams params1;
        LayoutParams params2;

        container = new RelativeLayout(context);
        picView = new ImageView(context);
        textView = new TextView(context);

        containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);

        container.setLayoutParams(containerParams);

        if (isPicLeft) {
            params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 10);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            // The trailing view's RIGHT_OF rule points to the id given to the leading view (1 or 2
            // here), so the id and the rule must change together.
            picView.setId(1);
            params2.addRule(RelativeLayout.RIGHT_OF, 1);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);
            // leftMargin is in raw pixels, so the gap does not scale with screen density.
            params2.leftMargin = 10;

        } else {
            params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 10);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);

            textView.setId(2);
            params1.addRule(RelativeLayout.RIGHT_OF, 2);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.leftMargin = 10;
        }

        picView.setLayoutParams(params1);
        textView.setLayoutParams(params2);
        // Text is capped at a third of the screen width, kept to one line and ellipsized in the
        // middle, so long text loses its middle characters while the start and end stay visible.
        textView.setMaxWidth(AppUtils.getScreenWidth(getContext()) / 3);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        container.addView(picView);
        container.addView(textView);
        addView(container);

    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Colors the inner container rather than this view, so the container's color is what shows.
     */
    @Override
    public void setBackgroundColor(int color) {
        container.setBackgroundColor(color);
    }

    public void setImage(int picid) {
        picView.setImageResource(picid);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden image takes no space.
     */
    public void setImageVisible(boolean isVisible) {
        if (isVisible) {
            picView.setVisibility(View.VISIBLE);
        } else {
            picView.setVisibility(View.GONE);
        }
    }

    public void setText(String str) {
        textView.setText(str);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * The single-argument form takes scaled pixels.
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }
}
