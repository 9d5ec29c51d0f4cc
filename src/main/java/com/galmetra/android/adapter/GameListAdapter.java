/*
 * Binds CommonModel game rows and keeps each row's action control in step with its download state.
 * getItemView uses state 512 when BaseApplication.cachedList contains the package name; otherwise
 * it takes the state from AppUtils.getDownloadModel, or 1 when there is no record.
 * setButtonVisibility turns that code into the visible controls. As a LoadCallback, onInfo takes
 * progress for an app id, finds its visible row, and updateItemProgress updates that child view
 * directly without rebinding.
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
import com.galmetra.android.listener.LoadCallback;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

/**
 * 游戏列表Adapter
 */
public class GameListAdapter extends GenericListAdapter<CommonModel> implements LoadCallback{

	/**
	 * Item of the row being bound; each getItemView call overwrites it.
	 */
	private CommonModel item;
	/**
	 * The list this adapter feeds; onInfo maps app ids to its visible children and returns at once
	 * if it is null.
	 */
	private ListView listView;

	public GameListAdapter(Context context, List<CommonModel> listItems,
			ListView listView) {
		super(context, listItems);
		this.items = listItems;
		this.context = context;
		this.listView = listView;
	}

	 @Override
	 public View getItemView(int position, View convertView, ViewGroup parent) {
	 	item = this.items.get(position);
	 	GameViewHolder viewHolder = null;
	 	if (convertView == null) {
	 		convertView = LayoutInflater.from(context).inflate(R.layout.adapter_common, null);
	 		viewHolder = new GameViewHolder(context, this, convertView);
	 		convertView.setTag(viewHolder);
	 	} else {
	 		viewHolder = (GameViewHolder) convertView.getTag();
	 	}

	 	viewHolder.logo.setImage(item.logo_url);
	 	viewHolder.name.setText(item.name);
	 	viewHolder.summary.setText(item.summary);
	 	//下载量和大小
	 	viewHolder.downloadCount.setText(item.download_count);
	 	// app_size is parsed with Long.valueOf. A null value skips the size text, so a recycled
	 	// row keeps its old value, and a non-numeric string throws NumberFormatException out of
	 	// getItemView.
	 	if (item.app_size != null) {
	 		viewHolder.size.setText(AppUtils.formatSize(Long.valueOf(item.app_size)));
	 	}
	    //数据和视图绑定
	 	viewHolder.model = item;
	 	viewHolder.progressBar2.setTag(viewHolder);
	 	viewHolder.downloadButton.setTag(viewHolder);
	 	viewHolder.installButton.setTag(viewHolder);
	 	viewHolder.openButton.setTag(viewHolder);

        //游戏标签
	 	if (item.tags != null && item.tags.size() > 0 && !AppUtils.isEmpty(item.tags.get(0).name) && !AppUtils.isEmpty(item.tags.get(0).color)) {
	 		viewHolder.tagBackground.setBackgroundColor(Color.parseColor(item.tags.get(0).color));
	 		viewHolder.tagName.setText(item.tags.get(0).name);
	 		viewHolder.tagName.setTextColor(Color.parseColor(item.tags.get(0).color));
	 		viewHolder.tagBackground.setVisibility(View.VISIBLE);
	 	} else {
	 		viewHolder.tagBackground.setVisibility(View.GONE);
	 	}
	 	
	 	//判断是否安装过该软件
	 	if (BaseApplication.cachedList.contains(item.pack_name)) {
	 		viewHolder.actionText.setText("打开");
	 		setButtonVisibility(512, viewHolder.downloadButton,viewHolder.progressBar2, viewHolder.openButton, viewHolder.installButton,
	 				viewHolder.statusButton, viewHolder.extLayout);
	 	} else {
	 		//判断是否下载过但未安装
	 		CommonModel downloadComm = AppUtils.getDownloadModel(item);
	 		if (downloadComm  == null) {
	 			//无下载信息
	 			viewHolder.actionText.setText("下载");
	 			viewHolder.progressBar2.setProgress(0);
	 			setButtonVisibility(1, viewHolder.downloadButton,viewHolder.progressBar2, viewHolder.openButton, viewHolder.installButton,
	 					viewHolder.statusButton, viewHolder.extLayout);
	 		} else {
	 			// The percentage and the progress are set first; the switch below overwrites them
	 			// for states that should read differently.
	 			viewHolder.actionText.setText(downloadComm.info.progress+"%");
	 			viewHolder.progressBar2.setProgress(downloadComm.info.progress);
	 			//根据下载状态显示不同的按钮
	 			setButtonVisibility(downloadComm.info.state, viewHolder.downloadButton,viewHolder.progressBar2, viewHolder.openButton, viewHolder.installButton,
	 					viewHolder.statusButton, viewHolder.extLayout);
	 			// For example, state 8 at 40 percent keeps the ring at 40, shows the status button
	 			// with the play drawable and replaces "40%" with "继续". States 2 and 4 keep the
	 			// percentage; states 1 and 16 and any unknown code reset the ring to 0.
	 			switch (downloadComm.info.state) {
	 				case 1:
	 					viewHolder.progressBar2.setProgress(0);
	 					viewHolder.actionText.setText("下载");
	 					break;
	 				case 2:
	 				case 4:
	 					break;
	 				case 8:
	 					viewHolder.actionText.setText("继续");
	 					break;
	 				case 16:
	 					viewHolder.progressBar2.setProgress(0);
	 					viewHolder.actionText.setText("下载");
	 					break;
	 				case 32:
	 					viewHolder.actionText.setText("继续");
	 					break;
	 				case 64:
	 					viewHolder.actionText.setText("继续");
	 					break;
	 				case 128:
	 					setButtonVisibility(128, viewHolder.downloadButton,viewHolder.progressBar2, viewHolder.openButton, viewHolder.installButton,
	 							viewHolder.statusButton, viewHolder.extLayout);
	 					viewHolder.actionText.setText("解压中");
	 					break;
	 				case 256:
	 					setButtonVisibility(256, viewHolder.downloadButton,viewHolder.progressBar2, viewHolder.openButton, viewHolder.installButton,
	 							viewHolder.statusButton, viewHolder.extLayout);
	 					viewHolder.actionText.setText("安装");
	 					break;
	 				case 512:
	 					viewHolder.actionText.setText("打开");
	 					break;
	 				default:
	 					viewHolder.progressBar2.setProgress(0);
	 					viewHolder.actionText.setText("下载");
	 					break;
	 				}

	 		}
	 	}

		return convertView;
	}

