/*
 * List adapter for game rows. getItemView inflates or reuses each row and binds the model's text,
 * images and tag badge. It then picks the action buttons from the installed-package cache or the
 * download record's state. Each row's GameViewHolder is also a DownloadButtonListener, so the same
 * object holds the views and handles their clicks. Through LoadCallback.onInfo, progress reports
 * find the visible row with a matching app_id and update its views directly in updateProgress,
 * without rebinding the list. onInfo and updateProgress both synchronize on the adapter.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.custom.MyRoundProgressBar;
import com.galmetra.android.custom.MyRoundedImageView;
import com.galmetra.android.listener.LoadCallback;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class GameAdapter extends GenericListAdapter<CommonModel> implements LoadCallback {
	
	private ListView listView;
	/**
	 * Overwritten on every getItemView call; it holds the item bound most recently, not a
	 * selection.
	 */
	private CommonModel currentModel = null;
	
	public GameAdapter(Context context, List<CommonModel> list,ListView listView) {
		super(context, list);
		// items and context are inherited fields, assigned here as well as in the superclass
		// constructor.
		items = list;
		this.context = context;
		this.listView = listView;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewGroup parent) {
		
		currentModel = items.get(position);
		
		GameViewHolder holder = null;
		
		// A new row gets a holder whose super constructor registers click listeners on its
		// buttons. A recycled row reuses its holder and listeners, and only the bound data changes
		// below.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_game, null);
			
			holder = new GameViewHolder(context,this,convertView);
			
			convertView.setTag(holder);
			
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}
		
		// The header is hidden explicitly for non-title items because a recycled row may still
		// show an earlier header.
		if(currentModel.isTitle){
			holder.titleImage.setImage(((CommonModel)currentModel).img);
			holder.titleText.setText(((CommonModel)currentModel).title);
			
			holder.titleLayout.setVisibility(View.VISIBLE);
		}
		else
			holder.titleLayout.setVisibility(View.GONE);
		holder.logo.setImage(currentModel.logo_url);
		holder.nameText.setText(currentModel.name);
		holder.describeText.setText(currentModel.summary);
		holder.countText.setText(currentModel.download_count);
		// app_size is parsed as a long; when it is null the size text is left as the recycled row
		// had it.
		if(currentModel.app_size != null)
			holder.sizeText.setText(AppUtils.formatSize(Long.valueOf(currentModel.app_size)));
		holder.model = currentModel;
		
		// The button tags let DownloadButtonListener.onClick find this holder. The title layout
		// tag carries the model that GameItemClickListener reads.
		holder.progressBar.setTag(holder);
		holder.downloadButton2.setTag(holder);
		holder.installButton2.setTag(holder);
		holder.openButton2.setTag(holder);
		holder.titleLayout.setTag(currentModel);
		
		// The badge appears only when the first tag has a non-empty name and color. The color
		// string, for example #FF8800, is used for both the background and the text.
		if(currentModel.tags != null && currentModel.tags.size() > 0 && !AppUtils.isEmpty(currentModel.tags.get(0).name)
				&& !AppUtils.isEmpty(currentModel.tags.get(0).color)){
			holder.tagBackground.setBackgroundColor(Color.parseColor(currentModel.tags.get(0).color));
			holder.tagText.setText(currentModel.tags.get(0).name);
			holder.tagText.setTextColor(Color.parseColor(currentModel.tags.get(0).color));

			holder.tagBackground.setVisibility(View.VISIBLE);
		}
		else
			holder.tagBackground.setVisibility(View.GONE);
		
		
		holder.titleLayout.setOnClickListener(new GameItemClickListener(this));
		
		
		// An installed package always shows the open state, whatever the download record says.
		if (BaseApplication.cachedList.contains(currentModel.pack_name)) {
			holder.actionText.setText("打开");
			setButtonState(512, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
		}else{
			
			CommonModel model = AppUtils.getDownloadModel(currentModel);
			
			if (model == null) {
			
				holder.actionText.setText("下载");
				holder.progressBar.setProgress(0);
				setButtonState(1, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
				
			}else{
				
				// Progress is applied first and the switch below only overrides it per state. For
				// example, state 8 at 40 shows 继续 with the bar at 40, while state 2 at 40 keeps
				// 40%.
				int progress = model.info.progress;
				holder.actionText.setText(progress + "%");
				holder.progressBar.setProgress(progress);
				setButtonState(model.info.state, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
				
				switch (model.info.state) {
				// States 1 and 16 reset the bar to 0 and show 下载 even if the record has progress.
				case 1:
					holder.progressBar.setProgress(0);
					holder.actionText.setText("下载");
					break;
				case 16:
					holder.progressBar.setProgress(0);
					holder.actionText.setText("下载");
					break;
				case 2:
				case 4:
					break;
				case 8:
				case 32:
				case 64:
					holder.actionText.setText("继续");
					break;
					
				case 128:
					setButtonState(128, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
					holder.actionText.setText("解压中");
					break;
				case 256:
					setButtonState(256, holder.downloadButton2, holder.progressBar, holder.openButton2, holder.installButton2, holder.statusButton, holder.extLayout);
					holder.actionText.setText("安装");
					break;
					
				case 512:
					holder.actionText.setText("打开");
					break;
				default:
					holder.progressBar.setProgress(0);
					holder.actionText.setText("下载");
					break;
				}
			}
		}
		
		return convertView;
	}

	// 根据下载状态切换按钮的显示
	private void setButtonState(int status, View download, View progress,
			View open, View install, View statusButton, View extLayout) {
		// The mapping differs from DownloadButtonListener.setButtonState. Here 1, 16 and 64 show
		// the download button, 2 and 4 use the progressbar drawable, 8 and 32 use the play
		// drawable, and unknown values fall back to the download button.
		download.setVisibility(View.GONE);
		progress.setVisibility(View.GONE);
		open.setVisibility(View.GONE);
		install.setVisibility(View.GONE);
		statusButton.setVisibility(View.GONE);
		extLayout.setVisibility(View.GONE);
		
		switch (status) {
		case 1:
		case 16:
		case 64:
			download.setVisibility(View.VISIBLE);
			
			break;
		case 2:
		case 4:
			statusButton.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
			statusButton.setVisibility(View.VISIBLE);
			
			progress.setVisibility(View.VISIBLE);
			
			break;
		case 8:
		case 32:
			statusButton.setBackgroundResource(R.drawable.game_btn_play_nor);
			statusButton.setVisibility(View.VISIBLE);
			
			progress.setVisibility(View.VISIBLE);
			break;
		case 128:
			extLayout.setVisibility(View.VISIBLE);
			break;
		case 256:
			install.setVisibility(View.VISIBLE);
			
			break;
		case 512:
			open.setVisibility(View.VISIBLE);
			break;
		default:
			download.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * The lock is the adapter itself; updateProgress takes the same lock again, which Java's
	 * reentrant monitors allow.
	 */
	@Override
	public void onInfo(int process, final String app_id,final String pack_name,final int status,final int flag) {
		
		synchronized (this) {
			
			if (listView != null) {
				
				// Only positions currently on screen are searched, so updates for off-screen games
				// are dropped and picked up on the next bind.
				int first = listView.getFirstVisiblePosition();
				int last = listView.getLastVisiblePosition();
				
				for (int i = first; i <= last; i++) {
					
					CommonModel model = (CommonModel) listView.getItemAtPosition(i);
					
					// Rows with a missing model or a null or empty app_id are skipped. "".equals
					// puts the literal first, so a null app_id cannot throw here.
					if (model == null||"".equals(model.app_id)||model.app_id == null) {
						continue;
					}
					try {
						
						// A null app_id argument throws here; the catch logs it and the loop moves
						// on, so nothing is updated.
						if(app_id.equals(model.app_id)){
							
							if (i - first < 0) {
								return;
							}
							// getChildAt counts only visible children, so the adapter position is
							// shifted by the first visible one: first 5 and a match at 7 gives
							// child 2.
							updateProgress(i - first, process, pack_name,status,flag);
							// Only the first visible row with this app_id is updated.
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * The message and status arguments are not read here; the view changes depend only on progress
	 * and flag.
	 */
	private void updateProgress(int i, int progress,String message,int status,int flag) {
		
		synchronized (this) {
			
			// A null child means the row scrolled away between the scan and this call, and the
			// update is skipped.
			View view = listView.getChildAt(i);
			
			if (view != null) {
				
				
				TextView game_txt = (TextView) view.findViewById(R.id.game_txt);
				MyRoundProgressBar game_btn_progress = (MyRoundProgressBar) view.findViewById(R.id.game_btn_progress);
				//如果为解压的messgae则修改过progress_bar的progress
				if(flag==1){
					// With flag 1 the progress is for extraction, so it goes to the separate
					// extraction bar and the row is switched to the state-128 layout.
					final MyRoundProgressBar game_ext_progress = (MyRoundProgressBar) view.findViewById(R.id.game_ext_progress);
					final RelativeLayout game_ext_layout=(RelativeLayout) view.findViewById(R.id.game_ext_layout);
					final ImageView game_btn_download = (ImageView) view.findViewById(R.id.game_btn_download);
					final ImageView game_btn_install = (ImageView) view.findViewById(R.id.game_btn_install);
					final ImageView game_btn_status = (ImageView) view.findViewById(R.id.game_btn_status);
					final ImageView game_btn_open = (ImageView) view.findViewById(R.id.game_btn_open);
					
					game_ext_progress.setProgress(progress);
					setButtonState(128, game_btn_download, game_btn_progress, game_btn_open, game_btn_install, game_btn_status, game_ext_layout);
				}else
					game_btn_progress.setProgress(progress);
				// The percent label is written for both kinds of progress, before the completion
				// check below can replace it.
				game_txt.setText(progress + "%");
				// At exactly 100 the row moves on: extraction shows 解压中 in the state-128 layout,
				// and a download shows 安装 with the install button. A value above 100 does not
				// trigger this.
				if(progress==100){
					final RelativeLayout game_ext_layout=(RelativeLayout) view.findViewById(R.id.game_ext_layout);
					final ImageView game_btn_download = (ImageView) view.findViewById(R.id.game_btn_download);
					final ImageView game_btn_install = (ImageView) view.findViewById(R.id.game_btn_install);
					final ImageView game_btn_status = (ImageView) view.findViewById(R.id.game_btn_status);
					final ImageView game_btn_open = (ImageView) view.findViewById(R.id.game_btn_open);
					if(flag==1){
						setButtonState(128, game_btn_download, game_btn_progress, game_btn_open, game_btn_install, game_btn_status, game_ext_layout);
						game_txt.setText("解压中");
					}else{
						setButtonState(256, game_btn_download, game_btn_progress, game_btn_open, game_btn_install, game_btn_status, game_ext_layout);
						game_txt.setText("安装");
					}
					
					
				}
			}
			
			
		}
	}
	
	/**
	 * Row holder that also acts as the row's click listener. The super constructor registers the
	 * holder on the four button views, and the fields below point to those same views so that
	 * onClick and the adapter share them.
	 */
	public class GameViewHolder extends DownloadButtonListener{
		
		public MyRoundedImageView logo;
		public TextView nameText;
		public TextView describeText;
		public TextView countText;
		public TextView actionText;
		public TextView sizeText;
		public RelativeLayout tagBackground;
		public TextView tagText;
		
		public TextView titleText;
		public MyImageView titleImage;
		
		public ImageView downloadButton2;
		public ImageView installButton2;
		public ImageView statusButton;
		public RelativeLayout extLayout;
		public ImageView openButton2;
		public LinearLayout titleLayout;
		public MyRoundProgressBar progressBar;
		
		/**
		 * Replaced on every bind; DownloadButtonListener.onClick reads it to know which game was
		 * clicked.
		 */
		public CommonModel model;

		public GameViewHolder(Context mContext, BaseAdapter mAdapter, View v) {
			// The listeners are registered before these fields are assigned, which works because
			// clicks arrive only after construction has finished.
			super(mContext, mAdapter, v);
			
			logo = (MyRoundedImageView) v.findViewById(R.id.logo);
			nameText = (TextView) v.findViewById(R.id.name);
			describeText = (TextView) v.findViewById(R.id.discribe);
			actionText = (TextView) v.findViewById(R.id.game_txt);
			countText = (TextView) v.findViewById(R.id.count);
			sizeText = (TextView) v.findViewById(R.id.size);
			tagBackground = (RelativeLayout) v.findViewById(R.id.tag_bg);
			tagText = (TextView) v.findViewById(R.id.tag_name);

			titleText = (TextView)v.findViewById(R.id.title_text);
			titleImage = (MyImageView)v.findViewById(R.id.title_image);
			
			titleLayout = (LinearLayout) v.findViewById(R.id.title_layout);
			
			downloadButton2 = (ImageView) v.findViewById(R.id.game_btn_download);
			
			installButton2 = (ImageView) v.findViewById(R.id.game_btn_install);
			
			statusButton = (ImageView) v.findViewById(R.id.game_btn_status);
			
			openButton2 = (ImageView) v.findViewById(R.id.game_btn_open);
			
			extLayout = (RelativeLayout) v.findViewById(R.id.game_ext_layout);
			progressBar = (MyRoundProgressBar) v.findViewById(R.id.game_btn_progress);
		}
		
	}
	

}
