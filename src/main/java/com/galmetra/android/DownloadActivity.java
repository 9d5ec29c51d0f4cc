/*
 * Shows the user's downloads in two tabs: unfinished entries from DownloadManager list 0 and
 * finished entries from list 1. The unfinished tab has a delete mode: the delete button toggles
 * selection controls, item taps and select_all fill mAppIdMapLists, and delete_download removes
 * the chosen entries. Selected entries leave the visible list at once, and a background task then
 * pauses each one and deletes its MyDownloadProvider row by app_id. The finished adapter is built
 * only on the first visit to that tab. hideLayout switches the empty-state layout from the size of
 * the unfinished list.
 */
package com.galmetra.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.adapter.CollectGameAdapter;
import com.galmetra.android.db.MyDownloadProvider;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.SwitchViewEnum;
import com.galmetra.android.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Static lists shared by every instance; getDonwloadData replaces both on each creation, so
	 * adapters must be built after it runs.
	 */
	private static List<CommonModel> mUnfinishedLists = new ArrayList<CommonModel>();
	private static List<CommonModel> mFinishedLists = new ArrayList<CommonModel>();
	/**
	 * Public static so other classes can reach it; its isPressedDelete and isSelectAll flags hold
	 * the delete-mode state that onClick toggles.
	 */
	public static CollectGameAdapter mDownloadUnfinishedAdapter;
	private static CollectGameAdapter mDownloadfinishedAdapter;
	private LinearLayout back_layout;
	private TextView delete;
	private RadioGroup radioGroup;
	private RadioButton unfinished_tab, finished_tab;
	private ListView unfinished_listview, finished_listview;
	/**
	 * Guards the one-time creation of the finished adapter in onCheckedChanged.
	 */
	private boolean isPressedFinished = false;
	private Button select_all, delete_download, look;
	private LinearLayout select_layout;
	private RelativeLayout no_download_layout;
	/**
	 * Maps each selected app_id to that entry's position in mUnfinishedLists; for example, tapping
	 * the row at position 2 with app_id "a" stores "a"→2. deleteDownload uses the position to find
	 * the model and the key to delete the provider row.
	 */
	private Map<String, Integer> mAppIdMapLists = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down_load);
		initView();
	}

	private void initView() {
		// Must come before the adapter is created, because it reassigns mUnfinishedLists and the
		// adapter must receive the new list object.
		getDonwloadData();
		no_download_layout = (RelativeLayout) findViewById(R.id.no_download_layout);
		select_layout = (LinearLayout) findViewById(R.id.select_layout);
		look = (Button) findViewById(R.id.look);
		look.setOnClickListener(this);
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		select_all = (Button) findViewById(R.id.select_all);
		select_all.setOnClickListener(this);
		delete_download = (Button) findViewById(R.id.delete_download);
		delete_download.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		unfinished_tab = (RadioButton) findViewById(R.id.unfinished_tab);
		finished_tab = (RadioButton) findViewById(R.id.finished_tab);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		unfinished_listview = (ListView) findViewById(R.id.unfinished_listview);
		finished_listview = (ListView) findViewById(R.id.finished_listview);
		mDownloadUnfinishedAdapter = new CollectGameAdapter(this,
				mUnfinishedLists, unfinished_listview);
		unfinished_listview.setAdapter(mDownloadUnfinishedAdapter);
		// Records the download view as MainActivity's current view to resume.
		MainActivity.instance.resumeView = SwitchViewEnum.VIEW.DOWNLOAD_GAME_VIEW;
		mDownloadUnfinishedAdapter.notifyDataSetChanged();
		unfinished_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap toggles selection: deselecting drops the app_id from the map, and
						// selecting stores it with its current position.
						if (mUnfinishedLists.get(position).isSelect) {
							mUnfinishedLists.get(position).isSelect = false;
							mAppIdMapLists
									.remove(mUnfinishedLists.get(position).app_id);
						} else {
							mUnfinishedLists.get(position).isSelect = true;
							mAppIdMapLists.put(
									mUnfinishedLists.get(position).app_id,
									position);
						}
						mDownloadUnfinishedAdapter.notifyDataSetChanged();
					}
				});

		finished_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// Runs last because it needs no_download_layout, select_layout and delete, which are
		// looked up above.
		hideLayout();
	}

	/**
	 * Called once from onCheckedChanged, so finished_listview has no adapter until the finished
	 * tab is first chosen.
	 */
	private void initFinishedView() {
		mDownloadfinishedAdapter = new CollectGameAdapter(this, mFinishedLists,
				finished_listview);
		finished_listview.setAdapter(mDownloadfinishedAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		// Leaving delete mode clears every selection and restores the icon; entering it clears the
		// map, shows the selection bar and shows cancel text.
		case R.id.delete:
			if (mDownloadUnfinishedAdapter.isPressedDelete) {
				mAppIdMapLists.clear();
				mDownloadUnfinishedAdapter.isSelectAll = false;
				for (int i = 0; i < mUnfinishedLists.size(); i++) {
					mUnfinishedLists.get(i).isSelect = false;
				}
				mDownloadUnfinishedAdapter.isPressedDelete = false;
				select_layout.setVisibility(View.GONE);
				delete.setBackgroundResource(R.drawable.appmanager_delete_btn);
				delete.setText("");
			} else {
				mAppIdMapLists.clear();
				mDownloadUnfinishedAdapter.isPressedDelete = true;
				select_layout.setVisibility(View.VISIBLE);
				delete.setBackgroundResource(R.color.translucent);
				delete.setText(R.string.cancel);
			}
			mDownloadUnfinishedAdapter.notifyDataSetChanged();
			break;

		case R.id.select_all:
			// Toggles every item together and keeps the map in step; selecting all stores each
			// app_id with its index i.
			if (mDownloadUnfinishedAdapter.isSelectAll) {
				mDownloadUnfinishedAdapter.isSelectAll = false;
				for (int i = 0; i < mUnfinishedLists.size(); i++) {
					mUnfinishedLists.get(i).isSelect = false;
					mAppIdMapLists.remove(mUnfinishedLists.get(i).app_id);
				}
			} else {
				mDownloadUnfinishedAdapter.isSelectAll = true;
				for (int i = 0; i < mUnfinishedLists.size(); i++) {
					mUnfinishedLists.get(i).isSelect = true;
					mAppIdMapLists.put(mUnfinishedLists.get(i).app_id, i);
				}
			}
			mDownloadUnfinishedAdapter.notifyDataSetChanged();
			break;

		case R.id.delete_download:
			deleteDownload();
			break;

		// Opens MainActivity and switches it to index 2.
		case R.id.look:
			MainActivity.start(this);
			MainActivity.instance.onIndex(2);
			break;
		}
	}

	private void deleteDownload() {
		// Takes snapshots of the list and the map, so the background loop still resolves the
		// stored positions after the live list has shrunk.
		final List<CommonModel> mUnfinishedLists1 = new ArrayList<CommonModel>();
		final Map<String, Integer> mAppIdMapLists1 = new HashMap<String, Integer>();
		mUnfinishedLists1.clear();
		mUnfinishedLists1.addAll(mUnfinishedLists);
		mAppIdMapLists1.clear();
		mAppIdMapLists1.putAll(mAppIdMapLists);

		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before doInBackground, removing the models by object
				// through the snapshot. Earlier removals therefore don't shift later lookups: with
				// positions 0 and 2 selected, snapshot items 0 and 2 are the ones removed.
				for (String key : mAppIdMapLists1.keySet()) {
					try {
						mUnfinishedLists.remove(mUnfinishedLists1
								.get(mAppIdMapLists1.get(key)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				mAppIdMapLists.clear();
				mDownloadUnfinishedAdapter.notifyDataSetChanged();
				hideLayout();
			};

			@Override
			protected String doInBackground(String... params) {
				// Each selected download is paused, and then its provider row is deleted where
				// app_id matches the key. A failure is logged and the loop moves on to the next
				// key.
				for (String key : mAppIdMapLists1.keySet()) {
					try {
						DownloadManager.getInstance().pauseDownload(
								mUnfinishedLists1.get(mAppIdMapLists1.get(key)));
						getContentResolver().delete(
								MyDownloadProvider.downloadUri, "app_id=?",
								new String[] { key });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

		}.execute();
	}

	/**
	 * With an empty list it shows the empty state and hides both delete controls. With a non-empty
	 * list it only shows the delete button again and leaves no_download_layout as it is.
	 */
	protected void hideLayout() {
		if (mUnfinishedLists.size() == 0) {
			no_download_layout.setVisibility(View.VISIBLE);
			select_layout.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
		} else {
			delete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					MainActivity.instance.refreshCurrentView();

				}
			}, 100);
			break;

		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private void getDonwloadData() {
		// Argument 0 gives the unfinished list and 1 the finished list. A null result becomes an
		// empty list so that later size() checks work.
		mUnfinishedLists = DownloadManager.getInstance().getDownloadList(0);
		mFinishedLists = DownloadManager.getInstance().getDownloadList(1);

		if (mUnfinishedLists == null) {
			mUnfinishedLists = new ArrayList<CommonModel>();
		}

		if (mFinishedLists == null) {
			mFinishedLists = new ArrayList<CommonModel>();
		}

		if (mDownloadUnfinishedAdapter != null) {
			mDownloadUnfinishedAdapter.notifyDataSetChanged();
		}

		if (mDownloadfinishedAdapter != null) {
			mDownloadfinishedAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs swaps which list is visible and the tab colours. The finished tab hides
		// the delete button because delete mode works only on the unfinished list.
		switch (checkedId) {
		case R.id.unfinished_tab:
			delete.setVisibility(View.VISIBLE);
			no_download_layout.setVisibility(View.GONE);
			unfinished_listview.setVisibility(View.VISIBLE);
			finished_listview.setVisibility(View.GONE);
			MainActivity.instance.resumeView = SwitchViewEnum.VIEW.DOWNLOAD_GAME_VIEW;
			unfinished_tab.setTextColor(getResources().getColor(
					R.color.actionbar_background_color));
			finished_tab.setTextColor(getResources().getColor(
					R.color.search_hint));
			unfinished_tab.setBackgroundResource(2131296263);
			finished_tab.setBackgroundResource(2131296301);
			hideLayout();
			break;
		case R.id.finished_tab:
			if (!isPressedFinished) {
				isPressedFinished = true;
				initFinishedView();
			}
			// The empty state here is decided from the finished list alone.
			if (mFinishedLists.size() == 0) {
				no_download_layout.setVisibility(View.VISIBLE);
			} else {
				no_download_layout.setVisibility(View.GONE);
			}
			delete.setVisibility(View.GONE);
			unfinished_listview.setVisibility(View.GONE);
			finished_listview.setVisibility(View.VISIBLE);
			unfinished_tab.setTextColor(getResources().getColor(
					R.color.search_hint));
			finished_tab.setTextColor(getResources().getColor(
					R.color.actionbar_background_color));
			unfinished_tab.setBackgroundResource(2131296301);
			finished_tab.setBackgroundResource(2131296263);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes MainActivity's current view each time this screen returns.
		// AppUtils.onPageResume pairs with onPagePause in onPause.
		MainActivity.instance.refreshCurrentView();
		AppUtils.onPageResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}
}
