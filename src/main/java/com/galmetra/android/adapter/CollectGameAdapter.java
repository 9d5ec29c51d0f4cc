/*
 * Binds a list of CommonModel game entries to rows that show a logo, name, size and one action
 * button whose label and style follow the entry's install or download state. getItemView inflates
 * or reuses a ViewHolder, whose base class handles clicks on the button, and sets the row's views
 * from the item at that position. When isPressedDelete is on, a select toggle takes the button's
 * place. downloadUpdate receives progress callbacks and writes a percentage straight onto the
 * matching visible row without rebinding it. The constructor puts itself in a static field, so the
 * adapter built most recently is reachable from elsewhere.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundedImageView;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.interfaced.IDownloadUpdate;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/**
 * 游戏列表适配器
 */
public class CollectGameAdapter extends GenericListAdapter<CommonModel> implements IDownloadUpdate {
	private DownloadManager mManager;
	private CommonModel cm;
	/**
	 * Read on every bind: while true each row shows the select toggle and hides the download
	 * button, so a change appears only once the rows are bound again.
	 */
	public boolean isPressedDelete = false;
	public boolean isSelectAll = false;
	/**
	 * Static and overwritten by each new instance, so it refers only to the adapter constructed
	 * last.
	 */
	public static CollectGameAdapter mAdapter;
	/**
	 * downloadUpdate scans this list's visible range; if it is null, progress callbacks change
	 * nothing.
	 */
	public ListView mListView;

	public CollectGameAdapter(Context context, List<CommonModel> lists, ListView listView) {
		super(context, lists);
		mAdapter = this;
		items = lists;
		context = context;
		mListView = listView;
		mManager = DownloadManager.getInstance();
	}

	@Override
	public View getItemView(int position, View contentView, ViewGroup parent) {
		cm = items.get(position);
		final ViewHolder vh;
		// A null contentView means a fresh inflate with a new ViewHolder stored as its tag;
		// otherwise the holder from that earlier inflate is taken back from the tag.
		if (contentView == null) {
			contentView = LayoutInflater.from(context).inflate(R.layout.adapter_game_collect, null);
			vh = new ViewHolder(context, this, contentView);
			contentView.setTag(vh);
		} else {
			vh = (ViewHolder) contentView.getTag();
		}

		vh.logo.setImage(cm.logo_url);
		vh.name.setText(cm.name);
		// app_size is parsed with Long.valueOf, so a non-numeric string throws
		// NumberFormatException; when it is null the size text is not set at all.
		if (cm.app_size != null) {
			vh.size.setText(AppUtils.formatSize(Long.valueOf(cm.app_size)));
		}

		vh.download.setTag(cm);
		vh.commonModel = cm;
		// This second setTag replaces cm with the holder, and the holder is what
		// CollectGameViewHolder.onClick casts the tag back to before reading commonModel.
		vh.download.setTag(vh);
		if (isPressedDelete) {
			vh.select.setVisibility(View.VISIBLE);
			vh.download.setVisibility(View.GONE);
		} else {
			vh.select.setVisibility(View.GONE);
			vh.download.setVisibility(View.VISIBLE);
		}

		// isSelect picks which of two backgrounds the select toggle gets.
		if (cm.isSelect) {
			vh.select.setBackgroundResource(2130837786);
		} else {
			vh.select.setBackgroundResource(2130837785);
		}

		// A package name found in BaseApplication.cachedList takes priority over any download
		// record, and the row shows "打开" in the alternate color and background.
		if (BaseApplication.cachedList.contains(cm.pack_name)) {
			vh.download.setTextColor(context.getResources().getColor(2131296276));
			vh.download.setBackgroundResource(2130837755);
			vh.download.setText("打开");
		} else {
			CommonModel mCommonModel = AppUtils.getDownloadModel(cm);

			// A null record gives the same label and style as states 1 and 16 and as any state
			// value not listed below.
			if (mCommonModel == null) {
				vh.download.setText("下载");
				vh.download.setTextColor(context.getResources().getColor(2131296263));
				vh.download.setBackgroundResource(2130837583);
			} else {
				// States 256 and 512 use the same alternate style as the cachedList branch; every
				// other case uses the default style. Only state 4 shows a number, the percentage
				// AppUtils.percent derives from currentSize and totalSize.
				switch (mCommonModel.info.state) {
				case 1:
					vh.download.setText("下载");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 2:
					vh.download.setText("暂停");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 4:
					vh.download.setText(AppUtils.percent(mCommonModel.info.currentSize, mCommonModel.info.totalSize) + "%");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 8:
					vh.download.setText("已暂停");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 16:
					vh.download.setText("下载");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 32:
					vh.download.setText("已暂停");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 64:
					vh.download.setText("重试");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				case 256:
					vh.download.setTextColor(context.getResources().getColor(2131296276));
					vh.download.setBackgroundResource(2130837755);
					vh.download.setText("安装");
					break;
				case 512:
					vh.download.setTextColor(context.getResources().getColor(2131296276));
					vh.download.setBackgroundResource(2130837755);
					vh.download.setText("打开");
					break;

				default:
					vh.download.setText("下载");
					vh.download.setTextColor(context.getResources().getColor(2131296263));
					vh.download.setBackgroundResource(2130837583);
					break;
				}
			}
		}
		return contentView;
	}

	public class ViewHolder extends CollectGameViewHolder {
		public MyRoundedImageView logo;
		public TextView name;
		public TextView size;
		public Button download;
		public Button select;
		public CommonModel commonModel;// 标识

		public ViewHolder(Context context, BaseAdapter adapter, View v) {
			super(context, adapter, v);
			logo = (MyRoundedImageView) v.findViewById(R.id.logo);
			name = (TextView) v.findViewById(R.id.name);
			size = (TextView) v.findViewById(R.id.size);
			download = (Button) v.findViewById(R.id.download);
			select = (Button) v.findViewById(R.id.select);
		}
	}

	/**
	 * Patches only the download button of the visible row whose app_id matches. Text set here
	 * lasts until the row is next bound, when getItemView redraws it from DownloadType.
	 */
	@Override
	public void downloadUpdate(int progress, String appId, String sizeChange, int speed, int type) {
		// Locking on the adapter means two callbacks that arrive through this method never patch
		// rows at the same time.
		synchronized (this) {
			try {
				if (null != mListView) {
					// Only visible rows have child views, so the scan covers first through last
					// visible position; with first 5 and last 9, five rows are checked.
					int start = mListView.getFirstVisiblePosition();
					int j = mListView.getLastVisiblePosition();
					for (int i = start; i <= j; i++) {
						CommonModel cm = (CommonModel) mListView.getItemAtPosition(i);
						// Rows with a null item or a null or empty app_id are skipped;
						// "".equals(null) is false, so the order of these checks cannot throw.
						if (null != cm && !"".equals(cm.app_id) && null != cm.app_id) {
							try {
								if (appId.equals(cm.app_id)) {
									// Child indexes count from the first visible row: with start
									// 5, position 7 is child 2.
									View view = mListView.getChildAt(i - start);
									Button mDownload = (Button) view.findViewById(R.id.download);
									// Only the text changes; color and background stay as the last
									// bind left them.
									mDownload.setText(progress + "%");
									// The scan stops at the first matching row.
									break;
								}
							} catch (Exception e) {
								// A failure on one row is printed and the scan moves on to the
								// next row.
								e.printStackTrace();
							}

						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
