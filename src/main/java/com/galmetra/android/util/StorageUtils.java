/*
 * Resolves and creates the app's storage directories. Each getter uses app-specific external
 * storage when it is mounted, falls back to a fixed folder on the external root if that lookup
 * throws, and otherwise uses internal storage. getStorageDirectory can instead use a removable
 * volume that detectExternalStorage found by parsing mount output and recorded in PreferenceStore.
 * Detection must therefore run before that choice can apply.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.galmetra.android.db.PreferenceStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
	
	public static String getFilesDirectory(Context context) {
		String storagePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File file = context.getExternalFilesDir("");
				storagePath = file.getPath();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Calling getPath on a null result from getExternalFilesDir throws
				// NullPointerException, so that case also ends up here.
				storagePath = Environment.getExternalStorageDirectory() + "/VRstore/cache";
			}
		} else {
			storagePath = context.getFilesDir().getPath();
		}
		if (storagePath == null) {
			return storagePath;
		}
		File targetDir = new File(storagePath);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		} else if (!targetDir.isDirectory()) {
			// A plain file with the directory's name is deleted so that mkdirs can create the
			// directory in its place.
			targetDir.delete();
			targetDir.mkdirs();
		}
		return storagePath;
	}
	
	public static String getStorageDirectory(Context context, String type) {
		String storagePath = null;
		PreferenceStore prefs = new PreferenceStore(context);
		// The removable volume is used only when LOCAL_STORAGE is false and detection stored
		// HAS_LOCAL_STORAGE as true. With the defaults of true and false, the next branch is
		// taken.
		if (!prefs.getBoolean("LOCAL_STORAGE", true)
				&& prefs.getBoolean("HAS_LOCAL_STORAGE", false)) {
			// The slash is added even for an empty type, so getVideoDir gets a path ending in "/".
			storagePath = prefs.getString("EXTERNAL_STORAGE_PATH") + "/" + type;
		} else if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File file = context.getExternalFilesDir(type);
				storagePath = file.getPath();
			} catch (Exception ex) {
				ex.printStackTrace();
				storagePath = Environment.getExternalStorageDirectory() + "/VRstore/cache";
			}
		} else {
			storagePath = context.getFilesDir().getPath();
		}
		if (storagePath == null) {
			return storagePath;
		}
		File targetDir = new File(storagePath);
		if (!targetDir.exists()) {
			targetDir.mkdirs();
		} else if (!targetDir.isDirectory()) {
			targetDir.delete();
			targetDir.mkdirs();
		}
		return storagePath;
	}
	
	/**
	 * A file path is widened to its parent, so passing a file removes every file beside it. Only
	 * plain files are deleted, and File.delete removes a directory only when it is empty, so a
	 * directory holding subdirectories stays.
	 */
	public static void deleteDownloadDir(String path) {
		File pathDir = new File(path);
		Log.i("deleteDownload", "deleteDownload pathDir="+path);
		if (pathDir != null && pathDir.exists()) {
			if (pathDir.isFile()) {
				pathDir = pathDir.getParentFile();
			}
			Log.i("deleteDownload", "deleteDownload dir="+pathDir.getAbsolutePath());
			File[] children = pathDir.listFiles();
			for (File child : children) {
				if (child.isFile()) {
					child.delete();
				}
			}
			pathDir.delete();
		}
	}
	
	/**
	 * Chooses the same way as getFilesDirectory but never creates the directory.
	 */
	public static String getFilesPath(Context context) {
		String storagePath = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				File file = context.getExternalFilesDir("");
				storagePath = file.getPath();
			} catch (Exception ex) {
				ex.printStackTrace();
				storagePath = Environment.getExternalStorageDirectory() + "/VRstore/cache";
			}
		} else {
			storagePath = context.getFilesDir().getPath();
		}
		return storagePath;
	}
	
	// 通过mount命令查找可写的外置存储，并记录到配置中
	public static void detectExternalStorage(Context context) {
		PreferenceStore prefs = new PreferenceStore(context);
		List<String> availableDirs = new ArrayList<String>();
		Process process = null;
		InputStreamReader reader = null;
		BufferedReader bufReader = null;
		try {
			process = Runtime.getRuntime().exec("mount");
			reader = new InputStreamReader(process.getInputStream());
			bufReader = new BufferedReader(reader);
			String line;
			while ((line = bufReader.readLine()) != null) {
				// A line is kept only if it mentions fat, fuse or storage and none of the excluded
				// words. Since "data" is excluded, any line containing it anywhere is skipped.
				if (!(line.contains("fat") || line.contains("fuse") || line
						.contains("storage"))
						|| line.contains("secure")
						|| line.contains("asec") || line.contains("firmware")
						|| line.contains("shell") || line.contains("obb")
						|| line.contains("legacy") || line.contains("data")) {
					continue;
				}
				// Column 1 of a split on single spaces is taken as the mount point; repeated
				// spaces would produce empty columns and shift it.
				String columns[] = line.split(" ");
				if (1 < columns.length) {
					String path = columns[1];
					if (!path.contains("/") || path.contains("data")
							|| path.contains("Data")) {
						continue;
					}
					File path_file = new File(path);
					if (path_file.exists() && path_file.isDirectory()
							&& path_file.canWrite()) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// While primary external storage is mounted, its own path is skipped,
							// so only other volumes are collected.
							if (!path.equals(Environment
									.getExternalStorageDirectory()
									.getAbsolutePath())) {
								availableDirs.add(path);
							}
						} else {
							availableDirs.add(path);
						}
					}
				}
			}
			reader.close();
		} catch (Exception e) {

		}
		// Only the first collected directory is checked. If it reports no available space, the
		// flag is cleared even when later candidates exist.
		if (availableDirs.size() == 0) {
			prefs.putBoolean2("HAS_LOCAL_STORAGE", false);
		} else {
			if (AppUtils.getAvailableSize(availableDirs.get(0)) <= 0) {
				prefs.putBoolean2("HAS_LOCAL_STORAGE", false);
			} else {
				prefs.putBoolean2("HAS_LOCAL_STORAGE", true);
				prefs.putString(
						"EXTERNAL_STORAGE_PATH",
						availableDirs.get(0) + "/Android/data/"
								+ context.getPackageName() + "/files");
				prefs.putString("EXTERNAL_STORAGE_ROOT_PATH", availableDirs.get(0));
			}
		}
		
	}
	
	public static String getCacheDirectory(Context context) {
		String storagePath = null;
		// Everything is inside one outer try, so a failure that the inner fallback does not catch
		// returns null instead of throwing.
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					File file = context.getExternalCacheDir();
					storagePath = file.getPath();
				} catch (Exception ex) {
					ex.printStackTrace();
					storagePath = Environment.getExternalStorageDirectory()
							+ "/VRstore/cache";
				}
			} else {
				storagePath = context.getCacheDir().getPath();
			}
			if (storagePath == null) {
				return storagePath;
			}
			File targetDir = new File(storagePath);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			} else if (!targetDir.isDirectory()) {
				targetDir.delete();
				targetDir.mkdirs();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			storagePath = null;
		}
		return storagePath;
	}

	/**
	 * 启动页广告图片目录，与 AdCacheSyncTask 保存图片的缓存目录相同。
	 */
	public static String getAdvertisementDir(Context context) {
		return getCacheDirectory(context);
	}

	/**
	 * 本地视频目录：存储根目录，缓存的视频也在其下。
	 */
	public static String getVideoDir(Context context) {
		return getStorageDirectory(context, "");
	}
}
