/*
 * Takes over uncaught exceptions for the whole process. init stores the previous default handler
 * and installs this singleton. On a crash, a LooperThread shows a toast while the crashing thread
 * gathers package and Build fields into info and writes them, with the stack traces, to a
 * timestamped file. It then waits three seconds and kills the process. init must run first,
 * because its Context is needed for the toast, the package lookup and the directory.
 */
package com.galmetra.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误日志.
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Whatever handler was the default before init; it is called only when handleException reports
	 * that it did nothing.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance = new CrashHandler();
	Context context;

	// 用来存储设备信息和异常信息
	private Map<String, String> info = new HashMap<String, String>();

	// 用于格式化日期,作为日志文件名的一部分
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
		// Reading the old handler before replacing it matters: in the other order this handler
		// would be saved as its own fallback.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 自定义错误处理,收集错误信息并保存日志.
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		
		// A Toast needs a thread with a Looper, which the crashing thread may not have. Starting
		// this thread first lets the message appear while the log is written.
		new LooperThread(this).start();
		
		// 收集设备信息
		collectDeviceInfo(context);
		
		// 保存日志
		saveCrashLog(ex);

		return true;
	}

	/**
	 * 保存日志方法。发生异常时，用此方法保存日志到本地
	 * 
	 * @return 日志文件名，出错时返回null
	 */
	private String saveCrashLog(Throwable ex) {
		StringBuffer logMessage = new StringBuffer();

		for (Map.Entry<String, String> entry : info.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			logMessage.append(key + "=" + value + "\n");
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		// printStackTrace already prints the cause chain in "Caused by" sections, so each cause is
		// written here a second time as its own full trace.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();

		String result = writer.toString();
		logMessage.append(result);
		
		String fileName;
		try {
			long timestamp = System.currentTimeMillis();
			String time = dateFormat.format(new Date());
			// Combining the formatted second with the raw milliseconds keeps two crashes within
			// the same second from sharing a name.
			fileName = "crash-" + time + "-" + timestamp + ".log";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = StorageUtils.getCacheDirectory(context) + "/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				fos.write(logMessage.toString().getBytes());
				fos.close();
			}
		} catch (Exception e) {
			fileName = null;
		}
		
		return fileName;
	}

	/**
	 * 收集设备参数信息
	 * 
	 * @param context
	 */
	public void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				info.put("versionName", versionName);
				info.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				info.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable, and only then, if a previous
		// handler exists, is that handler called. Every other case sleeps three seconds so the
		// toast can show, then kills the process.
		if (!handleException(ex) && defaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// 留时间显示提示，然后退出程序
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
