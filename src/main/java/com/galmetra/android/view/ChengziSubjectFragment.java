package com.galmetra.android.view;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.AppraisalActivity;
import com.galmetra.android.ChengziSubjectActivity;
import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.DetailMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.adapter.MovieAdapter;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.AppraisalModel;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

/**
 * Shows one subject: a header with a cover slideshow and a description, then its movie list. As
 * the header scrolls, it tints the title bar of ChengziSubjectActivity.
 */
public class ChengziSubjectFragment extends BaseView {

	private View headView;
	private ListView listView;
	private MovieAdapter adapter;
	private ImageCycleView coverView;
	private TextView describeView;

	private ArgbEvaluator colorEvaluator;

	private int headHeight;

	private SpecialModel special = new SpecialModel();
	private List<MovieModel> movies = new ArrayList<MovieModel>();
	private List<SpecialModel> specials = new ArrayList<SpecialModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_chengzi_subject, null);
		stateView.setContent(rootView, this);

		initView();

		return stateView;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void onResponse(ActionKind.Action action) {
		loadSubject();
	}

	@Override
	protected final void onHidden() {
	}

	@Override
	protected final void onRefresh() {
	}

	/**
	 * Only a failure on page 1 shows the error view. The title text and back icon go dark so they
	 * stay readable on the error view, which has no header behind it.
	 */
	public final void onLoadFailed() {
		if (page == 1) {
			ChengziSubjectActivity.instance.titleText.setTextColor(Color.BLACK);
			ChengziSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
			stateView.showNetworkError();
		}
	}

    /**
     * Must be called before the view is created, because initView starts loadSubject with this
     * topic_id.
     */
    public final void setSpecial(SpecialModel special) {
		this.special = special;
	}

	@Override
	protected final void initView() {
		colorEvaluator = new ArgbEvaluator();

		listView = (ListView) rootView.findViewById(R.id.listview);
		headView = LayoutInflater.from(context).inflate(R.layout.layout_chengzi_subject_headview, null);
		coverView = (ImageCycleView) headView.findViewById(R.id.subject_cover);
		ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
		layoutParams.width = AppUtils.getScreenWidth(context);
		// Keeps the cover at a 360:202 ratio of the screen width; for example, a width of 1080
		// gives a height of 606.
		layoutParams.height = (int) (layoutParams.width * 202.0f / 360.0f);
		coverView.setLayoutParams(layoutParams);
		describeView = (TextView) headView.findViewById(R.id.describe_tv);

		listView.addHeaderView(headView);

		adapter = new MovieAdapter(context, movies);
		adapter.setType("5");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					ChengziSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back1);
					ChengziSubjectActivity.instance.titleLine.setVisibility(View.GONE);

				    // With firstVisibleItem at 0, this is child 0, the header view, while any part
				    // of it is on screen.
				    View firstVisibleView = view.getChildAt(firstVisibleItem);
	                if (firstVisibleView != null) {
	                    headHeight = firstVisibleView.getHeight();
	                    // The distance the header has scrolled out of view. With a 600 px header
	                    // scrolled by 150, top is 150 and factor is 0.25, so the title sits a
	                    // quarter of the way from white-on-transparent to black-on-white.
	                    int top = -firstVisibleView.getTop();
	                    if (!(top < 0 || top > headHeight)) {
	                        float factor = (float)top / (float)headHeight;
	                        if (ChengziSubjectActivity.instance != null) {
	                            int foregroundColor = (int)colorEvaluator.evaluate(factor, Color.WHITE, Color.BLACK);  
	                            int backgroundColor = (int)colorEvaluator.evaluate(factor, Color.TRANSPARENT, Color.WHITE);  
	                            ChengziSubjectActivity.instance.titleLayout.setBackgroundColor(backgroundColor);
	                            ChengziSubjectActivity.instance.titleText.setTextColor(foregroundColor);
	                            ChengziSubjectActivity.instance.titleLayout.invalidate();

	                            // The back icon switches once more than half of the header has
	                            // scrolled away.
	                            if (top <= headHeight / 2 && top >= 0) {
	            					ChengziSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back1);
	                            }
	                            else {
	            					ChengziSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
	                            }
	                        }
	                    }
	                }
				}
				else if (firstVisibleItem > 0) {
					ChengziSubjectActivity.instance.titleLine.setVisibility(View.VISIBLE);
					ChengziSubjectActivity.instance.titleLayout.setBackgroundColor(Color.WHITE);
					ChengziSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
				}
				else {
					ChengziSubjectActivity.instance.titleLine.setVisibility(View.VISIBLE);
					ChengziSubjectActivity.instance.titleLayout.setBackgroundColor(Color.WHITE);
					ChengziSubjectActivity.instance.titleText.setTextColor(Color.TRANSPARENT);
				}
			}
		});

		// Sets the initial back icon before the first scroll callback adjusts it.
		ChengziSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
		loadSubject();
	}

	private ImageCycleView.OnPageClickListener slideshowListener = new ImageCycleView.OnPageClickListener() {
		@Override
		public void onImageClick(BannerModel banner, int position, View imageView) {
			// Only the first subject's slideshows are shown, so position indexes into that list.
			if (specials != null && specials.size() > 0) {
				SpecialModel specialInfo = specials.get(0);
				BannerModel slideshow = specialInfo.slideshows.get(position);
				if (slideshow != null) {
					String type = slideshow.type;
					// An empty cate_id or item_id means the slide points to no in-app item. It
					// opens either a URL or a special page.
					if ("".equals(slideshow.cate_id) || "".equals(slideshow.item_id)) {
						// 跳转到URL
						if (slideshow.browser_type == 2 && !AppUtils.isEmpty(slideshow.post_url)) {
							// A "#" URL does nothing when tapped.
							if (!slideshow.post_url.equals("#")) {
								Intent mIntent = new Intent();
								mIntent.setAction("android.intent.action.VIEW");
								mIntent.setData(Uri.parse(slideshow.post_url));
								context.startActivity(mIntent);
							}
						}
						// 跳转到专题
						else {
							SpecialActivity.start(context, slideshow);
						}
					}
					else {
						// "1" opens a movie detail and "2" a game detail. Any other type opens as
						// an appraisal post.
						if (type.equals("1")) {
							MovieModel mMovie = new MovieModel();
							mMovie.cate_id = slideshow.cate_id;
							mMovie.video_id = slideshow.item_id;
							DetailMovieActivity.start(context, mMovie);
						}
						else if (type.equals("2")) {
							CommonModel mApp = new CommonModel();
							mApp.cate_id = slideshow.cate_id;
							mApp.app_id = slideshow.item_id;
							DetailGameActivity.start(context, mApp);
						}
						else {
							AppraisalModel mPost = new AppraisalModel();
							mPost.type = slideshow.type;
							mPost.title = slideshow.title;
							mPost.img_url = slideshow.img;
							mPost.cate_id = slideshow.cate_id;
							mPost.post_id = slideshow.item_id;
							mPost.post_url = slideshow.post_url;
							mPost.summary = slideshow.description;
							mPost.comment_count = slideshow.comment_count;
							AppraisalActivity.start(context, mPost);
						}
					}
				}
			}
		}

		@Override
		public void displayImage(String imageURL, MyImageView imageView) {
			FinalBitmap.create(context).display(imageView, imageURL);
		}
	};

	/**
	 * The request uses the topic_id from the special given to setSpecial. It is called at creation
	 * and again on reload.
	 */
	private void loadSubject() {
		HttpRequest<SpecialModel> request = new HttpRequest<SpecialModel>();
		AjaxParams params = new AjaxParams();
		params.put("type", "5");
		params.put("topic_id", special.topic_id);
		request.request(context, ApiUrls.SUBJECT_LIST, params, "SpecialModel", false, true, null, stateView,
				new DataRequest.ListCallback<SpecialModel>() {
					@Override
					public void onSuccessList(List<SpecialModel> values, int flag) {
						// A null or empty result leaves the loading view as it is.
						if (values != null && values.size() > 0) {
							stateView.showContentView();

							// The first character is only a placeholder. The span from 0 to 1
							// draws the icon in its place, before the description.
							Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.homebrew_pic_introduction);
							ImageSpan span = new ImageSpan(context, bm);
							SpannableString spannableString = new SpannableString("\u7684" + values.get(0).description);
							spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							describeView.setText(spannableString);
							if (values.get(0).videos != null) {
								// The list is replaced, not appended, so a reload does not
								// duplicate movies.
								movies.clear();
								movies.addAll(values.get(0).videos);
								adapter.notifyDataSetChanged();

								View view = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);
								listView.addFooterView(view, null, false);
							}
							if (values.get(0).slideshows != null) {
								// The whole result is kept so the click listener can read
								// slideshows from element 0.
								specials.clear();
								specials.addAll(values);
								coverView.setImageResources(values.get(0).slideshows, slideshowListener);
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String message) {
						onLoadFailed();
					}

					@Override
					public void onNoNetwork() {
						onLoadFailed();
					}
				});
	}
}
