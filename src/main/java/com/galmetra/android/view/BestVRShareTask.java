/*
 * Shares the banner to WeChat as a web page. doInBackground takes the banner image from the
 * FinalBitmap cache or, when the URL is not empty, downloads and decodes it. onPostExecute builds
 * a WXWebpageObject carrying the share URL, title, description and that thumbnail, and sends it
 * through weixinApi. The params given to execute are not read.
 */
package com.galmetra.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmetra.android.util.AppUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import net.tsz.afinal.FinalBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 分享异步任务
 */
class BestVRShareTask extends AsyncTask<String, Void, Bitmap>
{
    final BestVRFragmentView view; // 父view
    /**
     * 0 selects a WeChat chat session; any other value selects the timeline.
     */
    private final int scene;

    BestVRShareTask(BestVRFragmentView bestvrView, int pengyouquan)
    {
        super();
        view = bestvrView;
        scene = pengyouquan;
    }

    /*
     * 加载缩略图
     */
    protected Bitmap loadThumb(String ...params)
    {
        String url = view.banner.img;
        Bitmap bitmap = FinalBitmap.create(view.context).getBitmapFromCache(url);
        if (null == bitmap)
        {
            try
            {
                // An empty URL skips the download and leaves bitmap null.
                if (!AppUtils.isEmpty(url))
                {
                    URL imageUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                }
            }
            catch (Exception e)
            {
            }
        }
        return bitmap;
    }

    /*
     * 分享给微信
     */
    protected void shareToWeChat(Bitmap bitmap)
    {
        WXWebpageObject webpage = new WXWebpageObject();
        // Each empty field is skipped, so that property of the WeChat objects is left unset.
        if (!AppUtils.isEmpty(view.shareUrl))
        {
            webpage.webpageUrl = view.shareUrl;
        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        if (!AppUtils.isEmpty(view.banner.title))
        {
            msg.title = view.banner.title;
        }

        msg.setThumbImage(bitmap);
        if (!AppUtils.isEmpty(view.banner.description))
        {
            msg.description = view.banner.description;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as this request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = (scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
        view.weixinApi.sendReq(req);
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        return loadThumb(params);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        shareToWeChat(result);
    }
}