	 /**
	  * Holder for one game row. It passes the context, adapter and row view to the
	  * DownloadButtonController constructor, then looks up the row's views once.
	  */
	 public class GameViewHolder extends DownloadButtonController {

	 	public MyRoundedImageView logo;
	 	public TextView name;
	 	public TextView summary;
	 	public TextView actionText;
	 	public TextView downloadCount;
	 	public TextView size;
	 	public RelativeLayout tagBackground;// 标签
	 	public TextView tagName;

	 	/**
	 	 * Progress ring shown together with the status button for states 2, 4, 8 and 32.
	 	 */
	 	public MyRoundProgressBar progressBar2;
	 	public RelativeLayout extLayout;

	 	public ImageView downloadButton;
	 	public ImageView installButton;
	 	public ImageView statusButton;
	 	public ImageView openButton;

	 	public CommonModel model;

	 	public GameViewHolder(Context context, BaseAdapter adapter, View view) {
	 		super(context, adapter, view);

	 		logo = (MyRoundedImageView) view.findViewById(R.id.logo);
	 		name = (TextView) view.findViewById(R.id.name);
	 		summary = (TextView) view.findViewById(R.id.discribe);
	 		actionText = (TextView) view.findViewById(R.id.game_txt);
	 		downloadCount = (TextView) view.findViewById(R.id.count);
	 		size = (TextView) view.findViewById(R.id.size);
	 		tagBackground = (RelativeLayout) view.findViewById(R.id.tag_bg);
	 		tagName = (TextView) view.findViewById(R.id.tag_name);

	 		downloadButton = (ImageView) view
	 				.findViewById(R.id.game_btn_download);
	 		installButton = (ImageView) view.findViewById(R.id.game_btn_install);
	 		statusButton = (ImageView) view.findViewById(R.id.game_btn_status);
	 		openButton = (ImageView) view.findViewById(R.id.game_btn_open);
	 		extLayout = (RelativeLayout) view.findViewById(R.id.game_ext_layout);
	 		progressBar2 = (MyRoundProgressBar) view
	 				.findViewById(R.id.game_btn_progress);

	 	}
	 }
	 
