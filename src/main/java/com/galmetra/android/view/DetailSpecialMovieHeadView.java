/*
 * Shows the header of a special-movie detail screen: cover, score, play and follow counts, topic
 * details, the user's own star rating, and controls for collecting, following the topic,
 * commenting, playing and caching the video. The constructors inflate the header and wire its
 * listeners. bindMovie then applies saved state through refreshState and fills the text from a
 * detail request. Rating, collect and follow update the views at once and send their request one
 * second later through one shared delayTimer, so a newer action of any of these kinds cancels a
 * pending one. Saved state lives in PreferenceStore and cached downloads in MovieCacheDBHelper.
 */
package com.galmetra.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galmetra.android.CommentActivity;
import com.galmetra.android.DetailSpecialMovieActivity;
import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.listener.CommentPostedListener;
import com.galmetra.android.listener.VoidCallback;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.RatingLabels;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.video.cache.MovieCacheDBHelper;
import com.galmetra.android.video.cache.CacheManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxParams;

/**
 * A ViewFlipper that holds the inflated header as a child. It is the click listener for the wired
 * controls and a CommentPostedListener, so a posted comment updates the counts shown here.
 */
public class DetailSpecialMovieHeadView extends ViewFlipper implements View.OnClickListener,CommentPostedListener{
    TextView nameText;
    TextView companyText;
    TextView playCountText;
    TextView followCountText;
    TextView totalPlayText;
    TextView videoNumberText;
    TextView titleText;
    TextView summaryText;
    TextView videoScoreText;
    private TextView commentScoreText;
    TextView commentCountText;
    TextView commentNumberText;  
    RatingBar videoRatingBar;
    private RatingBar commentRatingBar;  
    private TextView ratingLevelText;    
    TextView commentView;
    MyCircleImageView logo;
    ImageView definitionIcon; 
    MyImageView coverImage;
    MyImageView viewLayoutImage;
    
    private LinearLayout commentLayout;
    private ImageView videoPlayIcon;   
    private MyCircleImageView userPhoto;   
    private ImageView attentionSureIcon;
    private ImageView attentionCancelIcon;
    private LinearLayout collectCancelLayout;
    private LinearLayout collectSureLayout;
    private LinearLayout downloadYesLayout;
    private LinearLayout downloadNoLayout;
    
    /**
     * The model handed to bindMovie. Its ids build the detail request, key the saved collect,
     * follow and rating lookups, and fill the follow requests. Until bindMovie runs it is an empty
     * MovieModel.
     */
    MovieModel currentModel = new MovieModel();  
    private String ratingLevel;
    /**
     * The server's detail, replaced by the first item of a successful detail response. Collect,
     * comment, rating, play and download read their ids and URLs from here, so before the response
     * arrives they see an empty model.
     */
    MovieModel movieModel = new MovieModel();

    /**
     * Parsed from the response's comment_count, then raised by one locally each time
     * onCommentPosted runs.
     */
    int commentCount;
    /**
     * Seeded from topic.follow_count and moved up or down by one on each follow toggle, without
     * asking the server again.
     */
    int followCount = 0;
    private RelativeLayout imageLayout;
    private RelativeLayout coverLayout;
    PreferenceStore preferences;
    /**
     * Shared debounce timer for the rating, collect and follow requests. Each of those actions
     * cancels whatever is pending before scheduling its own task, and the task nulls the field
     * once it has posted.
     */
    private Timer delayTimer;
    
    private View headerView;
    /**
     * Passed to the detail, rating and follow requests. It stays null when the XML constructor is
     * used.
     */
    private NetworkErrorAndDownloadingView loadingView;
      
    
    /**
     * Layout-inflation constructor. It leaves loadingView null, so requests that take it receive
     * null.
     */
    public DetailSpecialMovieHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DetailSpecialMovieHeadView(Context context, NetworkErrorAndDownloadingView loadingView) {
        super(context);    
        this.loadingView = loadingView;
        initViews();
    }

