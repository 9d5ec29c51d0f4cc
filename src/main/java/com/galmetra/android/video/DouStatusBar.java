/*
 * Builds a stereo status bar in which each half of the view holds a back button (a PicTextView
 * with an icon) and a time label, and the right half repeats the left half shifted by half the
 * width. The constructors create and add the four children once. onLayout, which runs only when
 * the bar's bounds change, first measures the children unconstrained and then places them. Only
 * the left children's measured sizes are read, and they position both halves, so the two copies
 * are assumed to share content size.
 */
package com.galmetra.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.R;

/**
 * 
 * @ClassName: DouStatusBar.java
 * @Description: VR StatusBarView.
 * 
 */
public class DouStatusBar extends ViewGroup {

    private Context               context;
    private int                   height;
    private int                   width;
    private PicTextView           leftBackView;
    private PicTextView           rightBackView;
    private TextView              leftTimeView;
    private TextView              rightTimeView;
    private int                   leftBackWidth;
    private int                   leftBackHeight;
    private int                   rightMargin;
    private int                   timeWidth;
    private int                   timeHeight;
    private int                   spacing;

    public DouStatusBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public DouStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public DouStatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Read as an integer resource and used as a pixel gap between each time label and the
        // right edge of its half.
        spacing = context.getResources().getInteger(R.integer.vr_status_bar_view_spacing);

        // PicTextView is not a TextView or ImageView, so setViewsLayout only gives the back views
        // wrap-content params and adds them.
        leftBackView = new PicTextView(context, true);
        leftBackView.setImage(R.drawable.icon_back);
        leftBackView.setTextSize(12);
        setViewsLayout(leftBackView);
        leftBackView.setVisibility(View.VISIBLE);

        rightBackView = new PicTextView(context, true);
        rightBackView.setImage(R.drawable.icon_back);
        rightBackView.setTextSize(12);
        setViewsLayout(rightBackView);
        rightBackView.setVisibility(View.VISIBLE);

        leftTimeView = new TextView(context);
        // This size is overridden by the pixel dimension that setViewsLayout applies, while the
        // color set after setViewsLayout replaces its default color; moving either call changes
        // the result.
        leftTimeView.setTextSize(12);
        leftTimeView.setText(R.string.vr_time_default_text);
        setViewsLayout(leftTimeView);
        leftTimeView.setVisibility(View.VISIBLE);
        leftTimeView.setTextColor(context.getResources().getColor(R.color.vr_text_unselected));

        rightTimeView = new TextView(context);
        rightTimeView.setTextSize(12);
        rightTimeView.setText(R.string.vr_time_default_text);
        setViewsLayout(rightTimeView);
        rightTimeView.setVisibility(View.VISIBLE);
        rightTimeView.setTextColor(context.getResources().getColor(R.color.vr_text_unselected));
    }

    /**
     * The inherited ViewGroup onMeasure does not measure children, so this is where they get sizes
     * before layout. UNSPECIFIED lets each child report its natural size. The right copies are
     * measured so they have sizes of their own, but only the left sizes are stored.
     */
    private void getViewMeasure() {

        leftBackView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        leftBackWidth = leftBackView.getMeasuredWidth();
        leftBackHeight = leftBackView.getMeasuredHeight();

        leftTimeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        timeWidth = leftTimeView.getMeasuredWidth();
        timeHeight = leftTimeView.getMeasuredHeight();

        rightBackView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        rightTimeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

    }

    /**
     * Styles text children with the default status-bar color and a pixel text size, gives every
     * child wrap-content params and attaches it. Any caller that wants a different size or color
     * must set it after this call.
     */
    private void setViewsLayout(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(context.getResources().getColor(R.color.vr_statusbar_text_default));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(R.dimen.vr_statusbar_textsize));
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(view);
    }

    public PicTextView getLeftBackView() {
        return leftBackView;
    }

    public PicTextView getRightBackView() {
        return rightBackView;
    }

    
    /**
     * Children are repositioned only when the bar's own bounds change, so a later change in a
     * label's text width does not move it until the next bounds change.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {

            width = r - l;
            height = b - t;
            getViewMeasure();

            // left half and right half mirror each other
            int w = width / 2;
            // Centers the back views vertically: with height 40 and back height 20 they span 10 to
            // 30.
            int topLeft = (height - leftBackHeight) / 2;
            int bottomLeft = (height + leftBackHeight) / 2;
            leftBackView.layout(0, topLeft, leftBackWidth, bottomLeft);
            rightBackView.layout(w, topLeft, leftBackWidth + w, bottomLeft);

            // Right-aligns the time label inside each half. With w 500, rightMargin 0, spacing 8
            // and timeWidth 60, the left label spans 432 to 492 and the right one spans 932 to
            // 992.
            int rightRemain = w - rightMargin;
            int endTime = rightRemain - timeWidth - spacing;
            int startTime = rightRemain - spacing;
            int topTime = (height - timeHeight) / 2;
            int bottomTime = (height + timeHeight) / 2;
            leftTimeView.layout(endTime, topTime, startTime, bottomTime);
            rightTimeView.layout(endTime + w, topTime, startTime + w, bottomTime);

        }

    }

}
