package com.galmetra.android.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galmetra.android.HistoryActivity;
import com.galmetra.android.LoginActivity;
import com.galmetra.android.MainActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.HistoryMovieAdapter;
import com.galmetra.android.listener.IntCallback;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.HistoryMovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's watch history in a grid with multi-select delete. Selection is kept in two
 * places, selectedIds and each movie's isSelect flag, and the methods below must keep them in
 * step.
 */
public class HistoryFragment extends BaseView {

	private View contentView;
	private GridView gridView;
	/**
	 * Holds history_id values, not list positions, since these ids are what deleteHistory sends.
	 */
	List<String> selectedIds = new ArrayList<String>();
	List<HistoryMovieModel> movies = new ArrayList<HistoryMovieModel>();
	HistoryMovieAdapter historyAdapter;
	private IntCallback activityCallback;

	/**
	 * Only page 1 is ever requested. The user id and token are read fresh from PreferenceStore on
	 * each call.
	 */
	private void loadHistory(boolean refreshCache, boolean isShowProgress) {
		PreferenceStore jsonDao = new PreferenceStore(context);
		
		DataRequest _loader = new DataRequest<HistoryMovieModel>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("user_id", jsonDao.getString("USER_ID"));
		requestParams.put("token", jsonDao.getString("LOGIN_TOKEN"));
		requestParams.put("page", "1");
		_loader.request(context, ApiUrls.videoHistoryListUrl, requestParams, "HistoryMovieModel", refreshCache, isShowProgress,
				null, new HistoryListCallback(this));
	}

	/**
	 * Precondition: selectedIds is not empty. With no ids, ids stays "" and substring(0, -1)
	 * throws. Example: ids "12" and "40" build "12,40," and "12,40" is sent.
	 */
	private void deleteHistory(boolean refreshCache, boolean isShowProgress) {
		PreferenceStore jsonDao = new PreferenceStore(context);
		
		DataRequest _loader = new DataRequest<>();

		net.tsz.afinal.http.AjaxParams requestParams = new net.tsz.afinal.http.AjaxParams();
		requestParams.put("user_id", jsonDao.getString("USER_ID"));
		String ids = "";
		for (int i = 0; i < selectedIds.size(); i++) {
			ids += selectedIds.get(i) + ",";
		}
		// drop the trailing comma
		requestParams.put("history_ids", ids.substring(0, ids.length() - 1));
		requestParams.put("token", jsonDao.getString("LOGIN_TOKEN"));
		_loader.request(context, ApiUrls.deleteVideoHistoryUrl, requestParams, "ResultModel", refreshCache, isShowProgress, null,
				new HistoryClearCallback(this));
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onResponse(ActionKind.Action action) {
		switch (action) {
		case REFRESH:
			loadIfLoggedIn();
			break;
		case LOGIN:
			LoginActivity.start(context);
			break;
		case LOOK:
			if (context instanceof Activity) {
				((Activity) context).finish();
				// activityCallback is assigned in initView only when MainActivity.instance existed
				// at that time.
				activityCallback.onIndex(1);
			}
			break;
		default:
			break;
		}
	}

	protected void initView() {
		if (MainActivity.instance != null)
			activityCallback = MainActivity.instance;

		gridView = (GridView) contentView.findViewById(R.id.history_video_gridview);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		historyAdapter = new HistoryMovieAdapter(context, movies);
		gridView.setAdapter(historyAdapter);
		gridView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The delete button's colour shows whether anything is selected. This reads
	 * HistoryActivity.instance, so that activity must be the host.
	 */
	public void updateTitleColor() {
		if (selectedIds != null && selectedIds.size() > 0) {
			HistoryActivity.instance.deleteButton.setTextColor(context.getResources().getColor(R.color.title));
		} else {
			HistoryActivity.instance.deleteButton.setTextColor(context.getResources().getColor(R.color.new_hot_text1));
		}
	}

	/**
	 * Unlike deselectAll and cancelSelection, this empties only the id list and leaves each
	 * movie's isSelect flag as it was.
	 */
	public void clearSelection() {
		selectedIds.clear();
		historyAdapter.notifyDataSetChanged();
		updateTitleColor();
	}

	public void selectAll() {
		// Clearing first means a repeated select-all adds no duplicate ids.
		selectedIds.clear();
		for (int i = 0; i < movies.size(); i++) {
			movies.get(i).isSelect = true;
			selectedIds.add(movies.get(i).history_id);
		}
		historyAdapter.notifyDataSetChanged();
		updateTitleColor();
	}

	public void deselectAll() {
		selectedIds.clear();
		for (int i = 0; i < movies.size(); i++) {
			movies.get(i).isSelect = false;
		}
		historyAdapter.notifyDataSetChanged();
		updateTitleColor();
	}

	public void deleteSelected() {
		// This guard is what keeps deleteHistory from running with an empty id list.
		if (selectedIds.size() != 0) {
			deleteHistory(true, false);
		}
		updateTitleColor();
	}

	public void cancelSelection() {
		selectedIds.clear();
		for (int i = 0; i < movies.size(); i++) {
			movies.get(i).isSelect = false;
		}
		historyAdapter.notifyDataSetChanged();
		updateTitleColor();
	}

	public void loadIfLoggedIn() {
		// A missing LOGIN_STATE counts as logged out.
		if (new PreferenceStore(context).getBoolean("LOGIN_STATE", false)) {
			loadHistory(false, true);
		} else {
			stateView.showHistoryLogin();
		}
	}

	public void hideProgress() {
		stateView.showContentView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent because stateView wraps it, and stateView is what gets
		// returned.
		contentView = LayoutInflater.from(context).inflate(R.layout.fragment_history, null);
		stateView.setContent(contentView, this);
		initView();
		return stateView;
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so a login done in another screen is picked up here.
		loadIfLoggedIn();
		AppUtils.onPageResume();
	}

}
