package com.galmetra.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ImageUtils;
import com.galmetra.android.util.StorageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads the appraisal image on a background thread and writes it to the cache file named share. It
 * then sends a WeChat webpage share from the UI thread.
 */
class AppraisalWeChatShareTask extends AsyncTask
{
    AppraisalWeChatShareTask(AppraisalActivity appraisalactivity, int i) { activity = appraisalactivity; shareScene = i; }

    protected Bitmap decodeBitmap(String as[]) {
        Bitmap bitmap = null;
        try
        {
            // Lookup order is the post_id file in the cache directory (only when commentFlag is
            // 1), else net.tsz.afinal.FinalBitmap, then AppDataManager, then the network.
            if (AppraisalActivity.commentFlag == 1) {
                String path = (new StringBuilder(String.valueOf(StorageUtils.getCacheDirectory(activity)))).append("/").append(AppraisalActivity.appraisalModel.post_id).toString();
                if (new File(path).exists())
                    bitmap = CommonUtils.loadBitmap(path);
            } else {
                bitmap = net.tsz.afinal.FinalBitmap.create(activity).getBitmapFromCache(AppraisalActivity.appraisalModel.img_url);
            }
            if (bitmap == null) {
                bitmap = AppDataManager.getInstance().readBitmap(AppraisalActivity.appraisalModel.img_url);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // true when the bitmap came from a local source and need not be cached again
        boolean flag;
        // Only a downloaded bitmap leaves flag false and is saved to AppDataManager. A failed
        // download leaves bitmap null, so nothing is saved and null is returned.
        if (bitmap == null) {
            try {
                URL url = new URL(AppraisalActivity.appraisalModel.img_url);
                HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
                httpurlconnection.setDoInput(true);
                httpurlconnection.connect();
                InputStream inputstream = httpurlconnection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputstream);
                inputstream.close();
                flag = false;
            } catch (Exception _ex) {
                flag = false;
            }
        } else {
            flag = true;
        }
        if (bitmap != null) {
            try {
                // sendWeChatShare reads its thumbnail back from this share file, so it must be
                // written before onPostExecute runs.
                AppUtils.saveBitmap(bitmap, StorageUtils.getCacheDirectory(activity), "share");
                if (!flag)
                    AppDataManager.getInstance().saveBitmap(AppraisalActivity.appraisalModel.img_url, bitmap, 0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return bitmap;
    }

    protected void sendWeChatShare(Bitmap bitmap) {
        WXWebpageObject wxwebpageobject = new WXWebpageObject();
        // Each field is set only when the model value is non-empty; otherwise it keeps the SDK
        // default.
        if(!AppUtils.isEmpty(AppraisalActivity.appraisalModel.post_url))
            wxwebpageobject.webpageUrl = AppraisalActivity.appraisalModel.post_url;
        WXMediaMessage wxmediamessage = new WXMediaMessage(wxwebpageobject);
        if(!AppUtils.isEmpty(AppraisalActivity.appraisalModel.title))
            wxmediamessage.title = AppraisalActivity.appraisalModel.title;
        if(!AppUtils.isEmpty(AppraisalActivity.appraisalModel.summary))
            wxmediamessage.description = AppraisalActivity.appraisalModel.summary;
        try
        {
            wxmediamessage.setThumbImage(ImageUtils.decodeSampledBitmap((new StringBuilder(String.valueOf(StorageUtils.getCacheDirectory(activity)))).append("/").append("share").toString(), 250));
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxmediamessage;
        // A shareScene of 0 is sent as 0; any other value is sent as 1.
        req.scene = shareScene == 0 ? 0 : 1;
        activity.wxApi.sendReq(req);
    }

    protected Object doInBackground(Object aobj[]) {
        return decodeBitmap((String[])aobj);
    }

    /**
     * Runs on the UI thread after doInBackground; the share is sent even when no bitmap was found.
     */
    protected void onPostExecute(Object obj) {
        sendWeChatShare((Bitmap)obj);
    }

    private final AppraisalActivity activity;
    private final int shareScene;
}
