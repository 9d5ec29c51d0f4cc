/*
 * Drives a search screen with a grid of hot search terms from the hot-words endpoint and a list of
 * results refreshed as the user types. Each keystroke stores the trimmed text in the static
 * searchKeyword and, if the box is not empty, posts it to the search endpoint. Suggestions and
 * results come back through callbacks that receive this activity. onCreate sets the static
 * instance and the content view, then posts a SearchRefreshRunnable 100 ms later; initViews is not
 * called from onCreate itself.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.adapter.SearchAdapter;
import com.galmetra.android.adapter.SearchAdapter2;
import com.galmetra.android.model.SearchModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
	private TextView statusView;
	private GridView hotSearchGrid;
	private ListView searchListView;
	private ImageView clearView;
	EditText contentInput;
	LinearLayout detailSearchLayout;
	TextView noSearchView;
	/**
	 * Static copy of the latest trimmed query, overwritten on every text change.
	 */
	public static String searchKeyword;
	/**
	 * Set in onCreate and never cleared here, so it keeps pointing at the most recently created
	 * instance.
	 */
	public static SearchActivity instance;
	/**
	 * Backing lists handed to the two adapters in initViews: the grid shows hotSearchList and the
	 * list shows searchResults.
	 */
	List<SearchModel> hotSearchList = new ArrayList<SearchModel>();
	List<SearchModel> searchResults = new ArrayList<SearchModel>();

	SearchAdapter hotAdapter;
	SearchAdapter2 searchAdapter;

	public static void start(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}

	private void fetchSearchList(boolean first, boolean cache) {
		DataRequest request = new DataRequest<>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		// Sends no parameters and passes a null error layout; refreshHotSearch calls this with
		// cache allowed.
		request.postForListCached(this, ApiUrls.hotWordsUrl, params, "SearchModel", first,
				cache, null, new SearchSuggestCallback(this));
	}

	// 请求搜索结果
	private void searchRemote(boolean first, boolean cache, boolean searchFlag,
			String keywords, String vid) {
		// The watcher can pass an empty keyword here: for a box holding "  ", its length is 2 so
		// the search branch runs, but the trimmed keyword is "".
		if (AppUtils.isEmpty(keywords)) {
			return;
		}
		DataRequest request = new DataRequest<>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("search_string", keywords);
		// vid is sent as search_string_id; the text watcher always passes an empty string.
		params.put("search_string_id", vid);
		request.postForListCached(this, ApiUrls.searchUrl, params, "SearchModel", first,
				cache, null, new SearchResultCallback(this));
	}

	// 初始化
	final void initViews() {
		clearView = (ImageView) findViewById(R.id.clear);
		clearView.setOnClickListener(this);
		contentInput = (EditText) findViewById(R.id.content);
		detailSearchLayout = (LinearLayout) findViewById(R.id.detail_search_layout);
		noSearchView = (TextView) findViewById(R.id.no_search);

		statusView = (TextView) findViewById(R.id.status);
		statusView.setOnClickListener(this);
		hotSearchGrid = (GridView) findViewById(R.id.hot_search);
		// The adapters wrap the activity's own list objects.
		hotAdapter = new SearchAdapter(this, hotSearchList);
		hotSearchGrid.setAdapter(hotAdapter);
		hotSearchGrid
				.setOnItemClickListener(new SearchSuggestItemClickListener(this));
		searchListView = (ListView) findViewById(R.id.search_listview);
		searchAdapter = new SearchAdapter2(this, searchResults);
		searchListView.setAdapter(searchAdapter);
		searchListView
				.setOnItemClickListener(new SearchResultItemClickListener(this));
		// Requests the hot terms only after the views and adapters exist.
		refreshHotSearch();

		AppUtils.showSoftInput(this, contentInput);
		contentInput.addTextChangedListener(new SearchTextWatcher());
	}

	// 刷新热门搜索
	public void refreshHotSearch() {
		fetchSearchList(false, true);
	}

	// 搜索
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			searchKeyword = contentInput.getText().toString().trim();
			// Tests the untrimmed length, while searchKeyword above is trimmed; an empty box hides
			// both the clear icon and the detail layout.
			if (contentInput.length() <= 0) {
				clearView.setVisibility(View.GONE);
				detailSearchLayout.setVisibility(View.GONE);
			} else {
				clearView.setVisibility(View.VISIBLE);
				// 请求搜索结果
				searchRemote(false, false, true, searchKeyword, "");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.clear:
			// Clearing re-enters the watcher with an empty box, which hides the clear icon and the
			// detail layout.
			contentInput.setText("");
			contentInput.invalidate();
			break;
		case R.id.status:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_search);
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread.
		new Handler().postDelayed(new SearchRefreshRunnable(this), 100L);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
