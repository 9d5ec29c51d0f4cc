package com.galmetra.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.CommentActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.CommentListAdapter;
import com.galmetra.android.callback.CommentCallback;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list for a movie, appraisal or game model. The model's runtime type picks the request
 * fields, the header callback and the source of the comment count.
 */
public class CommentView extends BaseView implements CommentCallback, AbPullToRefreshView.OnFooterLoadListener {
    
    ListView commentListView;
    List<CommentModel> comments = new ArrayList<CommentModel>();
    CommentListAdapter commentAdapter;
    private TextView commentHint;
    private MyCircleImageView userAvatar;
    /**
     * Defaults to a plain BaseModel, which matches none of the type branches. setModel must be
     * called before onCreateView.
     */
    private BaseModel model = new BaseModel();
    private CommentCallback commentCallback;
    private View rootView;
    PreferenceStore sharedPrefs;
    Dialog commentDialog;
    TextView sendButton;
    RelativeLayout blankView;
    private int commentCount = 0;
    AbPullToRefreshView refreshView;
    
    @Override
    protected void lazyLoad() {
    }
    
    /**
     * sendButton is only assigned in showCommentDialog, so the dialog must be shown before this is
     * called.
     */
    final void postComment(String content, boolean showView, boolean useCache) {
        DataRequest streamUtil = new DataRequest();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        params.put("user_id", sharedPrefs.getString("USER_ID"));
        params.put("comment", content);
        params.put("token", sharedPrefs.getString("LOGIN_TOKEN"));
        // The star value is always sent as "1".
        params.put("star", "1"); 
        
        if(model instanceof MovieModel){
            MovieModel movie =(MovieModel) model;
            params.put("page", "1"); 
            params.put("cate_id", movie.cate_id);  
            params.put("item_id", movie.video_id); 
            params.put("type", "1"); 
        }else if(model instanceof AppraisalModel){
            AppraisalModel appraisal =(AppraisalModel) model;
            params.put("cate_id", appraisal.cate_id);  
            params.put("item_id", appraisal.post_id); 
            // Appraisal pages are sent one lower than stored, so page 3 goes out as "2". Movies
            // and games always send "1".
            params.put("page", String.valueOf(appraisal.page - 1)); 
            params.put("type", appraisal.type);
        }else if(model instanceof CommonModel){
            CommonModel common =(CommonModel) model;
            params.put("page", "1"); 
            params.put("cate_id", common.cate_id);  
            params.put("item_id", common.app_id); 
            params.put("type", "2");
        }
        // The button is disabled before the request goes out, so a second tap cannot resend.
        sendButton.setEnabled(false);
        streamUtil.postForListCached(context, ApiUrls.commentAddUrl, params, "ResultModel", showView, useCache,
                null, new CommentViewPublishCallback(this));
    }
    
    private void loadComments(boolean showView, boolean useCache) {
        DataRequest<CommentModel> streamUtil = new DataRequest<CommentModel>();
        net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
        if(model instanceof MovieModel){
            MovieModel movie =(MovieModel) model;
            params.put("cate_id", movie.cate_id);  
            params.put("item_id", movie.video_id); 
            params.put("type", "1"); 
        }else if(model instanceof AppraisalModel){
            AppraisalModel appraisal =(AppraisalModel) model;
            params.put("cate_id", appraisal.cate_id);  
            params.put("item_id", appraisal.post_id);
            params.put("type", appraisal.type);
        }else if(model instanceof CommonModel){
            CommonModel common =(CommonModel) model;
            params.put("cate_id", common.cate_id);  
            params.put("item_id", common.app_id); 
            params.put("type", "2");
        }
        // The page is added after the type fields and comes from page, which execute resets
        // to 1.
        params.put("page", String.valueOf(page)); 
        streamUtil.postForListCached(context, ApiUrls.commentListUrl, params, "CommentModel", showView, useCache,
                null, new CommentLoadCallback(this));
    }
    
