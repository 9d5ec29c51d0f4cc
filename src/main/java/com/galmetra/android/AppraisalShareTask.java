/*
 * Loads the current appraisal's image off the UI thread, then shares a downscaled copy through the
 * activity's Weibo path. Lookup order is a cache file or the FinalBitmap cache, then
 * AppDataManager, then a download of img_url. Any bitmap found is written to a cache file named
 * "share", which showShareImage reads back. Input comes from static AppraisalActivity fields, so
 * they must be set before execute.
 */
package com.galmetra.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ImageUtils;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;

import net.tsz.afinal.FinalBitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class AppraisalShareTask extends AsyncTask<String, Object, Bitmap> {

	final AppraisalActivity activity;

	AppraisalShareTask(AppraisalActivity parent) {
		activity = parent;
	}

	protected Bitmap loadBitmap(String... params) {
		boolean isCache = false;
		Bitmap bitmap = null;
		try {
			// commentFlag 1 reads a file named after post_id in the cache directory. Any other
			// value asks the FinalBitmap cache keyed by img_url.
			if (AppraisalActivity.commentFlag == 1) {
				String imagePath = StorageUtils.getCacheDirectory(activity)
					+ "/" + AppraisalActivity.appraisalModel.post_id;
				File file = new File(imagePath);
				if (file.exists()) {
					bitmap = AppUtils.decodeBitmap(imagePath);
				}
			} else {
				bitmap = FinalBitmap.create(activity).getBitmapFromCache(
						AppraisalActivity.appraisalModel.img_url
				);
			}

			// Reached when the first lookup missed or the post_id file did not exist.
			if (bitmap == null) {
				bitmap = AppDataManager.getInstance().readBitmap(
						AppraisalActivity.appraisalModel.img_url
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// a bitmap that had to be downloaded is stored in the cache afterwards
		if (bitmap == null) {
			try {
				URL url = new URL(AppraisalActivity.appraisalModel.img_url);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.connect();
				InputStream inputStream = urlConnection.getInputStream();
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			} catch (Exception e) {
			}
		} else {
			// isCache marks that no download happened, so the bitmap is not saved back to
			// AppDataManager below.
			isCache = true;
		}

		if (bitmap != null) {
			try {
				AppUtils.saveBitmap(bitmap, StorageUtils.getCacheDirectory(activity), "share");

				if (!isCache) {
					AppDataManager.getInstance().saveBitmap(
							AppraisalActivity.appraisalModel.img_url,
							bitmap,
							0
					);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	protected void showShareImage(Bitmap result) {
		if (result != null) {
			activity.weiboApi.d();

			String name = "share";
			String imagePath = StorageUtils.getCacheDirectory(activity)
				+ "/"
				+ name;
			try {
				// Shares the re-read "share" file rather than result itself. If decoding throws,
				// result keeps the full-size bitmap and that is shared instead.
				result = ImageUtils.decodeSampledBitmap(imagePath, 250);
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.shareToWeibo(result);
		} else {
			ToastUtil.showToast(activity, R.string.player_error_tips_no_network);
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return loadBitmap(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showShareImage(result);
	}

}
