/*
 * Inflates the movie category item layout and adds it as the ViewFlipper's only child, keeping
 * references to its cover, name, score and summary views.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.R;

public class AdapterMoiveCateView extends ViewFlipper {

    private View rootView;
    private MyImageView coverView;
    private TextView nameView,scoreView,summaryView;

    public AdapterMoiveCateView(Context context) {
        super(context);
        initViews();
    }

    public AdapterMoiveCateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // A null parent drops the layout root's own layout attributes, so the flipper's default
        // params apply when it is added.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_moive_cate, null);
        coverView= (MyImageView) rootView.findViewById(R.id.cover);
        nameView= (TextView) rootView.findViewById(R.id.name);
        scoreView= (TextView) rootView.findViewById(R.id.score);
        summaryView= (TextView) rootView.findViewById(R.id.summary);

        addView(rootView);
    }


}