    @Override
    public void onFooterLoad(AbPullToRefreshView ptrView) {
        // Loading more reuses refresh, which requests page.
        refresh();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_comment, null);
        stateView.setContent(rootView, this);
        initView();
        return stateView;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause();
    }
    
    public void setModel(BaseModel model) {
        this.model = model;
    }
    
    @Override
    public void onResponse(ActionKind.Action event) {
        refresh();
    }
    
    protected void initView() {
        sharedPrefs = new PreferenceStore(context);
        if(model instanceof MovieModel){
            // The callback is the static instance of the header view that matches the model type;
            // for a plain BaseModel it stays null.
            commentCallback = DetailMovieHeadView.instance;
            MovieModel movie = (MovieModel) model;
            // comment_count must be decimal text; null or non-numeric values throw
            // NumberFormatException here.
            commentCount = Integer.valueOf(movie.comment_count);
        }else if(model instanceof AppraisalModel){
            commentCallback = AppraisalFragmentView.instance;
            AppraisalModel appraisal = (AppraisalModel) model;
            commentCount = Integer.valueOf(appraisal.comment_count);
        }else if(model instanceof CommonModel){
            commentCallback = DetailGameHeadView.instance;
            CommonModel common = (CommonModel) model;
            commentCount = Integer.valueOf(common.comment_count);
        }
        refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
        refreshView.setOnFooterLoadListener(this);
        // Pull-down refresh is off, so only the footer load requests more comments.
        refreshView.setPullRefreshEnable(false);
        View headView = LayoutInflater.from(context).inflate(R.layout.view_write_comment, null);
        userAvatar = (MyCircleImageView) headView.findViewById(R.id.photo);
        commentHint = (TextView) headView.findViewById(R.id.comment);
        blankView = (RelativeLayout) headView.findViewById(R.id.blank_comment);
        
        commentListView = (ListView) rootView.findViewById(R.id.comment_listview);
        commentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        commentAdapter = new CommentListAdapter(context, comments);
        // The header is added before setAdapter and is unselectable.
        commentListView.addHeaderView(headView,null,false);
        commentListView.setAdapter(commentAdapter);
        CommentActivity.setCount(commentCount + "条评论");
        // Zero shows the empty-state text; otherwise a count of 5 shows "已有5条评论，快来评论吧！".
        if(commentCount == 0){
            commentHint.setText(R.string.no_comment1);
        }else{
            commentHint.setText("已有" + commentCount + "条评论，快来评论吧！");
        }
        commentHint.setOnClickListener(new CommentLoginClickListener(this));
        refresh();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The avatar falls back to the default photo when logged out or when no avatar URL is
        // stored.
        if(sharedPrefs.getBoolean("LOGIN_STATE", false)){
            String avatar = sharedPrefs.getString("USER_AVATAR");
            if(!AppUtils.isEmpty(avatar)){
                userAvatar.setImage(avatar);
            }else{
                userAvatar.setImageResource(R.drawable.default_photo);
            }
        }else{
            userAvatar.setImageResource(R.drawable.default_photo);
        }
        AppUtils.onPageResume();
    }
    
    @Override
    public void execute() {
        // The count goes up by one, and the page resets to 1 with the list cleared before
        // reloading, so earlier pages are not kept.
        commentCount += 1;
        page = 1;
        comments.clear();
        commentHint.setText("已有" + commentCount + "条评论，快来评论吧！");
        CommentActivity.setCount(commentCount + "条评论");
        if(model instanceof MovieModel){
            MovieModel movie =(MovieModel) model;
            // Category pages reload with the same cate_id, item id and type pairing that the
            // comment requests use.
            AppDataManager.getInstance().loadCategoryPages(movie.cate_id, movie.video_id, "1");
        }else if(model instanceof AppraisalModel){
            AppraisalModel appraisal =(AppraisalModel) model;
            AppDataManager.getInstance().loadCategoryPages(appraisal.cate_id, appraisal.post_id, appraisal.type);
        }else if(model instanceof CommonModel){
            CommonModel common =(CommonModel) model;
            AppDataManager.getInstance().loadCategoryPages(common.cate_id, common.app_id, "2");
        }
        refresh();
        // The header callback is notified last, after the local count and list are reset.
        commentCallback.execute();
    }
    
    public void refresh(){
        loadComments(false, true);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }
    
    final void showCommentDialog(){
        LayoutInflater inflater = LayoutInflater.from(context);  
        View view = inflater.inflate(R.layout.view_dialog_comment, null);  
        // Each call builds a new dialog and replaces sendButton, so postComment disables the
        // latest dialog's button.
        commentDialog = new Dialog(context, R.style.normal_dialog);
        EditText commentEdit = (EditText) view.findViewById(R.id.comment);
        sendButton = (TextView) view.findViewById(R.id.send);
        
        commentDialog.setContentView(view);
        
        Window dialogWindow = commentDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        commentDialog.show();
        
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
        // Only the width is forced to the full display; the height stays as laid out.
        lp.width = display.getWidth();
        commentDialog.getWindow().setAttributes(lp);
        
        AppUtils.showSoftInput(context, commentEdit);
        sendButton.setOnClickListener(new CommentClickListener(this, commentEdit));
        
    }
    
    public void onRefreshDone(){
        if(refreshView != null){
            refreshView.onFooterLoadFinish();
        }
        // Only the first page swaps the loading layout to content; later pages just finish the
        // footer load.
        if(page == 1){
            stateView.showContentView();
        }
    }
}
