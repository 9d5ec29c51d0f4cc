/*
 * Shows a MovieCateView fragment for a model that start() passes in through a static field rather
 * than the intent. The title comes from HandpickVideoModel.title or CateModel.cate_name; any other
 * model leaves it unset. On save, the model is written as JSON together with its class name, and
 * on recreation restoreModel rebuilds it before initViews reads it.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.HandpickVideoModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.MovieCateView;

public class MovieCateActivity extends BaseActivity {
    private TextView titleView;


    private MovieCateView cateView;
    /**
     * Static, so every instance shares it. start() sets it just before launching. The default
     * BaseModel matches neither subclass, so no title is set.
     */
    private static BaseModel model = new BaseModel();

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        if (model instanceof HandpickVideoModel) {
            HandpickVideoModel handpickVideoModel = (HandpickVideoModel) model;
            titleView.setText(handpickVideoModel.title);
        } else if (model instanceof CateModel) {
            CateModel cateModel = (CateModel) model;
            titleView.setText(cateModel.cate_name);
        }
        cateView = new MovieCateView();
        cateView.setModel(model);
        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved, without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.view_movie_cate_fragment, cateView).commitAllowingStateLoss();
    }

    public static void start(Context context, BaseModel model) {
        Intent intent = new Intent(context, MovieCateActivity.class);
        MovieCateActivity.model = model;
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_cate);
        // The model is restored before initViews, because initViews reads it for the title and the
        // fragment.
        if (savedInstanceState != null) {
            model = restoreModel(savedInstanceState, BaseModel.class);
        }
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.onPageResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp", new com.google.gson.Gson().toJson(model));
        // The class name is stored next to the JSON so the concrete subclass can be rebuilt. It is
        // stored as null when model is null.
        outState.putString("temp_class", model == null ? null : model.getClass().getName());
    }
}
