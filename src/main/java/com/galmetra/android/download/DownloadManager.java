/*
 * Keeps the download list as rows in MyDownloadProvider and drives DownloadService from changes to
 * those rows. init must run with a Context before getInstance, and both share the static
 * application context. Rows are keyed by app_id or pkg_name and carry a numeric download_type code
 * that add, pause, queue and cancel rewrite. updateDownloadType, cancelDownload and
 * removeDownloadRecord then call AppUtils.notifyDownloadChanged, while the speed, size and
 * progress setters write silently. getDownloadList reads every row back and sorts it into lists by
 * that code.
 */
package com.galmetra.android.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galmetra.android.db.MyDownloadProvider;
import com.galmetra.android.model.CheckModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于管理下载列表
 * 
 */
public class DownloadManager {

	private static DownloadManager instance = null;

	/**
	 * Throws instead of creating an instance lazily, so every caller relies on init having run
	 * first.
	 */
	public synchronized static DownloadManager getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("请先init()完成初始化");
		}
		return instance;
	}

	/**
	 * Application context set by init; CheckCallback also reads it to start the service and show
	 * toasts.
	 */
	public static Context context = null;

	public synchronized static void init(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context不能为空");
		}
		// Keeping the application context stops this static field from holding an Activity. Each
		// call also replaces the instance, so a second init discards the first.
		DownloadManager.context = context.getApplicationContext();
		DownloadManager.instance = new DownloadManager();
	}

	private ContentResolver getResolver() {
		return context.getContentResolver();
	}
	
	/**
	 * Deletes the downloaded file for pkg_name using the row's file_path. For zip rows it deletes
	 * the first file whose name contains ".apk" in the extracted folder instead, for example
	 * /d/com.a for file_path /d/x.zip and pkg_name com.a. Every error is caught and printed.
	 */
	private void deleteApkFile(String pkg_name) {
		try {
			ContentResolver resolver = context.getContentResolver();
			String[] columnsList = { "file_path", "file_ext" };
			Cursor cursor = resolver.query(MyDownloadProvider.downloadUri, columnsList, "pkg_name=?", new String[] { pkg_name }, null);
			if (cursor != null) {
				// Only the first matching row is used if several share the pkg_name.
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					int filePathIndex = cursor.getColumnIndex("file_path");
					String filePath = cursor.getString(filePathIndex);
					int fileExtIndex = cursor.getColumnIndex("file_ext");
					// zip packages are extracted into a folder named after the package; delete the apk found there
					if (cursor.getString(fileExtIndex).equals("zip")) {
						String extract_path = null;
						int end = filePath.lastIndexOf("/");
						if (end != -1) {
							extract_path = filePath.substring(0, end);
						}
						if (extract_path != null) {
							if (!AppUtils.isEmpty(filePath) && !AppUtils.isEmpty(pkg_name)) {
								File extract_file = new File(extract_path + "/" + pkg_name);
								if (extract_file.exists() && extract_file.isDirectory()) {
									File[] extracts = extract_file.listFiles();
									if (extracts != null) {
										// Reset so the path stays null unless an apk is actually
										// found among the extracted entries.
										filePath = null;
										for (int i = 0; i < extracts.length; i++) {
											if (extracts[i].isFile() && extracts[i].getName().indexOf(".apk") != -1) {
												filePath = extracts[i].getAbsolutePath();
												break;
											}
										}
									} else {
										filePath = null;
									}
								} else {
									filePath = null;
								}
							} else {
								filePath = null;
							}
						} else {
							filePath = null;
						}
					}
					cursor.close();
					// A null filePath makes the File constructor throw here, and the catch absorbs
					// it, so nothing is deleted.
					File file = new File(filePath);
					if (file.exists() && file.isFile()) {
						file.delete();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands a model and type code to DownloadService, directly or after a server check, and prints
	 * any exception instead of throwing it.
	 */
	private void startDownloadService(CommonModel model, int type) {
		try {
			// Types 1 and 32 first set the row to 4 and query the server, and CheckCallback starts
			// the service with the server's current_time. Other types go straight to the service
			// with the local clock in milliseconds.
			if (type == 1 || type == 32) {
				getInstance().updateDownloadType(model, 4);
				DataRequest<CheckModel> dataRequest = new DataRequest<CheckModel>();
				AjaxParams params = new AjaxParams();
				params.put("system", "1");
				dataRequest.postForListCached(context, (ApiUrls.serverInfoUrl), params, "CheckModel", false, false, null, new CheckCallback(this, type, model));
			} else {
				Intent intent = new Intent(context, DownloadService.class);
				Gson gson = new Gson();
				intent.putExtra("type", type);
				intent.putExtra("current_time", String.valueOf(System.currentTimeMillis()));
				intent.putExtra("info", gson.toJson(model));
				context.startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new row from the model with current and speed reset to "0". file_path comes from
	 * AppUtils.getZipFile or getApkFile depending on file_ext. It returns null if any step throws.
	 */
	private ContentValues toContentValues(CommonModel g) {
		ContentValues values = null;
		try {
			values = new ContentValues();
			values.put("app_id", g.app_id);
			values.put("name", g.name);
			values.put("size", g.app_size);
			values.put("logo_url", g.logo_url);
			values.put("download_url", g.download_url);
			values.put("pkg_name", g.pack_name);
			values.put("version_code", g.version_code);
			values.put("download_url", g.download_url);
			values.put("file_ext", g.file_ext);
			values.put("current", "0");
			values.put("speed", "0");
			// A null file_ext throws here, so the method returns null.
			if (g.file_ext.equals("zip")) {
				values.put("file_path", AppUtils.getZipFile(context, g).toString());
			} else {
				values.put("file_path", AppUtils.getApkFile(context, g).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			values = null;
		}
		return values;
	}

	/**
	 * Reads every row into a CommonModel with a DownloadInfo and returns one list by type: 0
	 * active, 1 finished, 2 paused, 3 all, 4 waiting. The same object can sit in several lists.
	 */
	public List<CommonModel> getDownloadList(int type) {
		try {
			List<CommonModel> list_download = new ArrayList<CommonModel>();
			List<CommonModel> list_finished = new ArrayList<CommonModel>();
			List<CommonModel> list_paused = new ArrayList<CommonModel>();
			List<CommonModel> list_all = new ArrayList<CommonModel>();
			List<CommonModel> list_waiting = new ArrayList<CommonModel>();
			ContentResolver resolver = context.getContentResolver();
			String[] columnsList = { "app_id", "name", "size", "logo_url", "download_url", "pkg_name", "version_code", "file_path",
					"file_ext", "download_type", "current", "speed" };
			Cursor cursor = resolver.query(MyDownloadProvider.downloadUri, columnsList, null, null, null);
			if (cursor != null) {
				// An empty table returns null, but a null cursor falls through and gives an empty
				// list for types 0 to 4.
				cursor.moveToFirst();
				if (cursor.getCount() <= 0) {
					cursor.close();
					return null;
				}
				int appIdIndex = cursor.getColumnIndex("app_id");
				int nameIndex = cursor.getColumnIndex("name");
				int sizeIndex = cursor.getColumnIndex("size");
				int logoUrlIndex = cursor.getColumnIndex("logo_url");
				int downloadUrlIndex = cursor.getColumnIndex("download_url");
				int packageNameIndex = cursor.getColumnIndex("pkg_name");
				int versionCodeIndex = cursor.getColumnIndex("version_code");
				int pathIndex = cursor.getColumnIndex("file_path");
				int fileExtindex = cursor.getColumnIndex("file_ext");
				int downloadTypeIndex = cursor.getColumnIndex("download_type");
				int currentIndex = cursor.getColumnIndex("current");
				int speedIndex = cursor.getColumnIndex("speed");
				list_download.clear();
				list_finished.clear();
				list_paused.clear();
				list_all.clear();
				list_waiting.clear();
				do {
					String appId = cursor.getString(appIdIndex);
					String name = cursor.getString(nameIndex);
					String size = cursor.getString(sizeIndex);
					String logoUrl = cursor.getString(logoUrlIndex);
					String downloadUrl = cursor.getString(downloadUrlIndex);
					String packageName = cursor.getString(packageNameIndex);
					String versionCode = cursor.getString(versionCodeIndex);
					String path = cursor.getString(pathIndex);
					String fileExt = cursor.getString(fileExtindex);
					String downloadType = cursor.getString(downloadTypeIndex);
					String current = cursor.getString(currentIndex);
					String speed = cursor.getString(speedIndex);
					CommonModel g = new CommonModel();
					g.app_id = appId;
					g.name = name;
					g.file_ext = fileExt;
					g.app_size = size;
					g.logo_url = logoUrl;
					g.download_url = downloadUrl;
					g.pack_name = packageName;
					g.version_code = versionCode;
					// Empty numeric columns default to 0 so Integer.valueOf does not throw. A listed
					// size past the int range is capped. A non-numeric download_type makes the whole
					// call return null.
					if (speed == null || "".equals(speed)) {
						speed = "0";
					}
					if (current == null || "".equals(current)) {
						current = "0";
					}
					if (size == null || "".equals(size)) {
						size = "0";
					}
					g.info = new DownloadInfo(appId, downloadUrl, fileExt, path, Integer.valueOf(downloadType), Integer.valueOf(speed), Integer.valueOf(current), (int) Math.min(Long.valueOf(size), Integer.MAX_VALUE));
					// For example, download_type 32 lands in list_download, list_paused and
					// list_all. Codes 1 and 64 appear only in list_all.
					switch (Integer.valueOf(downloadType)) {
					case 2:
					case 4:
					case 8:
					case 32:
					case 256:
						list_download.add(g);
						break;
					case 128:
						list_waiting.add(g);
						break;
					case 512:
						list_finished.add(g);
						break;
					}
					switch (Integer.valueOf(downloadType)) {
					case 2:
					case 4:
					case 32:
						list_paused.add(g);
						break;
					}
					list_all.add(g);
				} while (cursor.moveToNext());
				cursor.close();
			}
			// Any type outside 0 to 4 returns null.
			if (type == 0) {
				return list_download;
			} else if (type == 1) {
				return list_finished;
			} else if (type == 2) {
				return list_paused;
			} else if (type == 3) {
				return list_all;
			} else if (type == 4) {
				return list_waiting;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Inserts a new row with download_type 1 and starts the service with type 1, which goes
	 * through the server check. An empty app_id only shows a toast.
	 */
	public void addDownload(CommonModel g) {
		try {
			if (g.app_id != null && !"".equals(g.app_id)) {
				ContentValues value = null;
				value = toContentValues(g);
				// If toContentValues returned null, this put throws and the catch skips both the
				// insert and the service start.
				value.put("download_type", 1);
				getResolver().insert(MyDownloadProvider.downloadUri, value);
				startDownloadService(g, 1);
			} else {
				Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes through downloadTypeUri rather than downloadUri and matches rows by app_id. An
	 * unknown app_id updates nothing.
	 */
	public void updateDownloadType(CommonModel g, int type) {
		try {
			ContentValues value = new ContentValues();
			value.put("download_type", type);
			getResolver().update(MyDownloadProvider.downloadTypeUri, value, "app_id=?", new String[] { g.app_id });
			AppUtils.notifyDownloadChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets download_type 512, the code getDownloadList files as finished, and matches by pkg_name.
	 */
	public void cancelDownload(String packageName) {
		try {
			ContentValues value = new ContentValues();
			value.put("download_type", 512);
			getResolver().update(MyDownloadProvider.downloadUri, value, "pkg_name=?", new String[] { packageName });
			AppUtils.notifyDownloadChanged();
			// Runs after the update, not a delete, because deleteApkFile reads file_path from the
			// row, which must still exist.
			deleteApkFile(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the row to 8, then sends type 8 straight to the service with the local time, without a
	 * server check.
	 */
	public void pauseDownload(CommonModel g) {
		try {
			if (g.app_id != null && !"".equals(g.app_id)) {
				updateDownloadType(g, 8);
				startDownloadService(g, 8);
			} else {
				Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no try block, so resolver errors reach the caller, and it sends no change notification.
	 */
	public void setSpeed(CommonModel g, int speed) {
		ContentValues value = new ContentValues();
		value.put("speed", speed);
		getResolver().update(MyDownloadProvider.downloadUri, value, "app_id=?", new String[] { g.app_id });
	}

	/**
	 * The row is deleted only when the package is not installed, but the notification goes out
	 * either way.
	 */
	public void removeDownloadRecord(String packageName) {
		try {
			if (!AppUtils.isAppInstalled(context, packageName)) {
				getResolver().delete(MyDownloadProvider.downloadUri, "pkg_name=?", new String[] { packageName });
			}
			AppUtils.notifyDownloadChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row is set to 32 here, and startDownloadService then overwrites it with 4 before the
	 * server check.
	 */
	public void queueDownload(CommonModel g) {
		try {
			if (g.app_id != null && !"".equals(g.app_id)) {
				updateDownloadType(g, 32);
				startDownloadService(g, 32);
			} else {
				Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置size
	 */
	public void setSize(CommonModel g, int size) {
		// Like setSpeed, it has no try block and sends no notification, and it matches rows by
		// app_id.
		ContentValues value = new ContentValues();
		value.put("size", size);
		getResolver().update(MyDownloadProvider.downloadUri, value, "app_id=?", new String[] { g.app_id });
	}

	/**
	 * 同步当前进度
	 * 
	 */
	public void syncCurrentProgress(CommonModel g) {
		// A null g.info throws here; the catch prints it and the stored current value stays
		// unchanged.
		try {
			ContentValues value = new ContentValues();
			value.put("current", g.info.currentSize);
			getResolver().update(MyDownloadProvider.downloadUri, value, "app_id=?", new String[] { g.app_id });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
