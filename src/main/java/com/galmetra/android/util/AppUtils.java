/*
 * Collects stateless static helpers plus a few shared static flags and one shared loading dialog.
 * The flags are read elsewhere, and initSettings resets three of them to their defaults. Logging
 * and statistics calls print only while debugEnabled is true. The loading helpers keep a single
 * dialog in the static field, and each show closes the previous one first. Download and update
 * helpers build file paths in the storage directories, look up records through DownloadManager,
 * and start the system installer. Network helpers post requests through DataRequest and leave the
 * results to their callback classes.
 */
package com.galmetra.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.download.DownloadManager;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.AdvertisementModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.model.ResultModel;
import com.galmetra.android.video.cache.MovieCacheDao;

import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 公共工具类：日志、设备信息、加载框、校验、文件、下载与更新等。
 */
public class AppUtils {
	/** 调试日志开关 */
	public static boolean debugEnabled = false;
	/** 正式版 */
	public static boolean isRelease = false;
	/** 是否缓存列表应答 */
	public static boolean cacheResponses = true;
	/** 缓存有效期（秒） */
	public static int cacheTimeout = 60 * 60;
	/** 请求失败与重新登录的最多次数 */
	public static int maxRetryCount = 3;
	/** 始终显示游戏按钮 */
	public static boolean showGameButton = false;
	/** 加载框 */
	public static Dialog dialog;

	/**
	 * Bound to the main looper, so tasks posted here run on the UI thread whatever thread called
	 * the helper.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The suffixes are lowercase and are matched against lowercased file names, so ".MP4" also
	 * counts.
	 */
	private static final String[] videoTypes = { ".mp4", ".mkv", ".avi", ".3gp", ".mov", ".flv", ".rmvb", ".rm", ".wmv", ".ts", ".m4v" };

	// ---------------- 日志 ----------------

