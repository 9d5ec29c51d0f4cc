/*
 * Handles taps on the four buttons of a game row: the constructor finds them in the given view and
 * registers itself as their listener. onClick reads the row's GameViewHolder from the tapped
 * view's tag. If the package is in BaseApplication.cachedList, it is launched. Otherwise
 * AppUtils.getDownloadModel is asked for an existing task, and the click either starts a new
 * download or acts on the task's numeric state through DownloadManager. updateButtonState keeps
 * the holder's six views in line with that state, and a delayed Handler post relabels the button
 * after a pause.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyRoundProgressBar;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ToastUtil;

import java.io.File;

//下载按钮
public class DownloadButtonController implements View.OnClickListener {
    public BaseAdapter adapter;
    private Context context;
    private MyRoundProgressBar progressBar;
    private ImageView downloadIcon;
    private ImageView installIcon;
    private ImageView openIcon;
    private PreferenceStore config;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the
     * controller.
     */
    private Handler handler;

    public DownloadButtonController(Context context, BaseAdapter adapter,View view) {
        this.context = context;
        this.adapter = adapter;
        handler = new Handler();
        config = new PreferenceStore(context);
        progressBar = (MyRoundProgressBar) view.findViewById(R.id.game_btn_progress);
        downloadIcon = (ImageView) view.findViewById(R.id.game_btn_download);
        installIcon = (ImageView) view.findViewById(R.id.game_btn_install);
        openIcon = (ImageView) view.findViewById(R.id.game_btn_open);
        // Each button is optional in the given layout; any that is missing is skipped rather than
        // wired.
        if (progressBar != null) progressBar.setOnClickListener(this);
        if (downloadIcon != null) downloadIcon.setOnClickListener(this);
        if (installIcon != null) installIcon.setOnClickListener(this);
        if (openIcon != null) openIcon.setOnClickListener(this);
    }


    /**
     * 状态转换
     */
    private void updateButtonState(int state,View view1,View view2,View view3,View view4,View view5,View view6) {
        // Hides all six views first so that each state shows only the views picked below. With the
        // arguments onClick passes, view1 to view6 are the holder's downloadButton, progressBar2,
        // openButton, installButton, statusButton and extLayout.
        view2.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
        view6.setVisibility(View.GONE);
        view5.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);

        // States 1, 2, 4, 8, 32 and 64 all show view5 plus view2 and differ only in view5's
        // background. States 128, 256 and 512 each show a single view, and any other value shows
        // only view2.
        switch (state) {
            case 2:
            case 4:
                view5.setBackgroundResource(R.drawable.game_btn_play_nor);
                view5.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;

            case 1:
                view5.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                view5.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;

            case 8:
            case 32:
            case 64:
                view5.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                view5.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;

            case 128:
                view6.setVisibility(View.VISIBLE);
                break;

            case 256:
                view4.setVisibility(View.VISIBLE);
                break;

            case 512:
                view3.setVisibility(View.VISIBLE);
                break;

            // Any state not listed above, such as 0, leaves only the progress view visible.
            default:
                view2.setVisibility(View.VISIBLE);
                break;
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.game_btn_download:
            case R.id.game_btn_progress:
            case R.id.game_btn_install:
            case R.id.game_btn_open:
                // The tapped view's tag must hold a GameViewHolder; the model it carries decides
                // everything below.
                GameListAdapter.GameViewHolder viewHolder = (GameListAdapter.GameViewHolder) view.getTag();
                CommonModel targetModel = viewHolder.model;

                // A package already listed in cachedList is opened straight away, with no download
                // lookup or network check; if no launch intent exists, nothing happens.
                if (BaseApplication.cachedList.contains(targetModel.pack_name)) {
                    viewHolder.actionText.setText("打开");
                    updateButtonState(512,viewHolder.downloadButton,viewHolder.progressBar2,viewHolder.openButton,viewHolder.installButton,viewHolder.statusButton,viewHolder.extLayout);
                    try {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(targetModel.pack_name);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // A null result means no task exists for this model yet, so a fresh download is
                // started.
                CommonModel _task = AppUtils.getDownloadModel(targetModel);
                if (_task == null) {
                    if (AppUtils.isNetworkAvailable(context)) {
                        // The defaults refuse the download when nothing is saved: WIFI_DOWNLOAD
                        // defaults to true and IS_WIFI to false, so wifi_notif2 is shown and
                        // nothing starts. With WIFI_DOWNLOAD false and IS_WIFI false, wifi_notif1
                        // is shown and the download still starts.
                        if (config.getBoolean("WIFI_DOWNLOAD", true) && !config.getBoolean("IS_WIFI", false)) {
                            ToastUtil.showToast(context, R.string.wifi_notif2);
                        } else {
                            if (!config.getBoolean("IS_WIFI", false)) {
                                ToastUtil.showToast(context, R.string.wifi_notif1);
                            }
                            // The row is switched to state 1 at 0% before addDownload, so the
                            // change shows at once.
                            updateButtonState(1,viewHolder.downloadButton,viewHolder.progressBar2,viewHolder.openButton,viewHolder.installButton,viewHolder.statusButton,viewHolder.extLayout);
                            viewHolder.actionText.setText("0%");
                            viewHolder.progressBar2.setProgress(0);
                            DownloadManager.getInstance().addDownload(targetModel);
                        }
                    } else {
                        ToastUtil.showToast(context, R.string.no_network);
                    }
                } else {
                    int _state = _task.info.state;
                    // States 2, 4, 128, 256 and 512 act on the device only, so they skip the
                    // network and Wi-Fi checks; every other state passes the same checks as a new
                    // download.
                    boolean local = _state == 2 || _state == 4 || _state == 128 || _state == 256 || _state == 512;

                    if (local || AppUtils.isNetworkAvailable(context)) {
                        // Same Wi-Fi rule as for a new download, except for pause, install and open.
                        if (!local && config.getBoolean("WIFI_DOWNLOAD", true) && !config.getBoolean("IS_WIFI", false)) {
                            ToastUtil.showToast(context, R.string.wifi_notif2);
                        } else {
                            if (!local && !config.getBoolean("IS_WIFI", false)) {
                                ToastUtil.showToast(context, R.string.wifi_notif1);
                            }
                            // Shows the views for the task's current state before acting on it;
                            // some cases below switch them again.
                            updateButtonState(_task.info.state,viewHolder.downloadButton,viewHolder.progressBar2,viewHolder.openButton,viewHolder.installButton,viewHolder.statusButton,viewHolder.extLayout);
                            switch (_task.info.state) {
                                // State 1 keeps the stored progress, so 42 shows "42%", and hands
                                // the model back to addDownload.
                                case 1:
                                    viewHolder.actionText.setText(_task.info.progress + "%");
                                    viewHolder.progressBar2.setProgress(_task.info.progress);
                                    DownloadManager.getInstance().addDownload(targetModel);
                                    break;
                                case 2:
                                case 4:
                                    // Pauses through DownloadManager, and the button is relabelled
                                    // 200 ms later on the handler's thread.
                                    handler.postDelayed(new ContinueStateTask(this,viewHolder),200);
                                    DownloadManager.getInstance().pauseDownload(targetModel);
                                    break;

                                // These states show the stored percentage and call queueDownload
                                // instead of addDownload.
                                case 8:
                                case 32:
                                case 64:
                                    viewHolder.actionText.setText(_task.info.progress + "%");
                                    DownloadManager.getInstance().queueDownload(targetModel);
                                    break;

                                case 128:
                                case 256:
                                    viewHolder.actionText.setText("安装");
                                    // For a zip task whose filePath names an existing regular
                                    // file, the extLayout view for state 128 is shown in place of
                                    // the install view.
                                    if (_task.file_ext.equals("zip")) {
                                        File apkFile = new File(_task.info.filePath);
                                        if (apkFile.exists() && apkFile.isFile()) {
                                            updateButtonState(128,viewHolder.downloadButton,viewHolder.progressBar2,viewHolder.openButton,viewHolder.installButton,viewHolder.statusButton,viewHolder.extLayout);
                                        }
                                    }

                                    try {
                                        // When installApk returns false, the task is downloaded
                                        // again from 0% and file_not_exist is shown. An exception
                                        // only shows install_fail and leaves the row as it is.
                                        if (!AppUtils.installApk(context, _task)) {
                                            DownloadManager.getInstance().addDownload(targetModel);
                                            updateButtonState(1,viewHolder.downloadButton,viewHolder.progressBar2,viewHolder.openButton,viewHolder.installButton,viewHolder.statusButton,viewHolder.extLayout);
                                            viewHolder.actionText.setText("0%");
                                            viewHolder.progressBar2.setProgress(0);
                                            ToastUtil.showToast(context, R.string.file_not_exist);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context, R.string.install_fail);
                                    }
                                    break;

                                // Opens the app by the task's pack_name. If launching throws, the
                                // row resets to 0% and the download is added again.
                                case 512:
                                    viewHolder.actionText.setText("打开");
                                    try {
                                        Intent intent = context.getPackageManager()
                                                               .getLaunchIntentForPackage(_task.pack_name);
                                        if (intent != null) {
                                            context.startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context, R.string.file_not_exist);
                                        updateButtonState(1,viewHolder.downloadButton,viewHolder.progressBar2,viewHolder.openButton,viewHolder.installButton,viewHolder.statusButton,viewHolder.extLayout);
                                        viewHolder.actionText.setText("0%");
                                        viewHolder.progressBar2.setProgress(0);
                                        DownloadManager.getInstance().addDownload(targetModel);
                                    }
                                    break;

                                // Any other state restarts the download at 0%.
                                default:
                                    viewHolder.actionText.setText("0%");
                                    viewHolder.progressBar2.setProgress(0);
                                    DownloadManager.getInstance().addDownload(targetModel);

                                    break;
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, R.string.no_network);
                    }
                }
                break;

            default:
                break;
        }

    }


}
