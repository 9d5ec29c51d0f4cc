/*
 * Shows a collaboration topic as a pageable list under a CollaborateHeadView header. The adapter
 * is picked once in initView from the template_type of the model given to setSpecial: template 1
 * lists videos through MovieAdapter, others list topics through SpecialAdapter. onCreateView
 * builds the view and loads page 1. Pulling the footer calls onFooterLoad, which loads the next
 * page, and page is advanced after each successful response. Content is shown only once both
 * isPageVisible and isFirstPageLoaded are true, and a scroll listener fades the host activity's
 * back bar as the header scrolls away.
 */
package com.galmetra.android.view;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmetra.android.CollaborateSubjectActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.MovieAdapter;
import com.galmetra.android.adapter.SpecialAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class CollaborateFragment extends BaseView implements AbPullToRefreshView.OnFooterLoadListener {

	/**
	 * Set to the most recently initialised fragment in initView.
	 */
	public static CollaborateFragment instance = null;

	/**
	 * Read here only by hideLoadingIfReady; together with isFirstPageLoaded it decides when
	 * content is revealed.
	 */
	public boolean isPageVisible = false;
	public boolean isFirstPageLoaded = false;

	private View rootView;
	private ListView listView;
	private SpecialAdapter specialAdapter;
	private MovieAdapter movieAdapter;
	private CollaborateHeadView headView;
	private AbPullToRefreshView refreshView;

	private ArgbEvaluator colorEvaluator;

	private int headHeight;

	private SpecialModel special = new SpecialModel();
	private List<MovieModel> movies = new ArrayList<MovieModel>();
	private List<SpecialModel> specials = new ArrayList<SpecialModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_collaborate, null);
		stateView.setContent(rootView, this);

		initView();
		loadData(true);

		return stateView;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * If the page is not yet visible when page 1 arrives, content stays hidden until this is
	 * called again.
	 */
	public final void hideLoadingIfReady() {
		if (isPageVisible && isFirstPageLoaded) {
			stateView.showContentView();
		}
	}

	@Override
	public final void onResponse(ActionKind.Action action) {
		// Rebinds the header with the current model and restarts from page 1.
		headView.bindSpecial(special);
		loadData(true);
	}

	protected final void onRefresh() {
		loadData(true);
	}

	protected final void onHidden() {
	}

	public final void onLoadFailed() {
		// Both refresh indicators are stopped on every failure so no spinner is left running.
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();

		if (page == 1) {
			CollaborateSubjectActivity.instance.titleText.setTextColor(Color.BLACK);
			CollaborateSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
			stateView.showNetworkError();
		}
	}

	public final void setSpecial(SpecialModel special) {
		this.special = special;
	}

	protected final void initView() {
		instance = this;
		colorEvaluator = new ArgbEvaluator();

		refreshView = (AbPullToRefreshView) rootView.findViewById(R.id.pull_refreshView);
		refreshView.setOnFooterLoadListener(this);
		// Pull-down refresh is off; only the footer load-more gesture is active.
		refreshView.setPullRefreshEnable(false);

		listView = (ListView) rootView.findViewById(R.id.listview);
		headView = new CollaborateHeadView(context, stateView);
		listView.addHeaderView(headView);

		// template_type is read only here; later changes to special do not switch adapters.
		if (special != null) {
			headView.bindSpecial(special);
			if (special.template_type == 1) { // 纯影片专题
				movieAdapter = new MovieAdapter(context, movies);
				movieAdapter.setType("6");
				listView.setAdapter(movieAdapter);
			}
			else {
				specialAdapter = new SpecialAdapter(context, specials);
				listView.setAdapter(specialAdapter);
			}
		}

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					CollaborateSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back1);
					CollaborateSubjectActivity.instance.titleLine.setVisibility(View.GONE);

				    View firstVisibleView = view.getChildAt(firstVisibleItem);
	                if (firstVisibleView != null) {
	                    // Both values are halved, so the fade fraction stays about the same. For
	                    // example, a 500 px header scrolled 200 px gives headHeight 250, top 100,
	                    // factor 0.4. The back icon changes once top passes 125, i.e. after about
	                    // half the header.
	                    headHeight = firstVisibleView.getHeight() / 2;
	                    int top = -firstVisibleView.getTop() / 2;
	                    if (!(top < 0 || top > headHeight)) {
	                        float factor = (float)top / (float)headHeight;
	                        if (CollaborateSubjectActivity.instance != null) {
	                            int foregroundColor = (int)colorEvaluator.evaluate(factor, Color.WHITE, Color.BLACK);
	                            int backgroundColor = (int)colorEvaluator.evaluate(factor, Color.TRANSPARENT, Color.WHITE);

	                            CollaborateSubjectActivity.instance.backLayout.setBackgroundColor(backgroundColor);
	                            CollaborateSubjectActivity.instance.titleText.setTextColor(foregroundColor);
	                            CollaborateSubjectActivity.instance.backLayout.invalidate();

	                            if (top <= headHeight / 2 && top >= 0) {
	            					CollaborateSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back1);
	                            }
	                            else {
	            					CollaborateSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
	                            }
	                        }
	                    }
	                }
				}
				else if (firstVisibleItem > 0) {
					CollaborateSubjectActivity.instance.titleLine.setVisibility(View.VISIBLE);
					CollaborateSubjectActivity.instance.backLayout.setBackgroundColor(Color.WHITE);
					CollaborateSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
				}
				else {
					CollaborateSubjectActivity.instance.titleLine.setVisibility(View.VISIBLE);
					CollaborateSubjectActivity.instance.backLayout.setBackgroundColor(Color.WHITE);
					CollaborateSubjectActivity.instance.titleText.setTextColor(Color.TRANSPARENT);
				}
			}
		});

		CollaborateSubjectActivity.instance.backButton.setBackgroundResource(R.drawable.back);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The header's attention state is refreshed one second after each resume.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				headView.updateAttentionState();
			}
		}, 1000);
	}

	/**
	 * With refresh true, paging restarts at 1 and load-more is enabled again. topic_id is sent
	 * only when non-empty.
	 */
	private void loadData(boolean refresh) {
		if (special != null) {
			if (refresh) {
				page = 1;
				refreshView.setLoadMoreEnable(true);
			}

			DataRequest<SpecialModel> request = new DataRequest<SpecialModel>();
			AjaxParams params = new AjaxParams();
			params.put("type", String.valueOf("6"));
			if (!AppUtils.isEmpty(special.topic_id)) {
				params.put("topic_id", special.topic_id);
			}
			params.put("page", String.valueOf(page));

			request.postForListCached(context, ApiUrls.collaborateListUrl, params, "SpecialModel", false, true, stateView,
					new DataRequest.ListCallback<SpecialModel>() {
						@Override
						public void onSuccessList(List<SpecialModel> values) {
							refreshView.onHeaderRefreshFinish();
							refreshView.onFooterLoadFinish();
							// Only the first page marks the fragment as loaded and may reveal
							// content.
							if (page == 1) {
								isFirstPageLoaded = true;
								hideLoadingIfReady();
							}
							// Template 1 takes the videos of the first element. Other templates
							// take the list that AppUtils.filterList returns.
							if (values.size() > 0) {
								if (special.template_type == 1) {
									// Page 1 replaces the current rows; later pages append to
									// them.
									if (page == 1) {
										movies.clear();
									}
									movies.addAll(values.get(0).videos);
									movieAdapter.notifyDataSetChanged();
								}
								else {
									if (page == 1) {
										specials.clear();
									}
									specials.addAll(AppUtils.filterList(values));
									specialAdapter.notifyDataSetChanged();
								}
							}
							else {
								// An empty response goes through onLoadFailed, which shows the
								// error display on page 1. On later pages it turns off load-more
								// and adds the no-more footer.
								onLoadFailed();
								if (page != 1) {
									refreshView.setLoadMoreEnable(false);

									View view = LayoutInflater.from(context).inflate(R.layout.view_nomore_bottom, null);
									listView.addFooterView(view, null, false);
								}
							}
							// Advanced on every success, including empty ones. For example, after
							// page 1 succeeds the next footer pull requests page 2.
							page++;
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

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadData(false);
	}
}
