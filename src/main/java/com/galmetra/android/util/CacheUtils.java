package com.galmetra.android.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The temporary folder of the photos a share uploads: each picked image is saved here, compressed,
 * as <name>.JPEG, and the folder is emptied when the publish screen is done with it.
 */
public class CacheUtils {
	public static String cacheDir = Environment.getExternalStorageDirectory() + "/VRStore/formats/";

	public static void saveBitmap(Bitmap bm, String name) throws IOException {
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.flush();
		out.close();
	}

	public static void deleteFile(String fileName) {
		new File(cacheDir + fileName).delete();
	}

	/** Deletes the folder and the files in it. */
	public static void clearCache() {
		File dir = new File(cacheDir);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		dir.delete();
	}

	/** Forgets the picked images. */
	public static void clearMemoryCache() {
		ImageUtils.names.clear();
		ImageUtils.counter = 0;
	}
}
