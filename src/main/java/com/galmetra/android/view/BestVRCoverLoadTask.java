package com.galmetra.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmetra.android.R;
import com.galmetra.android.util.ToastUtil;

import net.tsz.afinal.FinalBitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 加载封面异步任务
 */
class BestVRCoverLoadTask extends AsyncTask<String, Void, Bitmap>
{
    final BestVRFragmentView view; // 父view

    BestVRCoverLoadTask(BestVRFragmentView bestvrView)
    {
        super();
        view = bestvrView;
    }

    /*
     * 加载封面
     */
    protected Bitmap loadCover(String ...params)
    {
        // FinalBitmap is tried first; only a null result falls back to a direct HTTP download.
        Bitmap bitmap = FinalBitmap.create(view.context).getBitmapFromCache(view.banner.img);
        if (null == bitmap)
        {
            try
            {
                URL url = new URL(view.banner.img);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
            catch (Exception e)
            {
            }
        }
        return bitmap;
    }

    /*
     * 封面加载完成后分享
     */
    protected void showCover(Bitmap bitmap)
    {
        // Runs on the UI thread. A null bitmap aborts the share with the no-network toast.
        if (null != bitmap)
        {
            view.weiboApi.d();
            view.sharePost(bitmap);
        }
        else
        {
            ToastUtil.showToast(view.context, R.string.player_error_tips_no_network);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
        return loadCover(params);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        showCover(result);
    }
}
