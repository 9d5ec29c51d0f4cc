/*
 * Handles the update-check response. A server version_code above the installed one stores the
 * update URL, keeps the result in BaseApplication and hands it to UpdateManager. Otherwise the app
 * counts as current: any cached app_update.apk is deleted, PAGE_LOAD_FINISHED is cleared and
 * UPDATE_URL is removed. A toast is shown only for a manual check. Failures are ignored.
 */
package com.galmetra.android.util;

import android.app.Activity;

import com.galmetra.android.BaseApplication;
import com.galmetra.android.R;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.ResultModel;

import java.io.File;

class UpdateCheckCallback implements DataRequest.ModelCallback<ResultModel> {
    private final Activity activity;
    private final PreferenceStore dbCache;
    private final int requestType;

    UpdateCheckCallback(Activity activity, PreferenceStore dbCache, int requestType) {
        this.activity = activity;
        this.dbCache = dbCache;
        this.requestType = requestType;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        ResultModel resultModel = (ResultModel) baseModel;
        // Integer.valueOf throws if version_code is null or not numeric, and that exception leaves
        // onSuccess before any preference is touched. The comparison is strict, so an equal code
        // takes the up-to-date branch.
        if (Integer.valueOf(resultModel.version_code) > AppUtils.getVersionCode(activity)) {
            dbCache.putString("UPDATE_URL", resultModel.url);
            BaseApplication.resultModel = resultModel;
            UpdateManager updateManager = new UpdateManager(activity);
            if (null != resultModel) {
                updateManager.onUpdateResult(resultModel);
            }
        } else {
            // Deletes a downloaded update left over from an earlier check, since the installed
            // version is already current.
            File file = new File(StorageUtils.getCacheDirectory(activity), "app_update.apk");
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            dbCache.putBoolean2("PAGE_LOAD_FINISHED", false);

            // 1 means the user asked for the check manually
            if (requestType == 1) {
                ToastUtil.showToast(activity, R.string.already_new_version);
            }

            dbCache.remove("UPDATE_URL");
        }
    }

    @Override
    public void onFailure2(Throwable throwable, int i, String s) {

    }
}