	public static void log(String tag, String msg) {
		if (debugEnabled) {
			// String.valueOf turns a null message into the text "null" instead of passing null to
			// Log.
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void logDebug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	// ---------------- 字符串 ----------------

	public static boolean isEmpty(String str) {
		// Whitespace-only strings and the literal text "null" count as empty, as does a real null.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	public static boolean isResponseEmpty(String response) {
		// A response that is blank, "null", or only an empty JSON array or object counts as empty.
		return isEmpty(response) || response.trim().equals("[]") || response.trim().equals("{}");
	}

	public static boolean containsEmoji(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (isEmojiChar(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isEmojiChar(char c) {
		// Any UTF-16 surrogate half matches, so every character outside the Basic Multilingual
		// Plane is treated as emoji, along with one fixed range inside that plane.
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
	}

	/** 去掉表情字符和首尾空白 */
	public static String filterText(Context context, String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			if (!isEmojiChar(text.charAt(i))) {
				sb.append(text.charAt(i));
			}
		}
		// Characters are dropped one by one, so both halves of a surrogate pair are removed. The
		// context parameter is not read.
		return sb.toString().trim();
	}

	/** 高亮关键字 */
	public static SpannableStringBuilder highlightText(Context context, String text, String keyword) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
		if (text != null && !isEmpty(keyword)) {
			String lower = text.toLowerCase(Locale.getDefault());
			String key = keyword.toLowerCase(Locale.getDefault());
			// The search is case-insensitive and resumes after each match, so matches do not
			// overlap. For example, "abcABC" with keyword "bc" gets spans at 1..3 and 4..6.
			for (int i = lower.indexOf(key); i >= 0; i = lower.indexOf(key, i + key.length())) {
				ssb.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x66, 0x00)), i, i + key.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ssb;
	}

	// ---------------- 校验 ----------------

	public static boolean isPhoneNumber(String str) {
		// This requires exactly 11 digits, the first of them 1.
		return str != null && str.matches("^1\\d{10}$");
	}

	public static boolean isValidAccount(String str) {
		return isPhoneNumber(str);
	}

	/** 密码长度 6-16 */
	public static boolean isValidPassword(String str) {
		return str != null && str.length() >= 6 && str.length() <= 16;
	}

	/** 输入中的密码：只含字母、数字和下划线，不超过 16 位 */
	public static boolean isPasswordAllowed(String str) {
		// Zero length is allowed, so an empty or partly typed field still passes while it is being
		// edited.
		return str != null && str.matches("^[A-Za-z0-9_]{0,16}$");
	}

	/** 短信验证码 */
	public static boolean isValidCode(String str) {
		// This accepts 4 to 6 digits and nothing else.
		return str != null && str.matches("^\\d{4,6}$");
	}

	public static boolean isValidUrl(String url) {
		// Surrounding whitespace is trimmed before matching against the platform's web URL
		// pattern.
		return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
	}

	// ---------------- 设备信息 ----------------

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A missing service or any exception is reported as no network.
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			// 无权限时用本机保存的随机号
		}
		// If the system ID is empty or unavailable, a stored value is used. A new one is generated
		// only when none is stored, so the value stays the same across calls.
		if (isEmpty(imei)) {
			PreferenceStore prefs = new PreferenceStore(context);
			imei = prefs.getString("DEVICE_IMEI");
			if (isEmpty(imei)) {
				// This gives a 15-digit number between 100000000000000 and 999999999999999, which
				// is saved before it is returned.
				imei = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
				prefs.putString("DEVICE_IMEI", imei);
			}
		}
		return imei;
	}

	/** 渠道即版本名 */
	public static String getChannel(Context context) {
		return getVersionName(context);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOsVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String getScreenSize() {
		android.util.DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// The result uses the system display metrics and has the form "width*height", for example
		// "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isLargeScreen() {
		// The size bits are masked out of screenLayout. Extra-large screens also pass the
		// at-least-large test.
		return (Resources.getSystem().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean supportsTranslucentStatus() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToDip(Context context, int px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Failure gives an empty string. getChannel passes this value through unchanged.
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 已安装应用的包名 */
	public static List<String> loadCachedList(Context context) {
		List<String> list = new ArrayList<String>();
		try {
			// If the query fails part way, the names collected so far are returned, which may be
			// an empty list.
			for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
				list.add(info.packageName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 初始化配置 */
	public static void initSettings() {
		cacheResponses = true;
		cacheTimeout = 60 * 60;
		maxRetryCount = 3;
	}

	// ---------------- 加载框与提示 ----------------

	public static void showLoading(Context context, boolean cancelable) {
		try {
			// Any dialog that is still showing is closed before the new one replaces it in the
			// shared field, so at most one loading dialog is tracked.
			hideLoading();
			ProgressDialog progress = new ProgressDialog(context);
			progress.setMessage("加载中...");
			progress.setCancelable(cancelable);
			dialog = progress;
			dialog.show();
		} catch (Exception e) {
			// Any exception from creating or showing the dialog is printed and ignored, and the
			// caller continues.
			e.printStackTrace();
		}
	}

	public static void hideLoading() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭加载框，提示结果；finish 为 true 时稍后关闭页面。
	 */
	public static void closeLoading(Activity activity, String msg, boolean finish) {
		if (msg != null) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
		if (finish) {
			if (dialog != null) {
				// When a loading dialog exists, finishing is deferred by 500 ms on the main thread
				// through FinishActivityTask. Otherwise, the activity finishes at once.
				mainHandler.postDelayed(new FinishActivityTask(activity), 500);
			} else {
				activity.finish();
			}
		} else {
			hideLoading();
		}
	}

	public static void showTip(View view, String msg) {
		if (view == null) {
			return;
		}
		// The view itself is used if it is a TextView. Otherwise, its error_note child is used,
		// and if neither is a TextView only the visibility changes.
		View note = view instanceof android.widget.TextView ? view : view.findViewById(com.galmetra.android.R.id.error_note);
		if (note instanceof android.widget.TextView) {
			((android.widget.TextView) note).setText(msg);
		}
		view.setVisibility(View.VISIBLE);
		// A new Timer is created for each call and runs ViewHideTask on its own thread after 2000
		// ms.
		new java.util.Timer().schedule(new ViewHideTask(view), 2000);
	}

	public static void hideView(final View view) {
		// Posting to the view moves the visibility change onto the view's UI thread, so this may
		// be called from a timer thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(View.GONE);
			}
		});
	}

	// ---------------- 软键盘 ----------------

	public static void showSoftInput(Context context, EditText editText) {
		// The 200 ms delay lets the view finish attaching before EditTextFocusTask runs.
		editText.postDelayed(new EditTextFocusTask(editText, context), 200);
	}

	public static void setSoftInputVisible(Activity activity, boolean visible) {
		activity.getWindow().setSoftInputMode(visible ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				: WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Changing the soft input mode alone does not close a keyboard that is already open. The
		// explicit hide uses the focused view's window token and is skipped when nothing has
		// focus.
		if (!visible && activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** 输入时去掉表情字符 */
	public static class InputTextWatcher implements TextWatcher {
		private final Context context;
		private final EditText editText;

		public InputTextWatcher(Context context, EditText editText) {
			this.context = context;
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Setting the filtered text fires this watcher again. That second pass finds no emoji
			// and stops, so there is no loop. The cursor is moved to the end of the text.
			if (containsEmoji(s.toString())) {
				String text = filterText(context, s.toString());
				editText.setText(text);
				editText.setSelection(text.length());
			}
		}
	}

	// ---------------- 统计 ----------------

	public static void onPageResume(Context context) {
		// These statistics hooks only write debug logs, so they print nothing unless debugEnabled
		// is true.
		logDebug("statistics", "resume " + context.getClass().getSimpleName());
	}

	public static void onPagePause(Context context) {
		logDebug("statistics", "pause " + context.getClass().getSimpleName());
	}

	public static void onPageResume() {
		logDebug("statistics", "page start");
	}

	public static void onPagePause() {
		logDebug("statistics", "page end");
	}

	// ---------------- 格式化 ----------------

	public static String formatSize(double size) {
		// For example, 1536 gives "1.5K", 5242880 gives "5.0M" and 500 gives "500B". Locale.US
		// fixes the decimal point.
		if (size < 1024) {
			return (long) size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fK", size / 1024);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.1fM", size / 1024 / 1024);
		}
		return String.format(Locale.US, "%.2fG", size / 1024 / 1024 / 1024);
	}

	/** 秒级时间戳（或毫秒）转日期 */
	public static String formatDate(Long time) {
		// Values below 100000000000 are taken as seconds and multiplied by 1000; for example,
		// 1500000000 becomes 1500000000000 ms. Larger values are used as milliseconds. Passing a
		// null Long throws on unboxing.
		long t = time < 100000000000L ? time * 1000 : time;
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(t));
	}

	public static String formatDate(String time) {
		// Only all-digit strings are converted. Any other text is returned unchanged, and null
		// becomes an empty string.
		if (time != null && time.matches("\\d+")) {
			return formatDate(Long.valueOf(time));
		}
		return time == null ? "" : time;
	}

	public static String formatTime(long time) {
		long t = time < 100000000000L ? time * 1000 : time;
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(t));
	}

	/** 播放时间（毫秒）转 时:分:秒 或 分:秒 */
	public static String formatTime(float position, float duration, boolean showHour) {
		int total = (int) (position / 1000);
		// For example, 3725000 ms gives total 3725, h 1, m 2, s 5. That prints as "01:02:05" when
		// showHour is set or the duration reaches an hour, and as "02:05" otherwise.
		int h = total / 3600, m = total % 3600 / 60, s = total % 60;
		if (showHour || duration >= 3600 * 1000) {
			return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	/** 百分比进度 */
	public static int percent(long current, long total) {
		// A zero or negative total gives 0 instead of dividing by zero.
		if (total <= 0) {
			return 0;
		}
		// The result is truncated; for example, 37 of 200 gives 18.
		return (int) (current * 100 / total);
	}

	// ---------------- 文件 ----------------

	public static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		// Directories are summed recursively. A listing that cannot be read counts as 0 bytes.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted first, so each directory is empty by the time its own delete runs.
		// The result of delete is not checked.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File f : files) {
					deleteFile(f);
				}
			}
		}
		file.delete();
	}

	public static long getAvailableInternalSize(Context context) {
		return getAvailableSize(Environment.getDataDirectory().getPath());
	}

	public static long getAvailableSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			// Any failure, such as a path that does not exist, reports 0 bytes available.
			return stat.getAvailableBytes();
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// Missing parent folders are created. The stream is closed by try-with-resources
			// whether or not compress succeeds. The quality value has no effect for PNG.
			folder.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Bitmap decodeBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/** 由文件头判断图片类型：png、gif、bmp，否则 jpeg */
	public static String getImageType(InputStream in) {
		try {
			byte[] head = new byte[4];
			// A stream with fewer than 4 bytes available is reported as jpeg. Reading consumes the
			// header bytes from the caller's stream.
			if (in.read(head) < 4) {
				return "jpeg";
			}
			if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
				return "png";
			} else if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
				return "gif";
			} else if (head[0] == 'B' && head[1] == 'M') {
				return "bmp";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "jpeg";
	}

	/** 扫描目录下的视频文件 */
	public static void scanVideos(String path, List<MovieModel> movies) {
		if (isEmpty(path)) {
			return;
		}
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				scanVideos(file.getPath(), movies);
			} else {
				String name = file.getName().toLowerCase(Locale.US);
				for (String type : videoTypes) {
					// At most one model is added per file, thanks to the break. Size is stored as
					// the byte count in string form and also as the cached current size.
					if (name.endsWith(type)) {
						MovieModel movie = new MovieModel();
						movie.name = file.getName();
						movie.size = String.valueOf(file.length());
						movie.cacheModel.downloadPath = file.getPath();
						movie.cacheModel.currentSize = file.length();
						movies.add(movie);
						break;
					}
				}
			}
		}
	}

	/** 已缓存完成的视频 */
	public static List<MovieModel> getDownloadedMovies(Context context) {
		List<MovieModel> list = MovieCacheDao.getInstance(context).getMovies(3);
		// A null result from the DAO is replaced with an empty list, so callers never receive
		// null.
		return list == null ? new ArrayList<MovieModel>() : list;
	}

	// ---------------- 游戏下载与安装 ----------------

	public static File getZipFile(Context context, CommonModel model) {
		// The zip and the apk share the download directory and are both named after pack_name.
		return new File(StorageUtils.getStorageDirectory(context, "download"), model.pack_name + ".zip");
	}

	public static File getApkFile(Context context, CommonModel model) {
		return new File(StorageUtils.getStorageDirectory(context, "download"), model.pack_name + ".apk");
	}

	/** 该游戏的下载记录，没有时为 null */
	public static CommonModel getDownloadModel(CommonModel model) {
		List<CommonModel> list = DownloadManager.getInstance().getDownloadList(3);
		if (list != null && model != null) {
			for (CommonModel item : list) {
				// The first record with an equal app_id wins. Records without an app_id are
				// skipped.
				if (item.app_id != null && item.app_id.equals(model.app_id)) {
					return item;
				}
			}
		}
		return null;
	}

	/** 通知下载列表已变化 */
	public static void notifyDownloadChanged() {
		try {
			if (DownloadManager.context != null) {
				// No broadcast is sent until DownloadManager has a context.
				DownloadManager.context.sendBroadcast(new Intent(ApiUrls.downloadFinishedAction));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 安装下载好的游戏，文件不存在时返回 false */
	public static boolean installApk(Context context, CommonModel model) {
		String path = model.info.filePath;
		// For a zip download, the apk is looked for in a folder named after pack_name next to the
		// zip. If several apks are found, the last one in the listing is used.
		if (!isEmpty(path) && path.endsWith(".zip")) {
			path = null;
			File dir = new File(new File(model.info.filePath).getParent(), String.valueOf(model.pack_name));
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (f.isFile() && f.getName().endsWith(".apk")) {
						path = f.getPath();
					}
				}
			}
		}
		if (isEmpty(path) || !new File(path).exists()) {
			return false;
		}
		install(context, new File(path));
		return true;
	}

	/** 安装下载好的新版本 */
	public static void installApk(Activity activity) {
		File apkFile = new File(StorageUtils.getCacheDirectory(activity), "app_update.apk");
		if (apkFile.exists()) {
			install(activity, apkFile);
		}
	}

	private static void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is set because the caller's context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/** 首次启动：未完成的下载改为暂停 */
	public static void syncDownloads(Context context, List<CommonModel> downloads) {
		if (downloads == null) {
			return;
		}
		// Every model passed in is updated, whatever its current state, so the caller chooses
		// which downloads to include.
		for (CommonModel model : downloads) {
			DownloadManager.getInstance().updateDownloadType(model, 8);
		}
	}

	// ---------------- 广告、眼镜、更新与配置 ----------------

	/** 按 percent 权重随机选一条广告，没有时返回 -1 */
	public static int findAdvertisementIndex(List<AdvertisementModel> ads) {
		if (ads == null || ads.isEmpty()) {
			return -1;
		}
		int[] weights = new int[ads.size()];
		int sum = 0;
		for (int i = 0; i < ads.size(); i++) {
			try {
				// A missing, unparsable or negative percent counts as weight 0.
				weights[i] = Math.max(0, Integer.parseInt(ads.get(i).percent.trim()));
			} catch (Exception e) {
				weights[i] = 0;
			}
			sum += weights[i];
		}
		if (sum == 0) {
			// When every weight is 0 the first ad is chosen, so a non-empty list always yields an
			// index.
			return 0;
		}
		// r is uniform in 0..sum-1. For example, with weights 30 and 70 and r = 45, subtracting 30
		// leaves 15, and subtracting 70 goes negative, so index 1 is chosen.
		int r = new Random().nextInt(sum);
		for (int i = 0; i < weights.length; i++) {
			r -= weights[i];
			if (r < 0) {
				return i;
			}
		}
		return -1;
	}

	/** 数据库为空时的默认眼镜 */
	public static ArrayList<GlassModel> loadDefaultGlasses() {
		ArrayList<GlassModel> list = new ArrayList<GlassModel>();
		GlassModel model = new GlassModel();
		// 通用眼镜：GlassBoxInfo 内置表的最后一行（型号 13）；0 表示未选择
		model.type = 13;
		model.name = "通用眼镜";
		// Only type and name are set, so all twelve data fields stay 0.
		list.add(model);
		return list;
	}

	/** 检查新版本，type 0 自动、1 手动 */
	public static void checkUpdate(Activity activity, int type) {
		AjaxParams params = new AjaxParams();
		params.put("version_code", String.valueOf(getVersionCode(activity)));
		params.put("system", "1");
		// The response is parsed as a ResultModel and handed to UpdateCheckCallback together with
		// the check type and a preference store.
		new DataRequest<ResultModel>().postForModel(activity, ApiUrls.vrAppVersionUrl, params, "ResultModel",
				new UpdateCheckCallback(activity, new PreferenceStore(activity), type));
	}

	/** 读取服务器配置（游戏按钮是否隐藏） */
	public static void loadSettings(Context context, Action callback) {
		AjaxParams params = new AjaxParams();
		params.put("version", getVersionName(context));
		new DataRequest<ResultModel>().postForListCached(context, ApiUrls.checkApkUrl, params, "ResultModel",
				false, false, null, new GameButtonCallback(context, new PreferenceStore(context), callback));
	}

	/** 封面图按屏宽 16:9 显示 */
	public static void bindBackground(Context context, ImageView imageView, View titleLayout) {
		android.view.ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		if (lp != null) {
			// Integer arithmetic truncates; for example, a 1080-pixel width gives 1080 * 9 / 16 =
			// 607. A view without layout params is left unchanged.
			lp.height = getScreenWidth(context) * 9 / 16;
			imageView.setLayoutParams(lp);
		}
	}

	/** 去掉列表中的空项（其他版本的列表页面） */
	public static <T> List<T> filterList(List<T> list) {
		List<T> result = new ArrayList<T>();
		// The input list must not be null. A new list is returned and the input is left unchanged.
		for (T item : list) {
			if (item != null) {
				result.add(item);
			}
		}
		return result;
	}

	/** 数量显示：一万及以上显示为“x.x万” */
	public static String formatCount(String count) {
		try {
			long value = Long.parseLong(count);
			if (value >= 10000) {
				// For example, "12345" gives "1.2万". The default locale decides the decimal
				// separator.
				return String.format(Locale.getDefault(), "%.1f万", value / 10000f);
			}
			return String.valueOf(value);
		} catch (Exception e) {
			// Text that is not a number is returned as it is, and null becomes "0".
			return count == null ? "0" : count;
		}
	}
}
