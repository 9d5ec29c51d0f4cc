/*
 * Handles clicks on a row's download button: it reads the row's ViewHolder from the button tag,
 * looks up the entry's download record, and starts, pauses, queues, installs or launches through
 * the DownloadManager singleton or the package manager. The subclass in CollectGameAdapter must
 * tag the button with itself before any click, because the cast here expects that type. Some
 * branches also change the button label at once, ahead of the next rebind.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.galmetra.android.R;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.util.AppUtils;

public class CollectGameViewHolder implements OnClickListener {
	private DownloadManager mManager;
	public BaseAdapter mAdapter;
	private Context mContext;
	private Button mDownloadButton;

	public CollectGameViewHolder(Context context, BaseAdapter adapter, View v) {
		mContext = context;
		mAdapter = adapter;
		mManager = DownloadManager.getInstance();
		// The click listener is attached only when the inflated layout has a download button.
		mDownloadButton = (Button) v.findViewById(R.id.download);
		if (null != mDownloadButton)
			mDownloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download:
			CollectGameAdapter.ViewHolder viewHolder = (CollectGameAdapter.ViewHolder) v.getTag();
			CommonModel cm = viewHolder.commonModel;
			CommonModel mCommonModel = AppUtils.getDownloadModel(cm);

			// With no record yet, the download is added and the label is left for the next bind to
			// update.
			if (mCommonModel == null) {
				mManager.addDownload(cm);
				return;
			}

			// States 8, 32 and 64 requeue the download; 2, 16 and any unlisted value fall to
			// default and do nothing.
			switch (mCommonModel.info.state) {
			case 1:
				mManager.addDownload(cm);
				viewHolder.download.setText("暂停");
				break;
			case 4:
				mManager.pauseDownload(cm);
				viewHolder.download.setText("继续");
				break;
			case 8:
				mManager.queueDownload(cm);
				break;
			case 32:
				mManager.queueDownload(cm);
				break;
			case 64:
				mManager.queueDownload(cm);
				break;
			case 256:
				try {
					AppUtils.installApk(mContext, mCommonModel);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed install is printed and reported with a toast built from a string
					// resource.
					ToastUtil.showToast(mContext, 2131165206);
				}

				break;
			case 512:
				try {
					Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mCommonModel.pack_name);
					// getLaunchIntentForPackage returns null when the package has no launchable
					// activity, and in that case the click does nothing.
					if (null != i) {
						mContext.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
