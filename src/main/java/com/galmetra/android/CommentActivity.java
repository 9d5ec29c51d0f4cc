/*
 * Shows the comments for one item in a CommentView fragment and offers a static setCount to update
 * the comment count label. start stores the item in a static model before launching.
 * onSaveInstanceState writes the model as JSON together with its class name, and onCreate restores
 * it on recreation before initViews passes it to the fragment. A pull-to-refresh header event is
 * routed to loadComments.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.CommentView;

public class CommentActivity extends BaseActivity implements Action,
        AbPullToRefreshView.OnHeaderRefreshListener {
    public static CommentActivity instance;
    /**
     * Static so that setCount can be called without an instance; it holds the label of the most
     * recently initialised screen, so setCount only works after some screen has run initViews.
     */
    private static TextView countView;
    private TextView titleView;

    /**
     * Starts as an empty BaseModel and is replaced on each start call; it is shared by all
     * instances.
     */
    private static BaseModel model = new BaseModel();

    private CommentView commentView;

    public static void start(Context context, BaseModel item) {
        Intent intent = new Intent(context, CommentActivity.class);
        model = item;
        context.startActivity(intent);
    }

    public static void setCount(String count) {
        countView.setText(count);
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.comment_count);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.comment);

        commentView = new CommentView();
        commentView.setModel(model);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment_fragment, commentView)
                .commit();
    };

    public void loadComments() {

    }

    @Override
    public void onHeaderRefresh(com.galmetra.android.custom.AbPullToRefreshView view) {
        loadComments();
    }

    @Override
    public void execute() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_comment);
        // After recreation the static model may be gone, so it is rebuilt from the "temp" string,
        // as the class saved under "temp_class" (an AppraisalModel by default), before initViews
        // hands it to CommentView.
        if (savedInstanceState != null) {
            model = restoreModel(savedInstanceState, AppraisalModel.class);
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp",
                new com.google.gson.Gson().toJson(model));
        // The class name is saved next to the JSON because model is typed as BaseModel, and Gson
        // needs the concrete class to rebuild it. Null is saved when there is no model.
        outState.putString("temp_class", model == null ? null : model.getClass().getName());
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
}
