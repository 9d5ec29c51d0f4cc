/*
 * Builds the header of a topic page: a full-width banner carousel, a logo, follow, play and video
 * counts, a description and a follow/unfollow toggle. bindSpecial first sets the toggle from the
 * locally stored follow record, then fetches the topic details and fills the views, handing the
 * slideshow list to the carousel together with cycleListener. cycleListener routes a banner tap to
 * a web URL, a topic page, or a movie, game or appraisal detail screen. A follow tap updates the
 * icons and count at once and sends the change to the server one second later, recording it
 * locally only when the server call succeeds.
 */
package com.galmetra.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CollectMovieModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

@SuppressLint("InflateParams")
public class CollaborateHeadView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private NetworkErrorAndDownloadingView networkView;
    private ImageView attentionView,attentionCancelView;
    ImageCycleView cycleView;
    MyCircleImageView logoView;
    TextView attentionCountView, playCountView;
    TextView specialDetailsView;
    TextView videoCountView;

    PreferenceStore db;

    /**
     * Holds the latest topic-info result; only element 0 is read, both to fill the header and to
     * look up a tapped banner by its position.
     */
    List<SpecialModel> specialList = new ArrayList<SpecialModel>();
    /**
     * Topic currently shown, set by bindSpecial; the delayed follow requests read it when their
     * task runs, so its topic_id at that moment is what gets sent.
     */
    SpecialModel special = new SpecialModel();
    /**
     * Pending delayed follow or unfollow request; each click cancels the previous one, so taps
     * within one second collapse into the last action.
     */
    private Timer timer;
    /**
     * Follower count shown on screen, seeded from the server's follow_count and then moved by one
     * per tap without waiting for the server.
     */
    int attentionCount = 0;

    /**
     * networkView is handed to every DataRequest. The AttributeSet constructors leave it null.
     */
    public CollaborateHeadView(Context context, NetworkErrorAndDownloadingView networkView) {
        super(context);
        this.context = context;
        this.networkView = networkView;
        initViews();
    }

    public CollaborateHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public CollaborateHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates the layout into this view, sizes the carousel and wires both toggle icons to
     * onClick; the PreferenceStore is created first because onClick and updateAttentionState read
     * it.
     */
    private void initViews() {
        db = new PreferenceStore(context);
        View v = LayoutInflater.from(context).inflate(R.layout.collaborate_headview, this);
        cycleView = (ImageCycleView) v.findViewById(R.id.auto_cycle_View);
        LayoutParams lp = (LayoutParams) cycleView.getLayoutParams();
        lp.width = AppUtils.getScreenWidth(context);
        // Carousel height keeps a 202:360 ratio to the full screen width, e.g. a 1080-pixel-wide
        // screen gives a 606-pixel-high banner.
        lp.height = (int) (AppUtils.getScreenWidth(context) * 202 / 360.0f);
        cycleView.setLayoutParams(lp);
        logoView = (MyCircleImageView) v.findViewById(R.id.logo);
        attentionView = (ImageView) v.findViewById(R.id.attention);
        attentionCancelView = (ImageView) v.findViewById(R.id.attention_cancel);
        attentionCountView = (TextView) v.findViewById(R.id.attention_count);
        playCountView = (TextView) v.findViewById(R.id.play_count);
        specialDetailsView = (TextView) v.findViewById(R.id.special_details);
        videoCountView = (TextView) v.findViewById(R.id.video_count);
        attentionView.setOnClickListener(this);
        attentionCancelView.setOnClickListener(this);
    }

    /**
     * Maps a banner tap to a screen; position indexes the slideshows of the first loaded topic,
     * which is the same list bindSpecial gave to the carousel.
     */
    ImageCycleView.OnPageClickListener cycleListener = new ImageCycleView.OnPageClickListener() {
        @Override
        public void onImageClick(BannerModel banner, int position, View imageView) {
            if (specialList == null) return;
            if (specialList.size() > 0) {
                List<BannerModel> slideshows = specialList.get(0).slideshows;
                BannerModel item = slideshows.get(position);
                if (item != null) {
                    String type = item.type;
                    // A banner missing either cate_id or item_id points at a URL rather than an
                    // item: browser_type 2 with a non-empty post_url opens it with the system VIEW
                    // intent, anything else opens SpecialActivity with the banner, and a post_url
                    // of "#" does nothing in both cases.
                    if ("".equals(item.cate_id) || "".equals(item.item_id)) {
                        if (item.browser_type == 2 && !AppUtils.isEmpty(item.post_url)) {
                            if (item.post_url.equals("#")) return;
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(item.post_url);
                            intent.setData(content_url);
                            context.startActivity(intent);
                        } else {
                            if ("#".equals(item.post_url)) return;
                            SpecialActivity.start(context, item);
                        }
                        return;
                    }
                    // With both ids present, type "1" opens movie details, "2" opens game details,
                    // and every other type is copied into an AppraisalModel for AppraisalActivity.
                    if (type.equals("1")) {
                        MovieModel m = new MovieModel();
                        m.cate_id = item.cate_id;
                        m.video_id = item.item_id;
                        DetailMovieActivity.start(context, m);
                    } else if (type.equals("2")) {
                        CommonModel m = new CommonModel();
                        m.cate_id = item.cate_id;
                        m.app_id = item.item_id;
                        DetailGameActivity.start(context, m);
                    } else {
                        AppraisalModel appraisal = new AppraisalModel();
                        appraisal.type = item.type;
                        appraisal.title = item.title;
                        appraisal.img_url = item.img;
                        appraisal.cate_id = item.cate_id;
                        appraisal.post_id = item.item_id;
                        appraisal.post_url = item.post_url;
                        appraisal.summary = item.description;
                        appraisal.comment_count = item.comment_count;
                        AppraisalActivity.start(context, appraisal);
                    }
                }
            }
        }

        @Override
        public void displayImage(String imageURL, MyImageView imageView) {
            // Loads the carousel image from imageURL into the given view through afinal's
            // FinalBitmap.
            FinalBitmap finalBitmap = FinalBitmap.create(context);

            finalBitmap.display(imageView, imageURL);
        }
    };

    @Override
    public void onClick(View v) {
        // Both cases follow the same steps: require login (otherwise open LoginActivity and stop),
        // flip the icons, move the count by one and toast, then schedule the server request.
        switch (v.getId()) {
        case R.id.attention:
            if (!db.getBoolean("LOGIN_STATE", false)) {
                LoginActivity.start(context);
                return;
            }

            if (special == null) return;

            attentionView.setVisibility(View.GONE);
            attentionCancelView.setVisibility(VISIBLE);
            // The count changes locally before the server answers; the empty onFailure leaves it
            // as it is when the request fails.
            attentionCount++;
            attentionCountView.setText("关注:" + AppUtils.formatCount(String.valueOf(attentionCount)));

            ToastUtil.showToast(getContext(), R.string.attention_already);

            // Cancelling the earlier Timer drops its not-yet-run task, so tapping follow and then
            // unfollow within a second sends only the unfollow.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // Runs on the Timer's thread after 1000 ms; the params carry the stored user id and
            // login token, type "6" and the topic id, with action "1" for follow.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DataRequest<CollectMovieModel> request = new DataRequest<CollectMovieModel>();
                    AjaxParams param = new AjaxParams();
                    param.put("user_id", db.getString("USER_ID"));
                    param.put("token", db.getString("LOGIN_TOKEN"));
                    param.put("type", "6");
                    param.put("topic_id", special.topic_id);
                    param.put("action", "1");
                    request.postForListCached(context, ApiUrls.topicActionUrl, param, "CollectMovieModel", false, true, networkView, new DataRequest.ListCallback<CollectMovieModel>() {
                        @Override
                        public void onSuccessList(List<CollectMovieModel> result) {
                            // 收藏成功时加入到本地收藏
                            db.putCompositeString("ATTENTION_VIDEO", "6", special.topic_id, special.topic_id);
                            AppDataManager.getInstance().clearCache();
                            AppDataManager.getInstance().clearCache();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                        }

                        @Override
                        public void onNoNetwork() {
                        }
                    });

                    // Once the request is issued the task discards its own Timer, so the next
                    // click starts from a null timer.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }, 1000);
            break;
        case R.id.attention_cancel:
            if (!db.getBoolean("LOGIN_STATE", false)) {
                LoginActivity.start(context);
                return;
            }

            if (special == null) return;

            attentionView.setVisibility(VISIBLE);
            attentionCancelView.setVisibility(GONE);
            attentionCount--;
            attentionCountView.setText("关注:" + AppUtils.formatCount(String.valueOf(attentionCount)));

            ToastUtil.showToast(getContext(), R.string.collect_cancel);

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    DataRequest<CollectMovieModel> request = new DataRequest<CollectMovieModel>();
                    AjaxParams param = new AjaxParams();
                    param.put("user_id", db.getString("USER_ID"));
                    param.put("token", db.getString("LOGIN_TOKEN"));
                    param.put("type", "6");
                    param.put("topic_id", special.topic_id);
                    // Action "2" marks the unfollow; apart from that the request matches the
                    // follow case.
                    param.put("action", "2");
                    request.postForListCached(context, ApiUrls.topicActionUrl, param, "CollectMovieModel", false, true, networkView, new DataRequest.ListCallback<CollectMovieModel>() {
                        @Override
                        public void onSuccessList(List<CollectMovieModel> result) {
                            // 取消收藏成功时从本地收藏中移除
                            db.removeCompositeString("ATTENTION_VIDEO", "6", special.topic_id);
                            AppDataManager.getInstance().clearCache();
                            AppDataManager.getInstance().clearCache();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                        }

                        @Override
                        public void onNoNetwork() {
                        }
                    });

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
            }, 1000);
            break;
        default:
            break;

        }
    }

    /**
     * special is stored before updateAttentionState because that method reads its topic_id, so the
     * icons reflect the local record before the network result arrives.
     */
    public void bindSpecial(SpecialModel special) {
        this.special = special;

        updateAttentionState();

        if (this.special != null) {
            DataRequest<SpecialModel> request = new DataRequest<SpecialModel>();
            AjaxParams param = new AjaxParams();
            param.put("type", "6");
            // topic_id is added only when non-empty, while type "6" is always sent.
            if (!AppUtils.isEmpty(special.topic_id)) {
                param.put("topic_id", special.topic_id);
            }
            request.postForListCached(context, ApiUrls.specialInfoUrl, param, "SpecialModel", false, true, networkView, new DataRequest.ListCallback<SpecialModel>() {
                @Override
                public void onSuccessList(List<SpecialModel> result) {
                    // Only a non-empty result fills the header; an empty result, a failure and no
                    // network all ask CollaborateFragment's state view for its network-error
                    // screen, when that fragment instance exists.
                    if (result.size() > 0) {
                        // Marks the fragment's page as visible and lets it drop its loading state
                        // once it is ready.
                        if (CollaborateFragment.instance != null) {
                            CollaborateFragment.instance.isPageVisible = true;
                            CollaborateFragment.instance.hideLoadingIfReady();
                        }
                        specialList.clear();
                        specialList.addAll(result);
                        SpecialModel item = specialList.get(0);
                        attentionCountView.setText("关注:" + AppUtils.formatCount(item.follow_count));
                        // Integer.valueOf needs follow_count to be a plain integer string; the
                        // parsed value becomes the base that later taps add to or subtract from.
                        attentionCount = Integer.valueOf(item.follow_count);
                        playCountView.setText("播放量:" + AppUtils.formatCount(item.play_count));
                        videoCountView.setText("视频:" + item.item_count);
                        specialDetailsView.setText(item.description);
                        logoView.setImage(item.logo);
                        // Passing cycleListener here is what makes banner taps reach the routing
                        // above.
                        cycleView.setImageResources(item.slideshows, cycleListener);
                    } else {
                        if (CollaborateFragment.instance != null) {
                            CollaborateFragment.instance.stateView.showNetworkError();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    if (CollaborateFragment.instance != null) {
                        CollaborateFragment.instance.stateView.showNetworkError();
                    }
                }

                @Override
                public void onNoNetwork() {
                    if (CollaborateFragment.instance != null) {
                        CollaborateFragment.instance.stateView.showNetworkError();
                    }
                }
            });
        }
    }

    /**
     * A non-empty local record under ATTENTION_VIDEO, "6" and the topic id means the topic is
     * followed, so the unfollow icon shows; no record shows the follow icon. The record is written
     * and removed only by the success callbacks in onClick.
     */
    public void updateAttentionState() {
        String attention = db.getCompositeString("ATTENTION_VIDEO", "6", special.topic_id);
        if (AppUtils.isEmpty(attention)) {
            attentionView.setVisibility(View.VISIBLE);
            attentionCancelView.setVisibility(View.GONE);
        } else {
            attentionView.setVisibility(View.GONE);
            attentionCancelView.setVisibility(View.VISIBLE);
        }
    }
}
