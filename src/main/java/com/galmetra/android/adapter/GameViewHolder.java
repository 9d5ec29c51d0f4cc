/*
 * Handles taps on a game list row's progress, download, install and open buttons, and turns each
 * tap into a download-manager call, an APK install or an app launch. The constructor registers
 * this object as the click listener on whichever of the four buttons the row layout contains. On a
 * click, onClick reads the row's GameAdapter.ViewHolder from the view's tag and picks an action.
 * It first checks the installed-package cache, then the stored download record's DownloadType,
 * then network and Wi-Fi preferences. changeStatus redraws the row's buttons to match the chosen
 * status before or alongside that action.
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
import com.galmetra.android.db.SharedPreferencesUtil;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.util.AppUtils;

import java.io.File;

public class GameViewHolder implements View.OnClickListener {
    public BaseAdapter mAdapter;
    private Context mContext;
    private Handler mHandler;
    private DownloadManager mManager;
    /**
     * Supplies two boolean flags that gate network downloads: WIFI_DOWNLOAD, read with default
     * true, and IS_WIFI, read with default false.
     */
    private SharedPreferencesUtil spu;
    private MyRoundProgressBar game_btn_progress;
    private ImageView game_btn_download;
    private ImageView game_btn_install;
    private ImageView game_btn_open;

    /**
     * new Handler() binds to the calling thread's Looper, so this constructor must run on a thread
     * that has one, such as the main thread; the delayed label update in onClick runs there.
     */
    public GameViewHolder(Context context, BaseAdapter adapter, View mView) {
        mContext = context;
        mAdapter = adapter;
        mHandler = new Handler();
        mManager = DownloadManager.get();
        spu = new SharedPreferencesUtil(mContext);

        game_btn_progress = (MyRoundProgressBar) mView.findViewById(R.id.game_btn_progress);
        game_btn_download = (ImageView) mView.findViewById(R.id.game_btn_download);
        game_btn_install = (ImageView) mView.findViewById(R.id.game_btn_install);
        game_btn_open = (ImageView) mView.findViewById(R.id.game_btn_open);

        // Any of the four buttons may be missing from the inflated layout, so a listener is
        // attached only to those found.
        if (game_btn_progress != null) {
            game_btn_progress.setOnClickListener(this);
        }
        if (game_btn_download != null) {
            game_btn_download.setOnClickListener(this);
        }
        if (game_btn_install != null) {
            game_btn_install.setOnClickListener(this);
        }
        if (game_btn_open != null) {
            game_btn_open.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Declared final because the pause branch captures it in a delayed Runnable.
        final GameAdapter.ViewHolder viewHolder;
        switch (v.getId()) {

            case R.id.game_btn_progress:
            case R.id.game_btn_download:
            case R.id.game_btn_install:
            case R.id.game_btn_open:
                // Each clicked view must carry a GameAdapter.ViewHolder as its tag; this method
                // updates that holder's views, not the fields looked up in the constructor.
                viewHolder = (GameAdapter.ViewHolder) v.getTag();
                final CommonModel cm = viewHolder.commonModel;
                // A package name in the cached list is treated as installed, so the tap launches
                // the game whatever download record exists.
                if (BaseApplication.cachedList.contains(cm.pack_name)) {
                    viewHolder.game_txt.setText("打开");
                    changeStatus(512, viewHolder.game_btn_download, viewHolder.game_btn_progress, viewHolder.game_btn_open,
                            viewHolder.game_btn_install, viewHolder.game_btn_status, viewHolder.game_ext_layout);
                    try {
                        // A null launch intent, meaning no launchable activity, is skipped without
                        // feedback; only an exception from the lookup or launch shows the failure
                        // toast.
                        Intent i = mContext.getPackageManager().getLaunchIntentForPackage(cm.pack_name);
                        if (i != null)
                            mContext.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 判断该游戏是存在于下载记录
                    CommonModel mCommonModel = AppUtils.getDownloadModel(cm);
                    // No download record means a fresh download, which always needs a network.
                    if (mCommonModel == null) {// 不存在

                        if (AppUtils.isNetworkAvailable(mContext)) {
                            // Blocks the download when Wi-Fi-only is enabled and the device is not
                            // on Wi-Fi; with the defaults (true, false) this branch is taken. With
                            // WIFI_DOWNLOAD false and IS_WIFI false, the else branch warns with
                            // wifi_notif1 and still downloads.
                            if (spu.getBooleanData("WIFI_DOWNLOAD", true) && !spu.getBooleanData("IS_WIFI", false)) {
                                ToastUtil.showToast(mContext, R.string.wifi_notif2);
                            } else {
                                if (!spu.getBooleanData("IS_WIFI", false)) {
                                    ToastUtil.showToast(mContext, R.string.wifi_notif1);
                                }
                                // The row switches to the progress view reset to 0% before the
                                // manager starts, so the first progress update begins from a
                                // cleared bar.
                                changeStatus(1, viewHolder.game_btn_download, viewHolder.game_btn_progress, viewHolder.game_btn_open,
                                        viewHolder.game_btn_install, viewHolder.game_btn_status, viewHolder.game_ext_layout);
                                viewHolder.game_txt.setText("0%");
                                viewHolder.game_btn_progress.setProgress(0);
                                mManager.start(cm);
                            }
                        } else {
                            ToastUtil.showToast(mContext, R.string.no_network);
                        }

                    } else {// 存在
                        // The stored status decides the action below; 1 restarts, 2 and 4 pause,
                        // 8, 32 and 64 continue, 128 and 256 install, 512 opens, and any other
                        // value restarts from zero.
                        int t = mCommonModel.info.DownloadType;
                        // Pause, install and open need no network.
                        boolean local = t == 2 || t == 4 || t == 128 || t == 256 || t == 512;
                        // Example: with status 8 and no network, local is false and the no_network
                        // toast is shown; with status 256 and no network, installation proceeds.
                        if (local || AppUtils.isNetworkAvailable(mContext)) {
                            if (!local && spu.getBooleanData("WIFI_DOWNLOAD", true) && !spu.getBooleanData("IS_WIFI", false)) {
                                ToastUtil.showToast(mContext, R.string.wifi_notif2);
                            } else {
                                if (!local && !spu.getBooleanData("IS_WIFI", false)) {
                                    ToastUtil.showToast(mContext, R.string.wifi_notif1);
                                }
                                // Buttons are redrawn from the stored status before acting, so the
                                // row shows the state the tap acted on rather than the state the
                                // manager moves to next.
                                changeStatus(mCommonModel.info.DownloadType, viewHolder.game_btn_download, viewHolder.game_btn_progress, viewHolder.game_btn_open,
                                        viewHolder.game_btn_install, viewHolder.game_btn_status, viewHolder.game_ext_layout);
                                switch (mCommonModel.info.DownloadType) {
                                    case 1:
                                        viewHolder.game_txt.setText(mCommonModel.info.Progress + "%");
                                        viewHolder.game_btn_progress.setProgress(mCommonModel.info.Progress);
                                        mManager.start(cm);
                                        break;
                                    case 2:
                                    case 4:
                                        // 点击暂停，按钮显示继续
                                        mHandler.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                viewHolder.game_txt.setText("继续");
                                            }
                                        }, 200);

                                        // The pause request is issued at once, while the label
                                        // changes to 继续 200 ms later on the handler's thread.
                                        mManager.pause(cm);

                                        break;
                                    case 8:
                                    case 32:
                                    case 64:
                                        // 继续下载
                                        viewHolder.game_txt.setText(mCommonModel.info.Progress + "%");
                                        // Resumes from the stored Progress value that was just
                                        // written to the label.
                                        mManager.continued(cm);

                                        break;
                                    case 128:
                                    case 256:
                                        // 现在安装
                                        viewHolder.game_txt.setText("安装");
                                        File mUnExtractFile = null;
                                        // For a zip download whose PathFile exists as a regular
                                        // file, the row shows the extract view instead of the
                                        // install button.
                                        if (mCommonModel.file_ext.equals("zip")) {
                                            mUnExtractFile = new File(mCommonModel.info.PathFile);

                                            if (mUnExtractFile.exists() && mUnExtractFile.isFile()) {

                                                changeStatus(128, viewHolder.game_btn_download, viewHolder.game_btn_progress,
                                                        viewHolder.game_btn_open, viewHolder.game_btn_install, viewHolder.game_btn_status,
                                                        viewHolder.game_ext_layout);

                                            }
                                        }

                                        try {
                                            // Installation is attempted for both zip and non-zip
                                            // records; any exception is reported with the
                                            // install_fail toast instead of propagating.
                                            AppUtils.installApk(mContext, mCommonModel);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showToast(mContext, R.string.install_fail);
                                        }

                                        break;
                                    case 512:
                                        viewHolder.game_txt.setText("打开");

                                        try {
                                            // Launches by the record's PkgName, not by the clicked
                                            // model's pack_name used in the installed-cache
                                            // branch.
                                            Intent i = mContext.getPackageManager().getLaunchIntentForPackage(mCommonModel.info.PkgName);
                                            if (i != null)
                                                mContext.startActivity(i);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
                                        }

                                        break;

                                    // Unlisted statuses restart from 0%; changeStatus has already
                                    // shown only the progress view for them.
                                    default:
                                        // 从头开始下载
                                        viewHolder.game_txt.setText("0%");
                                        viewHolder.game_btn_progress.setProgress(0);
                                        mManager.start(cm);
                                        break;
                                }
                            }
                        } else {
                            ToastUtil.showToast(mContext, R.string.no_network);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    // 根据下载状态切换按钮显示
    private void changeStatus(int status, View download, View downloading, View open, View install, View statusStart, View extract) {
        // All six views are hidden first, so each status below only has to make its own subset
        // visible. Example: status 512 leaves only the open button showing.
        downloading.setVisibility(View.GONE);
        download.setVisibility(View.GONE);
        install.setVisibility(View.GONE);
        // 解压状态
        extract.setVisibility(View.GONE);
        // 控制器状态(进度条）
        statusStart.setVisibility(View.GONE);
        open.setVisibility(View.GONE);

        switch (status) {
            case 1:
                // Statuses 1, 8, 32 and 64 share the progressbar background, while 2 and 4 use the
                // play background, matching the pause-or-continue choice in onClick.
                statusStart.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                statusStart.setVisibility(View.VISIBLE);// 过程状态

                downloading.setVisibility(View.VISIBLE);// 显示下载
                break;
            case 2:
            case 4:
                statusStart.setBackgroundResource(R.drawable.game_btn_play_nor);
                statusStart.setVisibility(View.VISIBLE);// 过程状态

                downloading.setVisibility(View.VISIBLE);// 显示下载
                break;
            case 8:
            case 32:
            case 64:
                statusStart.setBackgroundResource(R.drawable.game_btn_progressbar_nor);
                statusStart.setVisibility(View.VISIBLE);// 过程状态

                downloading.setVisibility(View.VISIBLE);// 显示下载
                break;
            case 128:
                extract.setVisibility(View.VISIBLE);// 显示解压
                break;
            case 256:
                install.setVisibility(View.VISIBLE);// 显示安装
                break;
            case 512:
                open.setVisibility(View.VISIBLE);// 显示打开

                break;
            // Unknown statuses show the progress view without the status overlay, unlike statuses
            // 1 through 64.
            default:
                downloading.setVisibility(View.VISIBLE);// 显示下载
                break;
        }
    }

}
