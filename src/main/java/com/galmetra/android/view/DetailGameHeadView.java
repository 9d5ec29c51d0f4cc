package com.galmetra.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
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
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galmetra.android.CommentActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.DetailAapter;
import com.galmetra.android.adapter.GameRelateAdapter;
import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.custom.MyHorizontalListView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.custom.MyRoundedImageView;
import com.galmetra.android.custom.MyViewPager;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DetailGameHeadView extends ViewFlipper implements View.OnClickListener, Action {
	private View headerView;
	private MyImageView coverImage;
	private MyRoundedImageView logoImage;
	private TextView nameText;
	private RatingBar ratingBar;
	private TextView downloadCountText;
	private TextView commentCountText;
	private LinearLayout downloadLayout;
	private LinearLayout installLayout;
	private LinearLayout openLayout;
	private TextView updateTimeText;
	private TextView versionText;
	private LinearLayout gameTypeLayout;
	private LinearLayout controlTypeLayout;
	private TextView gameTypeText;
	private LinearLayout applySpecialLayout;
	private TextView controlTypeText;
	private TextView applySpecialText;
	private TextView commentText;
	private LinearLayout commentLayout;
	private TextView descriptionText;
	private TextView guideText;
	private int commentCount = 0;
	private PreferenceStore prefsStore;

	CommonModel appModel = new CommonModel();
	/**
	 * Called from the constructor body, so field initializers such as relateList, pointImages,
	 * appModel and pageChangeListener have already run. Calling it from a superclass constructor
	 * would see them as null.
	 */
	protected void initView() {
		// Static, so the last constructed header wins for every use of instance.
		instance = this;
		prefsStore = new PreferenceStore(getContext());
		// Inflated without a parent, then added as the flipper's only child at the end of
		// initView.
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_detail_game_header, null);
		titleHeaderLayout = (RelativeLayout) headerView.findViewById(R.id.title_header_layout);
		// 如果是平板，则设置高度
		if (AppUtils.isLargeScreen()) {
			// The cast requires title_header_layout to sit directly inside a LinearLayout in
			// view_detail_game_header; any other parent throws ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleHeaderLayout.getLayoutParams();
			// Tablets get a header 5/16 of the screen height. For example, 1600 px tall gives 500
			// px.
			params.height = AppUtils.getScreenHeight(getContext()) * 5 / 16;
			titleHeaderLayout.setLayoutParams(params);
		}
		userPhoto = (MyCircleImageView) headerView.findViewById(R.id.photo);
		blankCommentLayout = (RelativeLayout) headerView.findViewById(R.id.blank_comment);
		authorLayout = (LinearLayout) headerView.findViewById(R.id.author_layout);
		commentLayout = (LinearLayout) headerView.findViewById(R.id.comment_layout);
		commentLayout.setOnClickListener(this);
		openLayout = (LinearLayout) headerView.findViewById(R.id.open_layout_status);
		openLayout.setOnClickListener(this);
		installLayout = (LinearLayout) headerView.findViewById(R.id.install_layout_status);
		installLayout.setOnClickListener(this);
		downloadLayout = (LinearLayout) headerView.findViewById(R.id.download_layout_status);
		downloadLayout.setOnClickListener(this);
		downloadImage = (ImageView) headerView.findViewById(R.id.download_image_status);
		downloadText = (TextView) headerView.findViewById(R.id.download_text_status);
		coverImage = (MyImageView) headerView.findViewById(R.id.view_layout_image);
		coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		logoImage = (MyRoundedImageView) headerView.findViewById(R.id.logo);
		logoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nameText = (TextView) headerView.findViewById(R.id.name);
		ratingBar = (RatingBar) headerView.findViewById(R.id.ratingbar);
		downloadCountText = (TextView) headerView.findViewById(R.id.count);

		gameTypeLayout = (LinearLayout) headerView.findViewById(R.id.game_type_layout);
		controlTypeLayout = (LinearLayout) headerView.findViewById(R.id.control_type_layout);
		applySpecialLayout = (LinearLayout) headerView.findViewById(R.id.apply_special_layout);
		gameTypeText = (TextView) headerView.findViewById(R.id.game_type);
		controlTypeText = (TextView) headerView.findViewById(R.id.control_type);
		installRequestText = (TextView) headerView.findViewById(R.id.install_request);
		deviceRequirementsText = (TextView) headerView.findViewById(R.id.device_requirements);
		applySpecialText = (TextView) headerView.findViewById(R.id.apply_special);
		commentText = (TextView) headerView.findViewById(R.id.comment);
		commentText.setOnClickListener(this);
		commentCountText = (TextView) headerView.findViewById(R.id.comment_count);
		guideText = (TextView) headerView.findViewById(R.id.guide);
		descriptionText = (TextView) headerView.findViewById(R.id.description);
		updateTimeText = (TextView) headerView.findViewById(R.id.update_time);
		authorText = (TextView) headerView.findViewById(R.id.author);
		versionText = (TextView) headerView.findViewById(R.id.version_name);

		relateListView = (MyHorizontalListView) headerView.findViewById(R.id.game_relate_listview);
		relateAdapter = new GameRelateAdapter(getContext(), relateList);
		relateListView.setAdapter(relateAdapter);
		relateListView.setOnItemClickListener(new GameHeadItemClickListener(this));

		AppUtils.bindBackground(getContext(), coverImage, DetailGameActivity.titleLayout);
		addView(headerView);
	}

	final void bindGame(CommonModel model) {
		logoImage.setImage(model.logo_url);
		nameText.setText(model.name);
		// A null or non-numeric rating throws here.
		ratingBar.setRating(Float.valueOf(model.rating));
		downloadCountText.setText(model.download_count);
		descriptionText.setText(model.description);
		updateTimeText.setText(AppUtils.formatDate(model.update_date));
		if (!AppUtils.isEmpty(model.author)) {
			authorText.setText(model.author);
		} else {
			authorLayout.setVisibility(View.GONE);
		}
		versionText.setText(model.version_name);
		guideText.setText(model.guide);
		// Null or empty hides the row; a later bind with a value shows it again. The same rule
		// applies to control_type and features below.
		if (model.game_type == null || "".equals(model.game_type)) {
			gameTypeLayout.setVisibility(View.GONE);
		} else {
			gameTypeLayout.setVisibility(View.VISIBLE);
			gameTypeText.setText(model.game_type);
		}
		if (model.control_type == null || "".equals(model.control_type)) {
			controlTypeLayout.setVisibility(View.GONE);
		} else {
			controlTypeLayout.setVisibility(View.VISIBLE);
			controlTypeText.setText(model.control_type);
		}
		if (model.features == null || "".equals(model.features)) {
			applySpecialLayout.setVisibility(View.GONE);
		} else {
			applySpecialLayout.setVisibility(View.VISIBLE);
			applySpecialText.setText(model.features);
		}
		commentCountText.setText(model.comment_count);
		// Kept as an int so execute() can count a posted comment locally without refetching. A
		// null or non-numeric comment_count throws NumberFormatException.
		commentCount = Integer.valueOf(model.comment_count);
		installRequestText.setText(model.installation_requirement);
		deviceRequirementsText.setText(model.device_requirements);
		if (commentCount == 0) {
			commentText.setText(R.string.no_comment1);
		} else {
			// Same wording as in execute(); keep both in step.
			commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
		}
		// Runs on every bind, so the pager adapter and dot state are rebuilt each time a game is
		// bound.
		initGameViews();
	}

	private ArrayList<String> imageUrls;
	public DetailAapter pagerAdapter;
	public MyViewPager viewPager;
	/**
	 * Exactly ten dots exist in the layout (poin0 to poin9); the visibility switch and setPoint
	 * both assume this size.
	 */
	private ImageView[] pointImages = new ImageView[10];
	public RelativeLayout titleHeaderLayout;

	private void initGameViews() {
		viewPager = (MyViewPager) headerView.findViewById(R.id.detail_viewpager);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
		// The pager is 19/20 of the screen width with a 1.67 aspect ratio. For example, 1080 px
		// wide gives 1026 x 614.
		lp.width = AppUtils.getScreenWidth(getContext()) * 19 / 20;
		lp.height = (int) (lp.width / 1.67);
		viewPager.setLayoutParams(lp);
		pointImages[0] = (ImageView) headerView.findViewById(R.id.poin0);
		pointImages[1] = (ImageView) headerView.findViewById(R.id.poin1);
		pointImages[2] = (ImageView) headerView.findViewById(R.id.poin2);
		pointImages[3] = (ImageView) headerView.findViewById(R.id.poin3);
		pointImages[4] = (ImageView) headerView.findViewById(R.id.poin4);
		pointImages[5] = (ImageView) headerView.findViewById(R.id.poin5);
		pointImages[6] = (ImageView) headerView.findViewById(R.id.poin6);
		pointImages[7] = (ImageView) headerView.findViewById(R.id.poin7);
		pointImages[8] = (ImageView) headerView.findViewById(R.id.poin8);
		pointImages[9] = (ImageView) headerView.findViewById(R.id.poin9);

		// Marks the first dot before the adapter exists, matching the pager's initial page.
		setPoint(0);
		updatePointVisibility();
		setupPager();
	}

	/**
	 * 控制图片下面的点出现的个数
	 */
	private void updatePointVisibility() {
		// The dots and the pager read appModel.img_urls, not the model passed to bindGame. It must
		// be a non-null ArrayList, otherwise the cast or size() throws.
		imageUrls = new ArrayList<String>();
		imageUrls = (ArrayList<String>) appModel.img_urls;

		int count = imageUrls.size();
		// With no images the dots keep their layout visibility, and setupPager still receives the
		// empty list.
		if (count == 0) {
			return;
		}
		// Shows the first count dots and hides the rest. More than ten images falls to default and
		// leaves the dots as they were, while the pager still gets every URL.
		switch (count) {
		case 1:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.GONE);
			pointImages[2].setVisibility(View.GONE);
			pointImages[3].setVisibility(View.GONE);
			pointImages[4].setVisibility(View.GONE);
			pointImages[5].setVisibility(View.GONE);
			pointImages[6].setVisibility(View.GONE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 2:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.GONE);
			pointImages[3].setVisibility(View.GONE);
			pointImages[4].setVisibility(View.GONE);
			pointImages[5].setVisibility(View.GONE);
			pointImages[6].setVisibility(View.GONE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 3:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.GONE);
			pointImages[4].setVisibility(View.GONE);
			pointImages[5].setVisibility(View.GONE);
			pointImages[6].setVisibility(View.GONE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 4:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.GONE);
			pointImages[5].setVisibility(View.GONE);
			pointImages[6].setVisibility(View.GONE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 5:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.VISIBLE);
			pointImages[5].setVisibility(View.GONE);
			pointImages[6].setVisibility(View.GONE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 6:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.VISIBLE);
			pointImages[5].setVisibility(View.VISIBLE);
			pointImages[6].setVisibility(View.GONE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 7:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.VISIBLE);
			pointImages[5].setVisibility(View.VISIBLE);
			pointImages[6].setVisibility(View.VISIBLE);
			pointImages[7].setVisibility(View.GONE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 8:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.VISIBLE);
			pointImages[5].setVisibility(View.VISIBLE);
			pointImages[6].setVisibility(View.VISIBLE);
			pointImages[7].setVisibility(View.VISIBLE);
			pointImages[8].setVisibility(View.GONE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 9:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.VISIBLE);
			pointImages[5].setVisibility(View.VISIBLE);
			pointImages[6].setVisibility(View.VISIBLE);
			pointImages[7].setVisibility(View.VISIBLE);
			pointImages[8].setVisibility(View.VISIBLE);
			pointImages[9].setVisibility(View.GONE);
			break;
		case 10:
			pointImages[0].setVisibility(View.VISIBLE);
			pointImages[1].setVisibility(View.VISIBLE);
			pointImages[2].setVisibility(View.VISIBLE);
			pointImages[3].setVisibility(View.VISIBLE);
			pointImages[4].setVisibility(View.VISIBLE);
			pointImages[5].setVisibility(View.VISIBLE);
			pointImages[6].setVisibility(View.VISIBLE);
			pointImages[7].setVisibility(View.VISIBLE);
			pointImages[8].setVisibility(View.VISIBLE);
			pointImages[9].setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Must follow updatePointVisibility, because that method is what assigns imageUrls; before
	 * that call it is null.
	 */
	private void setupPager() {
		pagerAdapter = new DetailAapter(getContext(), imageUrls, viewPager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new GameHeadPageChangeListener(this);

	private void showCommentDialog() {
		View settingContainr = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_comment, null);
		commentDialog = new Dialog(getContext(), R.style.normal_dialog);
		EditText commentInput = (EditText) settingContainr.findViewById(R.id.comment);
		sendButton = (TextView) settingContainr.findViewById(R.id.send);
		commentDialog.setContentView(settingContainr);
		Window window = commentDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		commentDialog.show();
		// 调整dialog宽度为屏幕宽度
		Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = commentDialog.getWindow().getAttributes();
		p.width = display.getWidth();
		commentDialog.getWindow().setAttributes(p);
		AppUtils.showSoftInput(getContext(), commentInput);
		sendButton.setOnClickListener(new GameHeadCommentSendClickListener(this, commentInput));
	}

	public DetailGameHeadView(Context context) {
		super(context);
		initView();
	}

	public DetailGameHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	Dialog commentDialog;
	TextView sendButton;
	/**
	 * Static, so each instance overwrites it in initView and only the last one's view is held.
	 */
	public static RelativeLayout blankCommentLayout;
	private LinearLayout authorLayout;
	private TextView authorText;
	ImageView downloadImage;
	TextView downloadText;
	private MyCircleImageView userPhoto;
	public static DetailGameHeadView instance;
	public String title;

	/**
	 * Hides all three buttons first so that exactly one is visible afterwards, whatever the
	 * previous state.
	 */
	public void updateDownloadStatus(int downloadStatus, int progress) {
		openLayout.setVisibility(View.GONE);
		installLayout.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.GONE);
		switch (downloadStatus) {
		case 4:
			downloadLayout.setVisibility(View.VISIBLE);
			downloadImage.setBackgroundResource(R.drawable.game_pause);
			// Status 4 shows the pause icon and the progress as a percentage. For example, 37
			// gives "37%".
			downloadText.setText(progress + "%");
			break;
		case 8:
			downloadLayout.setVisibility(View.VISIBLE);
			// Status 8 resets the download button through a runnable posted 100 ms later rather
			// than immediately.
			postDelayed(new DownloadButtonResetRunnable(this), 100L);
			break;
		case 256:// 安装
			installLayout.setVisibility(View.VISIBLE);
			break;
		case 512:
			openLayout.setVisibility(View.VISIBLE);
			break;
		// Any unlisted status falls back to the plain download button.
		default:
			downloadLayout.setVisibility(View.VISIBLE);
			downloadText.setText("下载");
			break;
		}
	}

	/**
	 * 相关游戏
	 */
	private MyHorizontalListView relateListView;
	GameRelateAdapter relateAdapter;
	List<CommonModel> relateList = new ArrayList<CommonModel>();

	private void loadRelatedGames(boolean isCacheFirst, boolean needLoading) {
		DataRequest<CommonModel> dataRequest = new DataRequest<CommonModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		// Related games use a fixed cate_id of "5" with the current app_id, unlike the detail
		// request, which uses appModel.cate_id.
		params.put("cate_id", "5");
		params.put("app_id", appModel.app_id);
		dataRequest.postForListCached(getContext(), ApiUrls.relatedGameListUrl, params, "CommonModel", isCacheFirst, needLoading, null, new GameHeadListCallback(this));
	}

	/**
	 * Replaces appModel, whose cate_id and app_id drive every request here, then fetches detail
	 * with isCacheFirst false and needLoading true.
	 */
	public void setGame(CommonModel gameModel) {
		this.appModel = gameModel;
		loadGameDetail(false, true);
	}

	private void loadGameDetail(boolean isCacheFirst, boolean needLoading) {
		DataRequest<CommonModel> dataRequest = new DataRequest<CommonModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("cate_id", appModel.cate_id);
		params.put("app_id", appModel.app_id);
		dataRequest.postForListCached(getContext(), ApiUrls.gameDetailUrl, params, "CommonModel", isCacheFirst, needLoading, null, new GameHeadInfoCallback(this));
	}

	/**
	 * Posts with the stored user id and token; type, star and page are fixed at "2", "1" and "1".
	 */
	final void postComment(final String commentString, boolean isCacheFirst, boolean needLoading) {
		DataRequest dataRequest = new DataRequest();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("user_id", prefsStore.getString("USER_ID"));
		params.put("token", prefsStore.getString("LOGIN_TOKEN"));
		params.put("type", "2");
		params.put("cate_id", appModel.cate_id);
		params.put("item_id", appModel.app_id);
		params.put("comment", commentString);
		params.put("star", "1");
		params.put("page", "1");
		// Disabled before the request so a second tap cannot send the same comment again while
		// this one is pending.
		sendButton.setEnabled(false);
		dataRequest.postForListCached(getContext(), ApiUrls.commentAddUrl, params, "ResultModel", isCacheFirst, needLoading, null, new GameHeadPublishCallback(this));
	}

	final void refreshDetailView() {
		// DetailGameView.instance is static and may be null, so each use of it here is guarded.
		if (DetailGameView.instance != null) {
			DetailGameView.instance.refresh();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.comment_layout:
			// Pushes the local count, which includes comments posted from this view, into the
			// model before opening the comment list.
			appModel.comment_count = String.valueOf(commentCount);
			CommentActivity.start(getContext(), appModel);
			break;
		case R.id.comment:
			// Writing a comment needs LOGIN_STATE; without it the tap opens the login screen
			// instead.
			if (prefsStore.getBoolean("LOGIN_STATE", false)) {
				showCommentDialog();
			} else {
				LoginActivity.start(getContext());
			}
			break;
		case R.id.open_layout_status:
			try {
				// Null when the package has no launch intent, for example when it is not
				// installed; in that case the tap does nothing.
				Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(appModel.pack_name);
				if (intent != null) {
					getContext().startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getContext(), "打开失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.install_layout_status:
			// Install only proceeds when AppUtils.getDownloadModel returns a model; otherwise the
			// tap is ignored.
			CommonModel appStatus = AppUtils.getDownloadModel(appModel);
			if (appStatus != null) {
				try {
					AppUtils.installApk(getContext(), appStatus);
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(getContext(), R.string.install_fail);
				}
			}
			break;
		case R.id.download_layout_status:
			if (DetailGameView.instance != null) {
				DetailGameView.instance.onDownloadClick(0, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Action callback: bumps the comment count locally, updates both labels, reloads category and
	 * detail pages with type "2", then passes the call on to DetailGameView.
	 */
	@Override
	public void execute() {
		commentCount++;
		commentCountText.setText(String.valueOf(commentCount));
		commentText.setText("已有" + commentCount + "条评论，快来评论吧！");
		AppDataManager.getInstance().loadCategoryPages(appModel.cate_id, appModel.app_id, "2");
		AppDataManager.getInstance().loadDetailPages(appModel.cate_id, appModel.app_id, "2");
		if (DetailGameView.instance != null) {
			DetailGameView.instance.execute();
		}
	}

	/**
	 * The dot at position gets home_icon_ellipse_nor and every other dot gets
	 * home_icon_ellipse_sel. A position outside 0..9 leaves no dot with the first drawable.
	 */
	final void setPoint(int position) {
		for (int i = 0; i < pointImages.length; i++) {
			if (i == position) {
				Bitmap sel_b = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_ellipse_nor);
				pointImages[i].setImageBitmap(sel_b);
			} else {
				Bitmap sel_b = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_ellipse_sel);
				pointImages[i].setImageBitmap(sel_b);
			}
		}
	}

	private TextView installRequestText;
	private TextView deviceRequirementsText;

	public void refreshUserAvatar() {
		// A logged-out user or an empty avatar URL both fall back to default_photo.
		if (prefsStore != null && userPhoto != null) {
			if (prefsStore.getBoolean("LOGIN_STATE", false)) {
				String headerUrl = prefsStore.getString("USER_AVATAR");
				if (!AppUtils.isEmpty(headerUrl)) {
					userPhoto.setImage(headerUrl);
				} else {
					userPhoto.setImageResource(R.drawable.default_photo);
				}
			} else {
				userPhoto.setImageResource(R.drawable.default_photo);
			}
		}
	}

}
