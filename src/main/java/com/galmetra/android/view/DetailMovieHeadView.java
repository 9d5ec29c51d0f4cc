/*
 * Builds the header of the movie detail list as a ViewFlipper with one inflated child: poster,
 * info fields, rating bar, definition badge, comment entry, user photo and a row of related
 * movies. setMovie stores the requested movie in pendingMovie and fetches its details for
 * MovieInfoCallback, and bindMovie copies a MovieModel's fields onto the views. Comments are typed
 * into a bottom dialog whose send button posts through postComment. execute then raises the shown
 * count and asks AppDataManager and DetailMovieView to reload. Playback prefers a finished local
 * cache and, away from Wi-Fi with no cache, asks for confirmation first.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galmetra.android.CommentActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.EquipmentActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.VideoNativePlayerActivity;
import com.galmetra.android.adapter.RelateMovieAdapter;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.RelateMovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.video.cache.MovieCacheDao;

import java.util.ArrayList;
import java.util.List;

public class DetailMovieHeadView extends ViewFlipper implements View.OnClickListener, Action {

    /**
     * Assigned in initViews, so the most recently constructed header is the one reachable here.
     */
    public static DetailMovieHeadView instance;
    private MyImageView backgroundImage;
    private RelativeLayout titleHeaderLayout;
    private TextView playLayout;
    private MyImageView coverImage;
    public String selectedTitle;
    public String imageUrl;
    private TextView nameText;
    private TextView typeText;
    private TextView ratingText;
    private ImageView definitionImage;
    private TextView playCountText;
    private TextView releaseAgeText;
    private TextView durationText;
    private TextView locationText;
    private TextView starringText;
    private TextView contentText;
    private TextView commentCountText;
    private LinearLayout commentLayout;
    private TextView commentText;

    /**
     * movie is read by postComment, playMovie and the comment-layout click, while loadMovieDetail
     * and execute read pendingMovie instead.
     */
    public MovieModel movie = new MovieModel();
    private MovieModel pendingMovie = new MovieModel();
    /**
     * Parsed from comment_count in bindMovie, raised by one in execute, and written back to movie
     * before CommentActivity opens.
     */
    private int commentCount;
    private View headerView;
    private RatingBar ratingBar;
    private PreferenceStore settingsStore;
    private MyCircleImageView userPhoto;
    /**
     * Static, so it holds the blank-comment view of the most recently built header.
     */
    public static RelativeLayout blankCommentLayout;
    /**
     * 相关电影横向滚动视图
     */
    private MyHorizontalListView relateListView;
    /**
     * 相关电影列表
     */
    List<RelateMovieModel> relateMovies = new ArrayList<RelateMovieModel>();

    /**
     * 相关电影适配器
     */
    RelateMovieAdapter relateAdapter;

    /**
     * Both constructors run initViews, so every header has its views bound as soon as it is
     * created.
     */
    public DetailMovieHeadView(Context context){
        super(context);
        initViews();
    }

    public DetailMovieHeadView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    /**
     * Both stay null until showCommentDialog runs, and postComment relies on sendButton already
     * being set.
     */
    Dialog commentDialog;
    TextView sendButton;

    final void postComment(String content, boolean refresh, boolean background) {
        // Without both ids nothing is sent and the send button stays enabled.
        if (!AppUtils.isEmpty(movie.cate_id) && !AppUtils.isEmpty(movie.video_id)) {
            DataRequest dataRequest = new DataRequest<>();
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("user_id", settingsStore.getString("USER_ID"));
            params.put("token", settingsStore.getString("LOGIN_TOKEN"));
            // Movie comments use type "1", where game comments use "2", and star and page are sent
            // as the fixed value "1".
            params.put("type", "1");
            params.put("cate_id", movie.cate_id);
            params.put("item_id", movie.video_id);
            params.put("comment", content);
            params.put("star", "1");
            params.put("page", "1");
            // The button is disabled before the request so the same comment cannot be sent twice
            // while the call is in flight.
            sendButton.setEnabled(false);
            dataRequest.postForListCached(getContext(), ApiUrls.commentAddUrl, params, "ResultModel",
                    refresh, background, null, new MoviePublishCallback(this));
        }
    }

    /**
     * 刷新movie的详细信息
     */
    private void loadMovieDetail(boolean refresh, boolean background) {
        // Details are fetched only when both the category and video ids of the pending movie are
        // non-empty.
        if (!AppUtils.isEmpty(pendingMovie.cate_id) && !AppUtils.isEmpty(pendingMovie.video_id)) {
            DataRequest dataRequest = new DataRequest<>();
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("cate_id", pendingMovie.cate_id);
            params.put("video_id", pendingMovie.video_id);
            dataRequest.postForListCached(getContext(), ApiUrls.videoDetailUrl, params,
                    "MovieModel", refresh, background, null, new MovieInfoCallback(this));
        }
    }

    private void initViews() {
        instance = this;
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_movie_header,
                null);
        settingsStore = new PreferenceStore(getContext());
        ratingBar = (RatingBar) headerView.findViewById(R.id.ratingbar);
        blankCommentLayout = (RelativeLayout) headerView.findViewById(R.id.blank_comment);
        backgroundImage = (MyImageView) headerView.findViewById(R.id.view_layout_image);
        titleHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.title_header_layout);
        if (AppUtils.isLargeScreen()) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) titleHeaderLayout.getLayoutParams();
            // Integer arithmetic sets the header height. For example, a 1080-pixel width gives
            // 1080 * 5 / 16 = 337.
            params.height = AppUtils.getScreenWidth(getContext()) * 5 / 16;
            titleHeaderLayout.setLayoutParams(params);

        }
        userPhoto = (MyCircleImageView) headerView.findViewById(R.id.photo);
        playLayout = (TextView) headerView.findViewById(R.id.play_layout);
        playLayout.setOnClickListener(this);
        coverImage = (MyImageView) headerView.findViewById(R.id.cover);
        nameText = (TextView) headerView.findViewById(R.id.name);
        typeText = (TextView) headerView.findViewById(R.id.type);
        ratingText = (TextView) headerView.findViewById(R.id.rating);
        definitionImage = (ImageView) headerView.findViewById(R.id.definition);
        playCountText = (TextView) headerView.findViewById(R.id.play_count);
        releaseAgeText = (TextView) headerView.findViewById(R.id.release_age);
        durationText = (TextView) headerView.findViewById(R.id.duration);
        locationText = (TextView) headerView.findViewById(R.id.location);
        starringText = (TextView) headerView.findViewById(R.id.starring);
        contentText = (TextView) headerView.findViewById(R.id.content);
        commentCountText = (TextView) headerView.findViewById(R.id.comment_count);
        commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_layout);
        commentLayout.setOnClickListener(this);
        commentText = (TextView) headerView.findViewById(R.id.comment);
        commentText.setOnClickListener(this);
        relateListView = (MyHorizontalListView) headerView.findViewById(R.id.relate_movie_listview);
        relateAdapter = new RelateMovieAdapter(getContext(), relateMovies);
        relateListView.setAdapter(relateAdapter);
        relateListView.setOnItemClickListener(new MovieHeadItemClickListener(this));
        AppUtils.bindBackground(getContext(), backgroundImage, DetailMovieActivity.titleLayout);
        // The inflated layout becomes this flipper's only child.
        addView(headerView);
    }

    /**
     * 将movie的信息动态地设置到相应的控件上
     * 
     * @param movie
     */
    final void bindMovie(MovieModel movie) {
        // Concatenating "" turns a null field into the text "null" instead of throwing.
        coverImage.setImage(movie.img + "");
        nameText.setText(movie.name + "");
        typeText.setText(movie.type + "");
        ratingText.setText(movie.rating + "");
        playCountText.setText(movie.play_count + "");
        releaseAgeText.setText(movie.release_age + "");
        durationText.setText(movie.duration + "");
        locationText.setText(movie.location + "");
        starringText.setText(movie.starring + "");
        // Halving maps a 10-point rating onto the five-star bar; "8.6" becomes 4.3 stars. A
        // non-numeric rating makes Float.valueOf throw.
        ratingBar.setRating(Float.valueOf(movie.rating) / 2);
        contentText.setText(movie.content + "");
        commentCountText.setText(movie.comment_count + "");
        // The count drives the wording: 0 shows no_comment1, while 3 shows "已有3条评论，快来评论吧！". The
        // line just above is overwritten by the count text set further down.
        commentCount = Integer.valueOf(movie.comment_count);
        if (commentCount == 0) {
            commentText.setText(R.string.no_comment1);
        } else {
            commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
        }
        commentCountText.setText(commentCount + "条评论");
        if (!AppUtils.isEmpty(movie.definition)) {
            // Definition 1, 2 and 3 pick the HD, 1080 and 2K icons. An empty value or any other
            // number clears the badge to transparent.
            switch (Integer.valueOf(movie.definition)) {
                case 1:
                    definitionImage.setBackgroundResource(R.drawable.vedio_icon_hd);
                    break;
                case 2:
                    definitionImage.setBackgroundResource(R.drawable.vedio_icon_1080);
                    break;
                case 3:
                    definitionImage.setBackgroundResource(R.drawable.vedio_icon_2k);
                    break;
                default:
                    definitionImage.setBackgroundColor(getContext().getResources().getColor(
                            R.color.transparent));
                    break;
            }
        } else {
            definitionImage.setBackgroundColor(getContext().getResources().getColor(
                    R.color.transparent));
        }
    }

    private void showCommentDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_comment, null);
        // A new dialog is built on every call, so commentDialog and sendButton always refer to the
        // latest one.
        commentDialog = new Dialog(getContext(), R.style.normal_dialog);
        EditText commentView = (EditText) dialogView.findViewById(R.id.comment);
        sendButton = (TextView) dialogView.findViewById(R.id.send);
        commentDialog.setContentView(dialogView);
        Window dialogWindow = commentDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        commentDialog.show();
        // The context must be an Activity for this cast. The width is applied after show() so the
        // dialog spans the full display width.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        commentDialog.getWindow().setAttributes(params);
        AppUtils.showSoftInput(getContext(), commentView);
        sendButton.setOnClickListener(new MovieCommentSendClickListener(this,commentView));
    }

    final void playMovie() {
        // A cached copy counts only when its downloadState is 256, and only then is the local file
        // played.
        MovieModel localMovie = MovieCacheDao.getInstance(getContext()).findByVideoId(movie.video_id);
        Intent intent = new Intent(getContext(), VideoNativePlayerActivity.class);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_not_wifi, null);
        TextView sureTextView = (TextView) dialogView.findViewById(R.id.sure);
        // setOnClickListener keeps one listener per view, so the dialog listeners assigned a few
        // lines below replace these.
        sureTextView.setOnClickListener(this);
        TextView cancelText = (TextView) dialogView.findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
        Dialog dialog = new Dialog(getContext(), R.style.normal_dialog);
        dialog.setContentView(dialogView);
        sureTextView.setOnClickListener(new MovieOnlineVideoClickListener(this,intent,dialog));
        cancelText.setOnClickListener(new DialogDismissClickListener(this,dialog));
        // IS_WIFI is a stored flag, not a live network check. When it is true, playback starts at
        // once from the local cache or online.
        if (settingsStore.getBoolean("IS_WIFI", false)) {
            if (localMovie != null && localMovie.cacheModel.downloadState == 256) {
                intent.putExtra("type", "VIDEO_LOCAL");
                intent.putExtra("video_url", localMovie.cacheModel.downloadPath);
                intent.putExtra("cate_id", localMovie.cate_id);
                intent.putExtra("name", localMovie.name);
                intent.putExtra("video_type", localMovie.video_type);
                intent.putExtra("video_id", localMovie.video_id);
            } else {
                intent.putExtra("type", "VIDEO_ONLINE");
                intent.putExtra("name", movie.name);
                intent.putExtra("video_url", movie.video_url);
                intent.putExtra("cate_id", movie.cate_id);
                intent.putExtra("video_id", movie.video_id);
                intent.putExtra("video_type", movie.video_type);
            }
            getContext().startActivity(intent);
        } else {
            if (localMovie != null && localMovie.cacheModel.downloadState == 256) {
                intent.putExtra("type", "VIDEO_LOCAL");
                // The finished cache's path is the file itself, as in the Wi-Fi branch.
                intent.putExtra("video_url", localMovie.cacheModel.downloadPath);
                intent.putExtra("cate_id", localMovie.cate_id);
                intent.putExtra("name", localMovie.name);
                intent.putExtra("video_type", localMovie.video_type);
                intent.putExtra("video_id", localMovie.video_id);
                getContext().startActivity(intent);
            } else {
                // Off Wi-Fi with no finished cache, nothing starts here. The dialog holds the
                // intent, which has no extras yet, for MovieOnlineVideoClickListener.
                dialog.show();
            }
        }

    }

    public void refreshUserAvatar() {
        // Signed-in users get their stored avatar URL, or the default photo when it is empty.
        // Signed-out users always get the default photo.
        if (settingsStore != null && userPhoto != null) {
            if (settingsStore.getBoolean("LOGIN_STATE", false)) {
                String picUrl = settingsStore.getString("USER_AVATAR");
                if (!AppUtils.isEmpty(picUrl)) {
                    userPhoto.setImage(picUrl);
                } else {
                    userPhoto.setImageResource(R.drawable.default_photo);
                }
            } else {
                userPhoto.setImageResource(R.drawable.default_photo);
            }
        }
    }

    /**
     * 为外部的view传递一个movie对象
     * 
     * @param movie
     */
    public void setMovie(MovieModel movie) {
        // Only pendingMovie is replaced, and movie is left as it was.
        pendingMovie = movie;
        loadMovieDetail(false, true);
    }

    @Override
    public void execute() {
        // The count is raised locally without refetching, so 5 becomes 6 on screen.
        commentCount += 1;
        commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
        commentCountText.setText(commentCount + "条评论");
        // Page "1" of the category and detail data is reloaded for the pending movie, and the
        // detail view is refreshed when one exists.
        AppDataManager.getInstance().loadCategoryPages(pendingMovie.cate_id, pendingMovie.video_id, "1");
        AppDataManager.getInstance().loadDetailPages(pendingMovie.cate_id, pendingMovie.video_id, "1");
        if (DetailMovieView.instance != null) {
            DetailMovieView.instance.execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_layout:
                // The current count is written back into movie so CommentActivity receives the
                // same number the header shows.
                movie.comment_count = String.valueOf(commentCount);
                CommentActivity.start(getContext(), movie);
                break;
            case R.id.play_layout:
                if (AppUtils.isNetworkAvailable(getContext())) {
                    int type = settingsStore.getInt("DEVICE_GLASS_TYPE");
                    // A stored glass type of 0 or -1 sends the user to EquipmentActivity with a
                    // retry listener, and any other type plays at once.
                    if (type == 0 || type == -1) {
                        EquipmentActivity.start(getContext(),new MovieHeadRetryListener(this));
                    } else {
                        playMovie();
                    }
                } else {
                    ToastUtil.showToast(getContext(), R.string.player_error_tips_no_network);
                }
                break;
            case R.id.comment:
                // Writing a comment requires the stored LOGIN_STATE. Without it, the login screen
                // opens instead of the dialog.
                if (settingsStore.getBoolean("LOGIN_STATE", false)) {
                    showCommentDialog();
                } else {
                    LoginActivity.start(getContext());
                }
                break;

        }

    }
}