	 @Override
	public void onInfo(int progress,String App_id,String App_name, int appState, int intent) {

		  // Only the positions from getFirstVisiblePosition to getLastVisiblePosition are scanned,
		  // so an update for an app whose row is off screen changes no view.
		  synchronized(this){
		  if (listView == null)
				return;
			int start = listView.getFirstVisiblePosition();
			int end = listView.getLastVisiblePosition();
			for (int i = start; i <= end; i++) {
				CommonModel model = (CommonModel) listView.getItemAtPosition(i);
				if (model == null)
					continue;
				if ("".equals(model.app_id)||model.app_id==null) {
					continue;
				}
				try {
					// Only the first visible row whose app_id equals App_id is updated, and the
					// method then returns. A null App_id throws here; the exception is caught and
					// printed for each row, and nothing is updated.
					if (App_id.equals(model.app_id)) {
						if (i - start < 0) {
							return;
						} else {
							// The child index is the offset from the first visible position: with
							// positions 5 to 9 visible, an app at position 7 is child 2 of the
							// ListView.
							updateItemProgress(i - start, progress, App_name, appState, intent);
							return;
						}	
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
          }
			
		}
	  
		/**
		 * Looks up the views by id on the child view rather than through its holder. It shows the
		 * progress, then moves the row to its next state when the progress reaches 100.
		 */
		private void updateItemProgress(int position, int progress,String App_name, int appState, int intent) {
			synchronized (this) {
			View v = listView.getChildAt(position);
			if (null != v) {
				TextView text = (TextView) v.findViewById(R.id.game_txt);
				MyRoundProgressBar progressBar2 =  (MyRoundProgressBar) v.findViewById(R.id.game_btn_progress);
				MyRoundProgressBar extProgressBar =  (MyRoundProgressBar) v.findViewById(R.id.game_ext_progress);
				RelativeLayout extLayout = (RelativeLayout) v.findViewById(R.id.game_ext_layout);
				ImageView downloadButton = (ImageView) v.findViewById(R.id.game_btn_download);
				ImageView installButton = (ImageView) v.findViewById(R.id.game_btn_install);
				ImageView statusButton = (ImageView) v.findViewById(R.id.game_btn_status);
				ImageView openButton = (ImageView) v.findViewById(R.id.game_btn_open);

				// intent 1 updates the game_ext_progress bar and switches the row to the 128
				// layout; any other intent updates the main progress ring.
				if (intent == 1 ) {
					extProgressBar.setProgress(progress);
					setButtonVisibility(128, downloadButton,progressBar2, openButton, installButton, statusButton, extLayout);
				} else {
					progressBar2.setProgress(progress);
				}
				text.setText(new StringBuilder().append(progress).append("%").toString());
				//处理完成后事件
				if (progress == 100) {
					if (intent == 1) {
						setButtonVisibility(128, downloadButton,progressBar2, openButton, installButton, statusButton, extLayout);
						text.setText("解压中");
					} else {
						setButtonVisibility(256, downloadButton,progressBar2, openButton, installButton, statusButton, extLayout);
						text.setText("安装");
					}
				}
			}
			}
		}

	    // 先隐藏全部按钮，再按状态显示对应的按钮
	    private void setButtonVisibility(int value, View downloadButton, View progressBar,
				View openButton, View installButton, View statusButton, View extLayout) {
	    	downloadButton.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			openButton.setVisibility(View.GONE);
			installButton.setVisibility(View.GONE);
			statusButton.setVisibility(View.GONE);
			extLayout.setVisibility(View.GONE);
	    		// 1, 16, 64 and any unknown value show the download button. 2 and 4 show the
	    		// status button with the progressbar drawable plus the ring; 8 and 32 show it with
	    		// the play drawable plus the ring. 128 shows the extra layout, 256 install and 512
	    		// open.
	    		switch (value) {
	    			case 1:
	    			case 16:
	    			case 64:
	    				downloadButton.setVisibility(View.VISIBLE);
	    				break;
	    			case 2:
	    			case 4:
	    				statusButton.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
	    				statusButton.setVisibility(View.VISIBLE);
	    				progressBar.setVisibility(View.VISIBLE);
	    				break;
	    			case 8:
	    			case 32:
	    				statusButton.setBackgroundResource(R.drawable.game_btn_play_nor);
	    				statusButton.setVisibility(View.VISIBLE);
	    				progressBar.setVisibility(View.VISIBLE);
	    				break;
	    			case 128:
	    				extLayout.setVisibility(View.VISIBLE);
	    				break;
	    			case 256:
	    				installButton.setVisibility(View.VISIBLE);
	    				break;
	    			case 512:
	    				openButton.setVisibility(View.VISIBLE);
	    				break;
	    			default:
	    				downloadButton.setVisibility(View.VISIBLE);
	    				
	    				break;
	    		}
		}

}
