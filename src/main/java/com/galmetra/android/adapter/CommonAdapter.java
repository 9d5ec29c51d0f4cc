/*
 * Binds a list of CommonModel app entries to rows showing logo, name, summary, download count,
 * size, an optional colored tag and one download-state control, and repaints on-screen rows when
 * download progress arrives. getItemView works out each row's state from
 * BaseApplication.cachedList and AppUtils.getDownloadModel. downloadUpdate, the IDownloadUpdate
 * callback, finds the visible row for an app id and hands it to updateItem, which edits that row's
 * views directly. Both paths pass a status code to changeStatus, which hides all six state views
 * and then shows the ones for that code. The ListView passed in must be the one this adapter
 * feeds, since updateItem indexes its children.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundProgressBar;
import com.galmetra.android.custom.MyRoundedImageView;
import com.galmetra.android.interfaced.IDownloadUpdate;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class CommonAdapter extends GenericListAdapter<CommonModel>
		implements IDownloadUpdate {
	/**
	 * Holds the model of the row most recently bound by getItemView; each call overwrites it.
	 */
	private CommonModel cm;
	/**
	 * Used by downloadUpdate and updateItem to map an app id to an on-screen child view; when
	 * null, progress updates change nothing.
	 */
	private ListView mListView;

	public CommonAdapter(Context context, List<CommonModel> lists,
			ListView mListView) {
		super(context, lists);
		// Stores the list and context on the inherited fields that getItemView reads.
		this.items = lists;
		this.context = context;
		this.mListView = mListView;
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		cm = items.get(position);
		ViewHolder viewHolder;
		// Only fresh rows are inflated and given a new holder; recycled rows reuse the holder
		// stored in their tag, so each field below must be set again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_common, null);
			viewHolder = new ViewHolder(context, this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.logo.setImage(cm.logo_url);
		viewHolder.name.setText(cm.name);
		viewHolder.discribe.setText(cm.summary);
		viewHolder.count.setText(cm.download_count);
		// app_size is a numeric string that Long.valueOf parses before formatting; when it is null
		// the size view is not touched.
		if (cm.app_size != null)
			viewHolder.size.setText(AppUtils.formatSize(Long
					.valueOf(cm.app_size)));
		viewHolder.commonModel = cm;
		// Each control points back to the holder, whose commonModel was refreshed just above, so
		// code given one of these views can reach the row's current model through getTag.
		viewHolder.game_btn_progress.setTag(viewHolder);
		viewHolder.game_btn_download.setTag(viewHolder);
		viewHolder.game_btn_install.setTag(viewHolder);
		viewHolder.game_btn_open.setTag(viewHolder);
		// Only the first tag is shown, and only when both its name and color are non-empty; the
		// color string goes through Color.parseColor, so "#FF6600" gives both the background and
		// the text color.
		if (cm.tags != null && cm.tags.size() > 0
				&& !AppUtils.isEmpty(cm.tags.get(0).name)
				&& !AppUtils.isEmpty(cm.tags.get(0).color)) {
			viewHolder.tag_bg.setBackgroundColor(Color
					.parseColor(cm.tags.get(0).color));
			viewHolder.tag_name.setText(cm.tags.get(0).name);
			viewHolder.tag_name
					.setTextColor(Color.parseColor(cm.tags.get(0).color));
			viewHolder.tag_bg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tag_bg.setVisibility(View.GONE);
		}
		// A package found in cachedList takes priority over any download record: the row shows the
		// open control, status 512, whatever the progress.
		if (BaseApplication.cachedList.contains(cm.pack_name)) {
			viewHolder.game_txt.setText("打开");
			changeStatus(
					512,
					viewHolder.game_btn_download,
					viewHolder.game_btn_progress,
					viewHolder.game_btn_open,
					viewHolder.game_btn_install,
					viewHolder.game_btn_status,
					viewHolder.game_ext_layout);
		} else {
			CommonModel mCommonModel = AppUtils.getDownloadModel(cm);
			// With no download record, progress is reset to 0 and only the plain download control
			// is shown.
			if (mCommonModel == null) {
				viewHolder.game_txt.setText("下载");
				viewHolder.game_btn_progress.setProgress(0);
				changeStatus(
						1,
						viewHolder.game_btn_download,
						viewHolder.game_btn_progress,
						viewHolder.game_btn_open,
						viewHolder.game_btn_install,
						viewHolder.game_btn_status,
						viewHolder.game_ext_layout);
			} else {
				viewHolder.game_txt
						.setText(mCommonModel.info.Progress + "%");
				viewHolder.game_btn_progress
						.setProgress(mCommonModel.info.Progress);
				// changeStatus picks the visible controls from DownloadType; the switch below then
				// sets the label and progress, and for 128 and 256 repeats changeStatus with the
				// same code. Example: DownloadType 8 shows the status icon with the play drawable
				// plus the progress ring, and the label becomes 继续 while the ring keeps
				// info.Progress.
				changeStatus(
						mCommonModel.info.DownloadType,
						viewHolder.game_btn_download,
						viewHolder.game_btn_progress,
						viewHolder.game_btn_open,
						viewHolder.game_btn_install,
						viewHolder.game_btn_status,
						viewHolder.game_ext_layout);
				switch (mCommonModel.info.DownloadType) {
				case 1:
					viewHolder.game_btn_progress.setProgress(0);
					viewHolder.game_txt.setText("下载");
					break;
				case 2:
				// Codes 2 and 4 keep the percentage label and progress already set above.
				case 4:
					break;
				case 8:
					viewHolder.game_txt.setText("继续");
					break;
				case 16:
					viewHolder.game_btn_progress.setProgress(0);
					viewHolder.game_txt.setText("下载");
					break;
				case 32:
					viewHolder.game_txt.setText("继续");
					break;
				case 64:
					viewHolder.game_txt.setText("继续");
					break;
				case 128: // 解压中
					changeStatus(
							128,
							viewHolder.game_btn_download,
							viewHolder.game_btn_progress,
							viewHolder.game_btn_open,
							viewHolder.game_btn_install,
							viewHolder.game_btn_status,
							viewHolder.game_ext_layout);
					viewHolder.game_txt.setText("解压中");
					break;
				case 256: // 待安装
					changeStatus(
							256,
							viewHolder.game_btn_download,
							viewHolder.game_btn_progress,							
							viewHolder.game_btn_open,
							viewHolder.game_btn_install,
							viewHolder.game_btn_status,
							viewHolder.game_ext_layout);
					viewHolder.game_txt.setText("安装");
					break;
				case 512: // 已安装
					viewHolder.game_txt.setText("打开");
					break;
				// Unknown codes fall back to the download label, matching the default branch of
				// changeStatus, which shows the download button.
				default:
					viewHolder.game_btn_progress.setProgress(0);
					viewHolder.game_txt.setText("下载");
					break;
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's views plus its bound model; one instance lives in the tag of each inflated
	 * row.
	 */
	public class ViewHolder extends BaseViewHolder {
		public MyRoundedImageView logo;
		public TextView name;
		public TextView game_txt;
		public TextView discribe;
		public TextView count;
		public TextView size;
		public RelativeLayout tag_bg;
		public TextView tag_name;
		public ImageView game_btn_download;
		public ImageView game_btn_install;
		public ImageView game_btn_status;
		public ImageView game_btn_open;
		public RelativeLayout game_ext_layout; //解压layout
		public MyRoundProgressBar game_ext_progress;//解压进度
		public MyRoundProgressBar game_btn_progress;
		public CommonModel commonModel;

		public ViewHolder(Context mContext, BaseAdapter mAdapter,
				View convertView) {
			super(mContext, mAdapter, convertView);
			logo = (MyRoundedImageView) convertView.findViewById(R.id.logo);
			name = (TextView) convertView.findViewById(R.id.name);
			discribe = (TextView) convertView.findViewById(R.id.discribe);
			game_txt = (TextView) convertView.findViewById(R.id.game_txt);
			count = (TextView) convertView.findViewById(R.id.count);
			size = (TextView) convertView.findViewById(R.id.size);
			tag_bg = (RelativeLayout) convertView.findViewById(R.id.tag_bg);
			tag_name = (TextView) convertView.findViewById(R.id.tag_name);
			game_btn_download = (ImageView) convertView
					.findViewById(R.id.game_btn_download);
			game_btn_install = (ImageView) convertView
					.findViewById(R.id.game_btn_install);
			game_btn_status = (ImageView) convertView
					.findViewById(R.id.game_btn_status);
			game_btn_open = (ImageView) convertView
					.findViewById(R.id.game_btn_open);
			game_ext_layout = (RelativeLayout) convertView
					.findViewById(R.id.game_ext_layout);
			game_btn_progress = (MyRoundProgressBar) convertView
					.findViewById(R.id.game_btn_progress);
			game_ext_progress = (MyRoundProgressBar) convertView
					.findViewById(R.id.game_ext_progress);
		}
	}

	/**
	 * Only the rows on screen are searched. Rows outside the visible range get their state from
	 * getItemView when they are bound again.
	 */
	@Override
	public void downloadUpdate(int progress, String appId,
			String sizeChange, int speed, int type) {
		// Locks on the adapter so updates for different apps do not interleave their view edits;
		// updateItem takes the same monitor again, which Java allows because intrinsic locks are
		// reentrant.
		synchronized (this) {
			if (mListView != null) {
				int start = mListView.getFirstVisiblePosition();
				int last = mListView.getLastVisiblePosition();
				// Scans adapter positions from the first to the last visible one and stops at the
				// first row whose app_id equals appId.
				for (int i = start; i <= last; i++) {
					CommonModel cm = (CommonModel) mListView.getItemAtPosition(i);
					// Rows with a null or empty app_id are skipped.
					if (cm != null && !"".equals(cm.app_id) && cm.app_id != null) {
						try {
							if (appId.equals(cm.app_id)) {
								if (i - start < 0) {
									return;
								}
								// getChildAt counts only on-screen children from 0, so the adapter
								// position is shifted by the first visible position: with start 5
								// and a match at 7, child 2 is updated.
								updateItem(
										i - start,
										progress,
										sizeChange,
										speed,
										type);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 更新item，并带有一些属性
	 * 
	 * @param position
	 * @param progress
	 * @param sizeChange
	 * @param speed
	 * @param type
	 */
	private void updateItem(int position, int progress, String sizeChange,
			int speed, int type) {
		synchronized (this) {
			// position is a child index relative to the first visible row, not an adapter
			// position; a null child leaves everything unchanged.
			View view = mListView.getChildAt(position);
			if (view != null) {
				TextView mGameTxt = (TextView) view.findViewById(R.id.game_txt);
				MyRoundProgressBar game_btn_progress = (MyRoundProgressBar) view
						.findViewById(R.id.game_btn_progress);
				MyRoundProgressBar game_ext_progress = (MyRoundProgressBar) view
						.findViewById(R.id.game_ext_progress);
				RelativeLayout game_ext_layout =(RelativeLayout) view
						.findViewById(R.id.game_ext_layout);
				ImageView game_btn_download = (ImageView) view.findViewById(R.id.game_btn_download);
				
				ImageView game_btn_install = (ImageView) view.findViewById(R.id.game_btn_install);
				ImageView game_btn_status = (ImageView) view.findViewById(R.id.game_btn_status);
				ImageView game_btn_open = (ImageView) view.findViewById(R.id.game_btn_open);
				
				// type 1 reports extraction progress
				if (type == 1) {
					game_ext_progress.setProgress(progress);
					changeStatus(
							128,
							game_btn_download,
							game_btn_progress,
							game_btn_open,
							game_btn_install,
							game_btn_status,
							game_ext_layout);
				} else {
					// Any other type advances the download ring instead.
					game_btn_progress.setProgress(progress);
				}
				// Both kinds of progress show the raw percentage, so 42 becomes "42%", until the
				// 100 case below replaces the label.
				mGameTxt.setText(progress + "%");
				// At 100 percent, extraction stays in status 128 with the extracting label, while
				// a finished download moves to 256 and shows the install control.
				if (progress == 100) {
					if (type == 1) {
						changeStatus(
								128,
								game_btn_download,
								game_btn_progress,							
								game_btn_open,
								game_btn_install,
								game_btn_status,
								game_ext_layout);
						mGameTxt.setText("解压中");
					} else {
						changeStatus(
								256,
								game_btn_download,
								game_btn_progress,							
								game_btn_open,
								game_btn_install,
								game_btn_status,
								game_ext_layout);
						mGameTxt.setText("安装");
					}
				}
			}
		}
	}
	//更改当前带有按钮的状态
	private void changeStatus(
			int currType,
			View game_btn_download,
			View game_btn_progress,
			View game_btn_open,
			View game_btn_install,
			View game_btn_status,
			View game_ext_layout){
		
		// Hiding all six views first makes each code's visible set exact, whatever a recycled or
		// earlier-updated row was showing.
		game_btn_download.setVisibility(View.GONE);
		game_btn_progress.setVisibility(View.GONE);
		game_btn_open.setVisibility(View.GONE);
		game_btn_install.setVisibility(View.GONE);
		game_btn_status.setVisibility(View.GONE);
		game_ext_layout.setVisibility(View.GONE);
		switch (currType) {
			// Codes 1, 16 and 64 show only the download button.
			case 1:
			case 16:
			case 64:
				//显示全部为下载
				game_btn_download.setVisibility(View.VISIBLE);			
				break;
			case 2:
			case 4:
				//显示下载中 ，图标
				game_btn_status.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
				game_btn_status.setVisibility(View.VISIBLE);
				game_btn_progress.setVisibility(View.VISIBLE);
				break;
			// Codes 8 and 32 use the same layout as 2 and 4 but put the play drawable on the
			// status icon.
			case 8:
			case 32:
				game_btn_status.setBackgroundResource(R.drawable.game_btn_play_nor);
				game_btn_status.setVisibility(View.VISIBLE);
				game_btn_progress.setVisibility(View.VISIBLE);
				
				break;
			case 128:
				//显示解压中
				//解压显示的地方不同
				game_ext_layout.setVisibility(View.VISIBLE);				
				break;
			case 256:
				//显示安装
				game_btn_install.setVisibility(View.VISIBLE);
				break;
			case 512:
				//显示打开
				game_btn_open.setVisibility(View.VISIBLE);
				break;
			// Any other code shows the download button.
			default:
				game_btn_download.setVisibility(View.VISIBLE);
		
		}			
	}
	
	
}
