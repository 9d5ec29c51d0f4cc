/*
 * Shows a titled card of four game slots, each with a cover image, name and summary, as the only
 * child of a ViewFlipper. Construction inflates the layout, keeps every child view in a field and
 * sizes the four covers from the screen width. bind then writes the title, hides all slots and
 * fills them in list order. Each filled slot becomes visible with a GameClickListener that opens
 * the detail screen for its CommonModel. The cached fields are the only link between these two
 * steps, and both constructors run initViews before bind can be called.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.R;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.HandpickGameModel;
import com.galmetra.android.util.AppUtils;

public class AdapterHindpickGameView extends ViewFlipper {

    /**
     * Slot n uses coverViewN, nameViewN, summaryViewN and itemLayoutN, and is fed from list index
     * n-1.
     */
    private MyImageView coverView1, coverView2, coverView3, coverView4;
    private TextView nameView1, nameView2, nameView3, nameView4;
    private TextView summaryView1, summaryView2, summaryView3, summaryView4;
    private TextView titleView;
    private View rootView;
    private LinearLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4;

    public AdapterHindpickGameView(Context context) {
        super(context);
        initViews();
    }

    public AdapterHindpickGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with a null parent drops the XML root's own layout attributes, so addView
        // below gives it the flipper's default params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_handpick_game_view, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        nameView1 = (TextView) rootView.findViewById(R.id.name1);
        nameView2 = (TextView) rootView.findViewById(R.id.name2);
        nameView3 = (TextView) rootView.findViewById(R.id.name3);
        nameView4 = (TextView) rootView.findViewById(R.id.name4);
        coverView1 = (MyImageView) rootView.findViewById(R.id.cover1);
        coverView2 = (MyImageView) rootView.findViewById(R.id.cover2);
        coverView3 = (MyImageView) rootView.findViewById(R.id.cover3);
        coverView4 = (MyImageView) rootView.findViewById(R.id.cover4);
        summaryView1 = (TextView) rootView.findViewById(R.id.summary1);
        summaryView2 = (TextView) rootView.findViewById(R.id.summary2);
        summaryView3 = (TextView) rootView.findViewById(R.id.summary3);
        summaryView4 = (TextView) rootView.findViewById(R.id.summary4);
        itemLayout1 = (LinearLayout) rootView.findViewById(R.id.linear1);
        itemLayout2 = (LinearLayout) rootView.findViewById(R.id.linear2);
        itemLayout3 = (LinearLayout) rootView.findViewById(R.id.linear3);
        itemLayout4 = (LinearLayout) rootView.findViewById(R.id.linear4);

        // The cast requires cover1's parent to be a LinearLayout. One params object is shared by
        // all four covers, so each gets half the screen width and a 1.7 aspect ratio: a 1080 px
        // screen gives 540 by (int)(540 / 1.7) = 317.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverView1.getLayoutParams();
        params.width = AppUtils.getScreenWidth(getContext()) / 2;
        params.height = (int) (params.width / 1.7);
        coverView1.setLayoutParams(params);
        coverView2.setLayoutParams(params);
        coverView3.setLayoutParams(params);
        coverView4.setLayoutParams(params);
        addView(rootView);
    }

    /**
     * The slot is made visible only after its data is written, and any listener left from an
     * earlier bind is replaced.
     */
    private void bindClick(View itemLayout, CommonModel commonModel) {
        itemLayout.setOnClickListener(new GameClickListener(this, commonModel));
        itemLayout.setVisibility(View.VISIBLE);
    }

    public void bind(HandpickGameModel model) {
        // The title is set outside the try, so it updates even when the list is null or empty. A
        // null model throws here and is not caught.
        titleView.setText(model.title);

        // With fewer than four items the first missing index throws here. Slots filled before it
        // keep the new data, and later slots stay hidden.
        itemLayout1.setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each slot's space, so unfilled slots leave gaps instead
        // of shifting the others.
        itemLayout2.setVisibility(View.INVISIBLE);
        itemLayout3.setVisibility(View.INVISIBLE);
        itemLayout4.setVisibility(View.INVISIBLE);
        try {
            CommonModel commonModel = model.list.get(0);
            nameView1.setText(commonModel.name);
            coverView1.setImage(commonModel.logo_url);
            summaryView1.setText(commonModel.summary);
            bindClick(itemLayout1, commonModel);

            commonModel = model.list.get(1);
            nameView2.setText(commonModel.name);
            coverView2.setImage(commonModel.logo_url);
            summaryView2.setText(commonModel.summary);
            bindClick(itemLayout2, commonModel);

            commonModel = model.list.get(2);
            nameView3.setText(commonModel.name);
            coverView3.setImage(commonModel.logo_url);
            summaryView3.setText(commonModel.summary);
            bindClick(itemLayout3, commonModel);

            commonModel = model.list.get(3);
            nameView4.setText(commonModel.name);
            coverView4.setImage(commonModel.logo_url);
            summaryView4.setText(commonModel.summary);
            bindClick(itemLayout4, commonModel);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