    /**
     * Calls refreshState first, so saved collect, follow, rating and download state shows before
     * the network answers. Then it posts the five ids from the given model. On success it fills
     * every text field from the first returned item. An empty list, a failure or no network each
     * switch the parent's state view to the network-error screen, if
     * DetailSpecialMovieView.instance is set.
     */
    public final void bindMovie(MovieModel currentModel){
        this.currentModel = currentModel;
        refreshState();       
        
        DataRequest<MovieModel> httpRequest = new DataRequest<MovieModel>();  
        AjaxParams ajaxParams = new AjaxParams();
        
        ajaxParams.put("type", this.currentModel.type);
        ajaxParams.put("topic_id", this.currentModel.topic_id);
        ajaxParams.put("brand_id", this.currentModel.brand_id);
        ajaxParams.put("cate_id", this.currentModel.cate_id);
        ajaxParams.put("video_id", this.currentModel.video_id);
        httpRequest.postForListCached(getContext(), ApiUrls.videoDetailUrl, ajaxParams, "MovieModel", false, true, loadingView,
                new DataRequest.ListCallback<MovieModel>() {

            @Override
            public void onSuccessList(List<MovieModel> models) {
                // An empty result counts as an error, the same as a failed request.
                if (models.size() >0) {
                    movieModel = models.get(0);
                    MovieModel model = movieModel; 
                    nameText.setText(model.name);    
                    coverImage.setImage(model.img);
                    
                    // The rating string is halved for the bar and shown whole in the text. For
                    // example, "8.6" sets the bar to 4.3 and the text to "8.6分". Float.valueOf
                    // throws NumberFormatException when the string isn't numeric.
                    videoRatingBar.setRating(Float.valueOf(model.rating)/2.0f);     
                    videoScoreText.setText(Float.valueOf(model.rating)+"分");
                    playCountText.setText(AppUtils.formatCount(model.play_count)+"人观看");                
                    
                    commentNumberText.setText("("+model.rating_user_count+"人评分)");
                    
                    logo.setImage(model.topic.logo);
                    companyText.setText(model.topic.name);
                    followCountText.setText(""+model.topic.follow_count);   
                    // Integer.valueOf needs a plain integer string here. The parsed value becomes
                    // the counter that the follow buttons adjust.
                    followCount = Integer.valueOf(model.topic.follow_count);
                    
                    totalPlayText.setText(""+ AppUtils.formatCount(model.topic.play_count));         
                    videoNumberText.setText(""+ model.topic.item_count);
                    
                    titleText.setText(model.summary);    
                    summaryText.setText(model.content);                
                        
                    // Zero shows the no-comment string. Any other count shows a prompt with the
                    // number, so 5 gives "已有5条评论，快来评论吧！". The count label below shows "5条评论".
                    commentCount = Integer.valueOf(model.comment_count);
                    if (commentCount == 0) {
                        commentView.setText(R.string.no_comment1);
                    }else {
                        commentView.setText("已有"+commentCount+"条评论，快来评论吧！");                        
                    }
                    commentCountText.setText(""+commentCount+"条评论");                
                    
                    // The definition code picks the quality badge: 1 is HD, 2 is 1080 and 3 is 2K.
                    // An empty value or any other number clears the badge to transparent.
                    if (AppUtils.isEmpty(model.definition)){   
                        definitionIcon.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    }else {
                        switch (Integer.valueOf(model.definition)) {
                        case 1:
                            definitionIcon.setBackgroundResource(R.drawable.vedio_icon_hd);
                            break;
                        case 2:
                            definitionIcon.setBackgroundResource(R.drawable.vedio_icon_1080);
                            break;
                        case 3:
                            definitionIcon.setBackgroundResource(R.drawable.vedio_icon_2k);
                            break;
    
                        default:
                            definitionIcon.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                            break;
                        }   
                    }
                    
                    // The content view is revealed only after every field has been filled.
                    if (DetailSpecialMovieView.instance != null) {
                        DetailSpecialMovieView.instance.stateView.showContentView();
                    }
                    
                    // The blurred background and the parent's title bar are bound to
                    // viewLayoutImage. The image comes from the bound model's img, not from the
                    // response.
                    AppUtils.bindBackground(getContext(), viewLayoutImage, DetailSpecialMovieActivity.titleLayout);
                    viewLayoutImage.setImage(currentModel.img);
                }else {
                    if (DetailSpecialMovieView.instance != null) {
                        DetailSpecialMovieView.instance.stateView.showNetworkError();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                if (DetailSpecialMovieView.instance != null) {
                    DetailSpecialMovieView.instance.stateView.showNetworkError();
                }
            }

            @Override
            public void onNoNetwork() {
                if (DetailSpecialMovieView.instance != null) {
                    DetailSpecialMovieView.instance.stateView.showNetworkError();
                }
            }
            
        });
        
    }
    
    
    
    /**
     * Set in initViews to the most recently built header, so other classes can reach the live
     * header statically. blankCommentLayout below is overwritten in the same way on each
     * construction.
     */
    public static DetailSpecialMovieHeadView instance;
    public static RelativeLayout blankCommentLayout;
    /**
     * Must run before bindMovie or refreshState, because both dereference the views and
     * preferences assigned here. The casts to LinearLayout.LayoutParams below rely on image_layout
     * and cover_layout sitting directly inside LinearLayouts in the inflated layout.
     */
    private void initViews() {   
        instance = this;
        preferences = new PreferenceStore(getContext());   
        
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_special_movie_header, null);
        viewLayoutImage = (MyImageView) headerView.findViewById(R.id.view_layout_image);
        imageLayout = (RelativeLayout) headerView.findViewById(R.id.image_layout);
        coverLayout = (RelativeLayout) headerView.findViewById(R.id.cover_layout);
        
        nameText = (TextView) headerView.findViewById(R.id.name);
        companyText = (TextView) headerView.findViewById(R.id.company_name);
        playCountText = (TextView) headerView.findViewById(R.id.play_time);
        followCountText = (TextView) headerView.findViewById(R.id.attention_time);
        totalPlayText = (TextView) headerView.findViewById(R.id.play_time_total);
        videoNumberText = (TextView) headerView.findViewById(R.id.video_number);        
        titleText = (TextView) headerView.findViewById(R.id.title);
        summaryText = (TextView) headerView.findViewById(R.id.surmmary);
        videoScoreText = (TextView) headerView.findViewById(R.id.video_score);
        ratingLevelText = (TextView) headerView.findViewById(R.id.comment_text);
        commentNumberText = (TextView) headerView.findViewById(R.id.comment_number);        
        commentScoreText = (TextView) headerView.findViewById(R.id.comment_score);
        commentCountText = (TextView) headerView.findViewById(R.id.comment_count);        
        commentView = (TextView) headerView.findViewById(R.id.comment);
        commentView.setOnClickListener(this);
        
        attentionSureIcon = (ImageView) headerView.findViewById(R.id.attention_sure); 
        attentionSureIcon.setOnClickListener(this);
        attentionCancelIcon = (ImageView) headerView.findViewById(R.id.attention_cancel);      
        attentionCancelIcon.setOnClickListener(this);  
        definitionIcon = (ImageView) headerView.findViewById(R.id.definition);
        videoPlayIcon = (ImageView) headerView.findViewById(R.id.video_play);
        videoPlayIcon.setOnClickListener(this);
        coverImage = (MyImageView) headerView.findViewById(R.id.cover);
        viewLayoutImage = (MyImageView) headerView.findViewById(R.id.view_layout_image);
        userPhoto = (MyCircleImageView) headerView.findViewById(R.id.photo);    
        logo = (MyCircleImageView) headerView.findViewById(R.id.logo);
        collectCancelLayout = (LinearLayout) headerView.findViewById(R.id.collcet_cancel_layout);
        collectCancelLayout.setOnClickListener(this);
        collectSureLayout = (LinearLayout) headerView.findViewById(R.id.collcet_sure_layout);
        collectSureLayout.setOnClickListener(this);
        downloadYesLayout = (LinearLayout) headerView.findViewById(R.id.download_yes_layout);
        downloadYesLayout.setOnClickListener(this);
        downloadNoLayout = (LinearLayout) headerView.findViewById(R.id.download_no_layout);
        downloadNoLayout.setOnClickListener(this);
            
        commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        videoRatingBar = (RatingBar) headerView.findViewById(R.id.video_ratingbar);
        commentRatingBar = (RatingBar) headerView.findViewById(R.id.comment_ratingbar);
        // an indicator-only rating bar means the user is not logged in
        commentRatingBar.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // refreshState makes the bar indicator-only when logged out, so a touch opens the
                // login screen. Returning false lets the bar still receive the event.
                if (commentRatingBar.isIndicator()) {
                    LoginActivity.start(getContext());
                }
                return false;
            }
        });
        imageLayout = (RelativeLayout) headerView.findViewById(R.id.image_layout);
        blankCommentLayout = (RelativeLayout) headerView.findViewById(R.id.blank_comment);
        // The image area takes a fixed fraction of the screen height: 150/307 on large screens,
        // otherwise 137/307. On a 1920 px screen, integer division gives 938 or 856 px.
        if (AppUtils.isLargeScreen()) {
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            layoutParams.height = AppUtils.getScreenHeight(getContext())*150/307;
                
            imageLayout.setLayoutParams(layoutParams);
        }else {
            android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            layoutParams.height = AppUtils.getScreenHeight(getContext())*137/307;
               
            imageLayout.setLayoutParams(layoutParams);
        }
        
        // The cover is 267/360 of the screen width and keeps a 267:151 aspect ratio. A 360 px wide
        // screen gives 267 by 151 px.
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) coverLayout.getLayoutParams();
        layoutParams.width = (int) (AppUtils.getScreenWidth(getContext())*267.0f/360.0f);
        layoutParams.height = (int) (layoutParams.width*151.0f/267.0f);        
        coverLayout.setLayoutParams(layoutParams);                 
        commentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {            
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {
                // The bar works in stars and the score text doubles them, so 3.5 stars shows
                // "7.0分". The fromUser flag isn't checked, so the same steps run for any rating
                // change.
                final String rateValue = String.valueOf(2*rating);
                commentScoreText.setText(rateValue+"分");
                
                // On the first change since refreshState, the displayed rater count goes up by one
                // when the server gave one, so "12" becomes "(13人评分)". If rating_user_count is
                // empty, hasRated stays false and the next change tries again. Later changes only
                // refresh the level label.
                if (!hasRated) {                    
                    if (!AppUtils.isEmpty(movieModel.rating_user_count)) {
                        hasRated = true;
                        showRatingLevel(rating);
                        commentNumberText.setText("("+(Integer.valueOf(movieModel.rating_user_count)+1)+"人评分)");
                    }
                }else {
                    showRatingLevel(rating);
                }
                
                // Because this timer is shared, cancelling here also drops a collect or follow
                // request still waiting out its second.
                if (delayTimer != null) {  
                    delayTimer.cancel();
                    delayTimer = null;
                } 
                
                // submit the rating after one second without further changes
                delayTimer = new Timer();
                // After 1000 ms without another change, this runs on the Timer's background
                // thread. It saves the star value, not the doubled score, under COMMENT_VIDEO and
                // the bound video id, where refreshState reads it back. The save happens before
                // the request, and the request's callbacks do nothing with the result.
                delayTimer.schedule(new TimerTask(){ 
                    @Override  
                    public void run() { 
                    //--------------------------------存偏好--------------------------------
                        preferences.putString("COMMENT_VIDEO", currentModel.video_id, String.valueOf(rating));
                        
                        DataRequest<ResultModel> httpRequest = new DataRequest<ResultModel>();
                        AjaxParams ajaxParams = new AjaxParams();
                        
                        ajaxParams.put("cate_id", movieModel.cate_id);
                        ajaxParams.put("video_id", movieModel.video_id);
                        ajaxParams.put("rating", String.valueOf(rating));                        
                        ajaxParams.put("user_id", preferences.getString("USER_ID"));
                        ajaxParams.put("token", preferences.getString("LOGIN_TOKEN"));
                        
                        httpRequest.postForListCached(getContext(), ApiUrls.rateVideoUrl, ajaxParams, "ResultModel",false,false, loadingView,
                                new DataRequest.ListCallback<ResultModel>() {
                            @Override
                            public void onSuccessList(List<ResultModel> models) {
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                            }

                            @Override
                            public void onNoNetwork() {
                            }
                        });           
                        // Timer.cancel called from inside its own task lets this run finish and
                        // then ends the timer thread. Nulling the field tells the next action
                        // there is nothing pending.
                        if (delayTimer!=null) {  
                            delayTimer.cancel();
                            delayTimer=null;  
                        }
                    }  
                }, 1000);
            }
        });
        addView(headerView);
    }
    
    /**
     * True once the rater count has been bumped for this user. refreshState sets it to true when a
     * saved score exists and to false otherwise.
     */
    private boolean hasRated = false;
    /**
     * Kept in fields so the comment request's callbacks can dismiss the dialog and re-enable the
     * send button.
     */
    Dialog commentDialog;
    TextView sendButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // refreshState shows this layout when a collection id is stored, so a click removes the
        // collection. The UI flips and a toast shows at once, and the delete request goes out a
        // second later. The failure callbacks leave the UI flipped.
        case R.id.collcet_sure_layout:
            if (preferences.getBoolean("LOGIN_STATE", false)) {
                collectCancelLayout.setVisibility(View.VISIBLE);
                collectSureLayout.setVisibility(View.GONE);
                
                ToastUtil.showToast(getContext(), R.string.collect_cancel);  
                
                if (delayTimer != null) {  
                    delayTimer.cancel();
                    delayTimer = null;
                } 
                
                delayTimer = new Timer();
                delayTimer.schedule(new TimerTask(){ 
                    @Override  
                    public void run() { 
                        DataRequest<ResultModel> httpRequest = new DataRequest<ResultModel>();
                        AjaxParams ajaxParams = new AjaxParams();
                        
                        ajaxParams.put("token", preferences.getString("LOGIN_TOKEN"));
                        ajaxParams.put("user_id", preferences.getString("USER_ID"));
                        ajaxParams.put("type", "1");
                        // Sends the collection id that the add-success path stored for this
                        // category and video.
                        ajaxParams.put("collection_ids", preferences.getCompositeString("COLLECT_VIDEO", movieModel.cate_id, movieModel.video_id));
                        
                        httpRequest.postForListCached(getContext(), ApiUrls.deleteCollectionUrl, ajaxParams, "ResultModel",false,false, null,
                                new DataRequest.ListCallback<ResultModel>() {
                            @Override
                            public void onSuccessList(List<ResultModel> models) {
                                // Dropping the stored id makes refreshState show the video as not
                                // collected. The type-"1" list's first page is then reloaded.
                                preferences.removeCompositeString("COLLECT_VIDEO", movieModel.cate_id, movieModel.video_id);
                                AppDataManager.getInstance();
                                AppDataManager.getInstance().loadTypeListPages("1");
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                            }

                            @Override
                            public void onNoNetwork() {
                                
                            }
                        }); 
                        
                        if (delayTimer!=null) {  
                            delayTimer.cancel();  
                            delayTimer=null;  
                        }
                    }  
                }, 1000);
            }else {
                LoginActivity.start(getContext());
            }
            break;
        // Adds the video to the collection after the shared one-second delay. The success path
        // below stores the id the server returns, which a later removal sends.
        case R.id.collcet_cancel_layout:
            if (preferences.getBoolean("LOGIN_STATE", false)) {
                collectCancelLayout.setVisibility(View.GONE);
                collectSureLayout.setVisibility(View.VISIBLE);
                
                ToastUtil.showToast(getContext(), R.string.collect_already);   
                
                if (delayTimer != null) {  
                    delayTimer.cancel();
                    delayTimer = null;
                } 
                
                delayTimer = new Timer();
                delayTimer.schedule(new TimerTask(){ 
                    @Override  
                    public void run() { 
                        DataRequest<CollectMovieModel> httpRequest = new DataRequest<CollectMovieModel>();
                        AjaxParams ajaxParams = new AjaxParams();
                        
                        ajaxParams.put("user_id", preferences.getString("USER_ID"));
                        ajaxParams.put("token", preferences.getString("LOGIN_TOKEN"));
                        ajaxParams.put("type", "1");
                        ajaxParams.put("item_id", movieModel.video_id);
                        ajaxParams.put("cate_id", movieModel.cate_id);
                        
                        httpRequest.postForListCached(getContext(), ApiUrls.addCollectionUrl, ajaxParams, "CollectMovieModel",false,false, null,
                                new DataRequest.ListCallback<CollectMovieModel>() {
                            @Override
                            public void onSuccessList(List<CollectMovieModel> models) {
                                // An empty add response is ignored. Its first entry's
                                // collection_id is stored so a later removal can send it.
                                if (models.isEmpty()) {
                                    return;
                                }
                                CollectMovieModel collectMovieModel = models.get(0);                                
                                preferences.putCompositeString("COLLECT_VIDEO", movieModel.cate_id, movieModel.video_id, collectMovieModel.collection_id);
                                
                                AppDataManager.getInstance();
                                AppDataManager.getInstance().loadTypeListPages("1");
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                            }

                            @Override
                            public void onNoNetwork() {
                            }
                        });
                        
                        if (delayTimer!=null) {  
                            delayTimer.cancel();  
                            delayTimer=null;  
                        }
                    }  
                }, 1000);
            }else {
                LoginActivity.start(getContext());
            }
            break;
        // Writes the locally counted comments into the model, so CommentActivity sees comments
        // posted from this header.
        case R.id.comment_layout: 
            movieModel.comment_count = String.valueOf(commentCount);
            CommentActivity.start(getContext(), movieModel);
            break;     
        // Mirrors the touch handler: while the bar is indicator-only, the user is sent to log in.
        case R.id.comment_ratingbar:
            if (commentRatingBar.isIndicator()) {
                LoginActivity.start(getContext());
            }
            break;
        case R.id.comment:
            if (preferences.getBoolean("LOGIN_STATE", false)) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_comment, null);
                commentDialog = new Dialog(getContext(), R.style.normal_dialog);
            
                final EditText text =(EditText)view.findViewById(R.id.comment);
                sendButton = (TextView)view.findViewById(R.id.send);
        
                commentDialog.setContentView(view);
                // The dialog is pinned to the bottom. Its width is set to the display width after
                // show(). The cast needs this view to have been created with an Activity context.
                commentDialog.getWindow().setGravity(Gravity.BOTTOM);
                commentDialog.show();
            
                Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay(); 
                WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();  
                p.width = display.getWidth();                
                commentDialog.getWindow().setAttributes(p);  
            
                AppUtils.showSoftInput(getContext(), text);
                sendButton.setOnClickListener(new OnClickListener() {      
                    @Override
                    public void onClick(View v) {
                        String content = text.getText().toString();
                        content = AppUtils.filterText(getContext(), content);
                        // The filtered text must be non-empty, and so must the raw field.
                        // Otherwise a toast asks for a comment.
                        if ("".equals(content)||0 >= text.length()) {
                            ToastUtil.showToast(getContext(), "请填写评论！");
                        }else {
                            // The click is ignored silently until the detail response has supplied
                            // both ids.
                            if (AppUtils.isEmpty(movieModel.cate_id)||AppUtils.isEmpty(movieModel.video_id)) {
                                return;
                            }
                            DataRequest<ResultModel> httpRequest = new DataRequest<ResultModel>();
                            AjaxParams ajaxParams = new AjaxParams();
                            
                            ajaxParams.put("user_id", preferences.getString("USER_ID"));
                            ajaxParams.put("token", preferences.getString("LOGIN_TOKEN"));
                            ajaxParams.put("type", "1");
                            ajaxParams.put("cate_id", movieModel.cate_id);
                            ajaxParams.put("item_id", movieModel.video_id);
                            ajaxParams.put("comment", content);
                            ajaxParams.put("star", "1");
                            ajaxParams.put("page", "1");
                            
                            // Disabled so repeated taps can't post twice. Every callback
                            // re-enables it, and on failure the dialog stays open with the typed
                            // text.
                            sendButton.setEnabled(false);
                            httpRequest.postForListCached(getContext(), ApiUrls.commentAddUrl, ajaxParams, "ResultModel",true,false, null,
                                    new DataRequest.ListCallback<ResultModel>() {
                                @Override
                                public void onSuccessList(List<ResultModel> models) {
                                    sendButton.setEnabled(true);
                                    commentDialog.dismiss();
                                    // Reuses the listener method, so a comment posted here bumps
                                    // the counts and refreshes pages the same way.
                                    onCommentPosted();
                                    Toast.makeText(getContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(Throwable error, int errorNo, String strMsg) {
                                    sendButton.setEnabled(true);
                                }

                                @Override
                                public void onNoNetwork() {
                                    sendButton.setEnabled(true);
                                }
                            }); 
                        }
                    }
                });
            }else {
                LoginActivity.start(getContext());
            }
            break;
        // refreshState shows this icon when ATTENTION_VIDEO is stored for the topic, so a click
        // unfollows. The count drops by one at once, for example 120 to 119, and the request
        // follows after the shared delay.
        case R.id.attention_sure:
            if (preferences.getBoolean("LOGIN_STATE", false)) {
                attentionCancelIcon.setVisibility(View.VISIBLE);
                attentionSureIcon.setVisibility(View.GONE);
                
                followCount--;
                followCountText.setText(""+AppUtils.formatCount(String.valueOf(followCount)));
                
                ToastUtil.showToast(getContext(), R.string.collect_cancel);
                
                if (delayTimer != null) {  
                    delayTimer.cancel();
                    delayTimer = null;
                } 
                
                delayTimer = new Timer();
                delayTimer.schedule(new TimerTask(){ 
                    @Override  
                    public void run() { 
                        // Action "2" means unfollow. The success branch tests this constant, so it
                        // removes the stored topic entry. With "1", it would store topic_id under
                        // the type and topic key.
                        final String action = "2";
                        DataRequest<ResultModel> httpRequest = new DataRequest<ResultModel>();
                        AjaxParams ajaxParams = new AjaxParams();
                        
                        ajaxParams.put("type", currentModel.type);
                        ajaxParams.put("topic_id", currentModel.topic_id);
                        ajaxParams.put("user_id", preferences.getString("USER_ID"));
                        ajaxParams.put("token", preferences.getString("LOGIN_TOKEN"));
                        ajaxParams.put("action", action);
                        
                        httpRequest.postForListCached(getContext(), ApiUrls.followTopicUrl, ajaxParams, "ResultModel",false,false, loadingView,
                                new DataRequest.ListCallback<ResultModel>() {
                            @Override
                            public void onSuccessList(List<ResultModel> models) {
                                
                            //--------------------------------存偏好--------------------------------
                                if (action.equals("1")) {
                                    preferences.putCompositeString("ATTENTION_VIDEO", currentModel.type, 
                                        currentModel.topic_id, currentModel.topic_id);
                                }else {
                                    preferences.removeCompositeString("ATTENTION_VIDEO", currentModel.type, 
                                            currentModel.topic_id);
                                }                                
                                AppDataManager.getInstance();
                                // After a successful change, the shared data cache is cleared so
                                // lists reload with the new follow state.
                                AppDataManager.getInstance().clearCache();
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                            }

                            @Override
                            public void onNoNetwork() {
                            }
                        });
                        if (delayTimer!=null) {  
                            delayTimer.cancel();  
                            delayTimer=null;  
                        }
                    }  
                }, 1000);
            }else {
                LoginActivity.start(getContext());
            }
            break;
        // Follows the topic. The count rises by one at once, and on success topic_id is stored so
        // refreshState shows the followed icon.
        case R.id.attention_cancel:
            if (preferences.getBoolean("LOGIN_STATE", false)) {
                attentionCancelIcon.setVisibility(View.GONE);
                attentionSureIcon.setVisibility(View.VISIBLE);
                
                followCount ++;
                followCountText.setText(""+AppUtils.formatCount(String.valueOf(followCount)));
                
                ToastUtil.showToast(getContext(), R.string.attention_already);
                
                if (delayTimer != null) {  
                    delayTimer.cancel();
                    delayTimer = null;
                }  
                
                delayTimer = new Timer();
                delayTimer.schedule(new TimerTask(){ 
                    @Override  
                    public void run() { 
                        final String action = "1";
                        DataRequest<ResultModel> httpRequest = new DataRequest<ResultModel>();
                        AjaxParams ajaxParams = new AjaxParams();
                        
                        ajaxParams.put("type", currentModel.type);
                        ajaxParams.put("topic_id", currentModel.topic_id);
                        ajaxParams.put("user_id", preferences.getString("USER_ID"));
                        ajaxParams.put("token", preferences.getString("LOGIN_TOKEN"));
                        ajaxParams.put("action", action);
                        
                        
                        httpRequest.postForListCached(getContext(), ApiUrls.followTopicUrl, ajaxParams, "ResultModel",false,false, loadingView,
                                new DataRequest.ListCallback<ResultModel>() {
                            @Override
                            public void onSuccessList(List<ResultModel> models) {
                            //--------------------------------存偏好--------------------------------
                                if (action.equals("1")) {
                                    preferences.putCompositeString("ATTENTION_VIDEO", currentModel.type, 
                                        currentModel.topic_id, currentModel.topic_id);
                                }else {
                                    preferences.removeCompositeString("ATTENTION_VIDEO", currentModel.type, 
                                            currentModel.topic_id);
                                }              
                                AppDataManager.getInstance();
                                AppDataManager.getInstance().clearCache();
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                            }

                            @Override
                            public void onNoNetwork() {
                            }
                        });
                        if (delayTimer!=null) {  
                            delayTimer.cancel();  
                            delayTimer=null;  
                        }
                    }  
                }, 1000);
            }else {
                LoginActivity.start(getContext());
            }
            break;
        // Playing needs a network. When DEVICE_GLASS_TYPE is 0 or -1, EquipmentActivity opens
        // first and playVideo runs from its callback. The return leaves onClick so playback
        // doesn't start twice.
        case R.id.video_play:                      
            if (AppUtils.isNetworkAvailable(getContext())) {
                int deviceType = preferences.getInt("DEVICE_GLASS_TYPE");
                if (deviceType == 0 || deviceType == -1) {
                    EquipmentActivity.start(getContext(), new VoidCallback() {
                        @Override
                        public void onDone() {
                            playVideo();
                        }
                    });
                    return;
                }
                
                playVideo();
            }else {
                ToastUtil.showToast(getContext(), R.string.player_error_tips_no_network);
            }            
            break;
        // Both download layouts take this path, and only when the response gave a download URL.
        // With no database row yet, one is inserted with a storage directory and zero size, and
        // the layouts flip. startDownload and the toast run whether or not a row already existed.
        case R.id.download_yes_layout:
        case R.id.download_no_layout:           
            if (!AppUtils.isEmpty(movieModel.download_url)) {                
                MovieCacheDBHelper dbHelper = MovieCacheDBHelper.open(getContext());                
                downloadModel = dbHelper.queryDownloadModel(movieModel.video_id);
                if (downloadModel == null) {
                    movieModel.cacheModel.downloadPath = StorageUtils.getStorageDirectory(getContext(), movieModel.video_id);
                    movieModel.cacheModel.currentSize = 0;
                    
                    MovieCacheDBHelper.open(getContext()).insert(movieModel);   
                    
                    downloadNoLayout.setVisibility(View.GONE);
                    downloadYesLayout.setVisibility(View.VISIBLE);
                }
                CacheManager.getInstance(getContext()).startDownload(movieModel);
                ToastUtil.showToast(getContext(), "已添加到缓存列表，可到我的缓存中查看");     
            }
            break;
        default:
            break;
        }
    }

    /**
     * Chooses between the cached file and the online stream. A database row whose downloadState
     * equals 256 plays from its downloadPath. Otherwise, with IS_WIFI set, the online URL starts
     * at once; without it, a dialog asks first and its confirm button starts the online URL.
     */
    private void playVideo() {
        MovieModel localModel = null;
        localModel = MovieCacheDBHelper.open(getContext()).queryDownloadModel(movieModel.video_id);
        final Intent it = new Intent(getContext(), VideoNativePlayerActivity.class);
        
        View wifiView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_not_wifi, null);
        final TextView sure = (TextView) wifiView.findViewById(R.id.sure);
        sure.setOnClickListener(this);
        final TextView cancle = (TextView) wifiView.findViewById(R.id.cancel);
        cancle.setOnClickListener(this);
        final Dialog notWifiDialog = new Dialog(getContext(), R.style.normal_dialog);
        notWifiDialog.setContentView(wifiView);  
       
        
        // These listeners replace the ones set to this just above, so taps on the dialog buttons
        // don't reach onClick.
        sure.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                it.putExtra("type", "VIDEO_ONLINE");
                it.putExtra("name", movieModel.name);
                it.putExtra("video_url", movieModel.video_url);
                it.putExtra("cate_id", movieModel.cate_id);
                it.putExtra("video_id", movieModel.video_id);
                it.putExtra("video_type", movieModel.video_type);
                getContext().startActivity(it);
                notWifiDialog.dismiss();
            }
        });
        
        cancle.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                notWifiDialog.dismiss();
            }
        });
        // IS_WIFI is read from preferences, not from the live connection.
        boolean isWifi = preferences.getBoolean("IS_WIFI", false);
        if (isWifi) {
            if (localModel != null && localModel.cacheModel.downloadState == 256) {
                it.putExtra("type", "VIDEO_LOCAL");
                it.putExtra("video_url", localModel.cacheModel.downloadPath);
                it.putExtra("cate_id", localModel.cate_id);
                it.putExtra("name", localModel.name);
                it.putExtra("video_type", localModel.video_type);
                it.putExtra("video_id", localModel.video_id);
              
            }else {
                it.putExtra("type", "VIDEO_ONLINE");
                it.putExtra("name", movieModel.name);
                it.putExtra("video_url", movieModel.video_url);
                it.putExtra("cate_id", movieModel.cate_id);
                it.putExtra("video_id", movieModel.video_id);
                it.putExtra("video_type", movieModel.video_type);
            }            
            getContext().startActivity(it);
        }else {
            if (localModel != null && localModel.cacheModel.downloadState == 256) {
                it.putExtra("type", "VIDEO_LOCAL");
                // The finished cache's path is the file itself, as in the Wi-Fi branch.
                it.putExtra("video_url", localModel.cacheModel.downloadPath);
                it.putExtra("cate_id", localModel.cate_id);
                it.putExtra("name", localModel.name);
                it.putExtra("video_type", localModel.video_type);
                it.putExtra("video_id", localModel.video_id);
                getContext().startActivity(it);
            }else {
                notWifiDialog.show();
            }
        }
    }
    /**
     * Holds the database row last looked up by refreshState or by a download click. Null means no
     * cached row exists for that video.
     */
    private MovieModel downloadModel = new MovieModel();
    
    @Override
    public final void onCommentPosted() {
        commentCount ++;
        commentView.setText("已有"+commentCount+"条评论，快来评论吧！");
        commentCountText.setText(""+commentCount+"条评论");        
        
        AppDataManager.getInstance();
        AppDataManager.getInstance().loadCategoryPages(movieModel.cate_id, movieModel.video_id, "1");
        AppDataManager.getInstance();
        AppDataManager.getInstance().loadDetailPages(movieModel.cate_id, movieModel.video_id, "1");
        
        if (DetailSpecialMovieView.instance != null) {
            DetailSpecialMovieView.instance.onHeaderRefresh(null);
        }
    }
    
    /**
     * When logged in, it sets the collect and follow controls from stored ids, restores the saved
     * star rating and unlocks the bar, and shows the saved avatar or the default one. When logged
     * out, it only locks the bar and shows the default avatar, leaving the collect and follow
     * visibilities as they were. The download controls come from the database in both cases.
     */
    public final void refreshState() {
        if (preferences.getBoolean("LOGIN_STATE", false)) {
            // A non-empty stored collection id shows the collected layout, whose click removes the
            // collection.
            if (!AppUtils.isEmpty(preferences.getCompositeString("COLLECT_VIDEO", currentModel.cate_id, currentModel.video_id))) {
                collectSureLayout.setVisibility(View.VISIBLE);
                collectCancelLayout.setVisibility(View.GONE);
            }else {
                collectSureLayout.setVisibility(View.GONE);
                collectCancelLayout.setVisibility(View.VISIBLE);
            }  
            
            if (!AppUtils.isEmpty(preferences.getCompositeString("ATTENTION_VIDEO", currentModel.type, 
                    currentModel.topic_id))) {
                attentionSureIcon.setVisibility(View.VISIBLE);
                attentionCancelIcon.setVisibility(View.GONE);
            }else {
                attentionSureIcon.setVisibility(View.GONE);
                attentionCancelIcon.setVisibility(View.VISIBLE);
            }

            // A saved value such as "3.5" sets the bar to 3.5 stars, the text to "7.0分" and the
            // label to level index 3.
            final String commentScore = preferences.getString("COMMENT_VIDEO", currentModel.video_id);
            
            if (!AppUtils.isEmpty(commentScore)) {
                float score = Float.valueOf(commentScore);
                commentRatingBar.setRating(score);
                commentScoreText.setText(score*2+"分");
                showRatingLevel(score);
                hasRated = true;
            }else {
                hasRated = false;
            }
            
            if (preferences != null && userPhoto != null) {                    
                commentRatingBar.setIsIndicator(false);
                final String photoUrl = preferences.getString("USER_AVATAR");
                if (AppUtils.isEmpty(photoUrl)) {
                    userPhoto.setImageResource(R.drawable.default_photo);
                }else {
                    userPhoto.setImage(photoUrl);
                }
            }
        }else {
            commentRatingBar.setIsIndicator(true);
            userPhoto.setImageResource(R.drawable.default_photo);
        }
        
        // Whether a cache row exists for the bound video decides which download layout is visible.
        MovieCacheDBHelper dbHelper = MovieCacheDBHelper.open(getContext());        
        downloadModel = dbHelper.queryDownloadModel(currentModel.video_id);
        if (downloadModel == null) {      
            downloadNoLayout.setVisibility(View.VISIBLE);
            downloadYesLayout.setVisibility(View.GONE);
        }else {
            downloadNoLayout.setVisibility(View.GONE);
            downloadYesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Doubles the stars and truncates to an int, then maps pairs of values to label indexes. 0 to
     * 2 give index 0, 3 to 4 give 1, 5 to 6 give 2, 7 to 8 give 3, and 9 to 10 give 4. For
     * example, 2.4 stars gives 4, which is index 1. Anything outside 0 to 10 shows an empty label.
     */
    private void showRatingLevel(float score) {
        int level = (int) (score * 2);
        switch (level) {
        case 0:
        case 1:
        case 2:    
            ratingLevel = RatingLabels.LABELS[0];
            break;
        case 3:
        case 4:
            ratingLevel = RatingLabels.LABELS[1];
            break;
        case 5:
        case 6:
            ratingLevel = RatingLabels.LABELS[2];
            break;
        case 7:
        case 8:
            ratingLevel = RatingLabels.LABELS[3];
            break;
        case 9:
        case 10:
            ratingLevel = RatingLabels.LABELS[4];
            break;

        default:
            ratingLevel = "";
            break;
        }
        ratingLevelText.setText(ratingLevel);
    }
}
