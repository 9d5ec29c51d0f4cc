/*
 * Keeps an on-disk image cache in step with a fresh list of ads. The background step reads the ad
 * list saved by the previous run and deletes cached images whose ids have gone. It then downloads
 * images for ads that are new, whose update_time changed, or whose file is missing. After that,
 * onPostExecute saves the fresh list under the same key, so the next run compares against it. Each
 * cached image is a file in StorageUtils' cache directory named after the ad id.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmetra.android.model.AdvertisementModel;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AdCacheSyncTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private List<AdvertisementModel> ads;

    public AdCacheSyncTask(Context context, List<AdvertisementModel> ads) {
        this.context = context;
        this.ads = ads;
    }

    /**
     * A download or decode failure is swallowed and leaves bitmap null, so nothing is written and
     * the ad simply stays uncached until a later run. A failure while saving is only logged.
     */
    private void cacheImage(AdvertisementModel advertisementModel) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(advertisementModel.img);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
        }

        if (null != bitmap) {
            try {
                AppUtils.saveBitmap(bitmap, StorageUtils.getCacheDirectory(context), advertisementModel.id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected String doInBackground(String... params) {
        List<AdvertisementModel> advertisementModels = new ArrayList<AdvertisementModel>();
        List<AdvertisementModel> advertisementModels2 = new ArrayList<AdvertisementModel>();
        String json = AppDataManager.getInstance().readString("ADVERTISEMENT_INFO");
        // Parses the list stored by the last onPostExecute. When nothing has been saved yet, the
        // result is null and the previous list is treated as empty.
        List<AdvertisementModel> lastAdvertisementModels = (List<AdvertisementModel>) ClientHolder.getClient().fromJson(json, new AdListTypeToken(this).getType());
        advertisementModels.clear();

        if (null != lastAdvertisementModels) {
            advertisementModels2.addAll(lastAdvertisementModels);
        }

        if (null != ads) {
            // First pass: any previously known ad whose id is absent from the new list has its
            // cached file removed.
            for (int i = 0; i < advertisementModels2.size(); i++) {
                AdvertisementModel model = advertisementModels2.get(i);
                boolean flag = false;
                for (int j = 0; j < ads.size(); j++) {
                    if (advertisementModels2.get(i).id.equals(ads.get(j).id)) {
                        flag = true;
                        break;
                    } else {
                        continue;
                    }
                }

                if (!flag) {
                    File file = new File(StorageUtils.getCacheDirectory(context), model.id);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            /**
             * 比较新下载的数据中有哪些是需要更新的
             */
            for (int i = 0; i < ads.size(); i++) {
                AdvertisementModel model = ads.get(i);
                boolean flag = false;
                for (int j = 0; j < advertisementModels2.size(); j++) {
                    // A match needs both the same id and the same update_time. An unchanged ad is
                    // only fetched again when its file has gone missing.
                    if (advertisementModels2.get(j).id.equals(ads.get(i).id)
                            && advertisementModels2.get(j).update_time.equals(ads.get(i).update_time)) {
                        flag = true;
                        File file = new File(StorageUtils.getCacheDirectory(context), ads.get(i).id);
                        if (!file.exists()) {
                            cacheImage(ads.get(i));
                        }
                    } else {
                        continue;
                    }
                }

                // No match means the ad is new or its update_time changed, so any old file is
                // dropped and the image is fetched again. Example: previous [A@1, B@1] and new
                // [B@2, C@1] delete A's and B's files, then fetch B and C.
                if (!flag) {
                    File file = new File(StorageUtils.getCacheDirectory(context), model.id);
                    if (file.exists()) {
                        file.delete();
                    }
                    cacheImage(ads.get(i));
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground. If ads is null, the previously saved list
        // is left as it was.
        if (null != ads) {
            AppDataManager.getInstance().saveString("ADVERTISEMENT_INFO", ClientHolder.getClient().toJson(ads));
        }
    }
}
