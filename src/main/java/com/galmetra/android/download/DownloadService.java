/*
 * Runs downloads as a started Android service. Each start intent carries a JSON CommonModel and
 * either queues a download on a five-thread pool or stops one, keyed by app_id in downloadTasks. A
 * worker reloads the saved offset and file path from the download content provider and requests
 * the rest of the file with an HTTP Range header. It appends the reply to the local file and
 * reports progress through DownloadManager and broadcasts. Workers poll their DownloadTask running
 * flag after each chunk, so stop commands and onDestroy end a transfer by clearing that flag.
 */
package com.galmetra.android.download;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.galmetra.android.MainActivity;
import com.galmetra.android.db.MyDownloadProvider;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DesCrypto;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadService extends Service {
	
	private DownloadManager downloadManager; // 下载管理
	private PreferenceStore settingsDao; // 配置管理

	/**
	 * Fixed pool of five threads, so at most five downloads transfer at once and later ones wait
	 * in the queue.
	 */
	private ThreadPoolExecutor executor;
	/**
	 * Active tasks keyed by app_id. A present key blocks a second start for the same id, and
	 * removing it or clearing its flag makes that worker's loop stop.
	 */
	private ConcurrentSkipListMap<String, DownloadTask> downloadTasks = new ConcurrentSkipListMap<String, DownloadTask>();
	/**
	 * Shared by every worker: reset on each start command with an intent and raised on each
	 * download attempt, and execute skips the transfer once it reaches 10.
	 */
	private int retryCount = 0;
	
	/**
	 * Workers post completion messages here, with what 1 for zip files and 0 otherwise and the
	 * model as obj.
	 */
	private Handler handler = new DownloadHandler(this);

	private void initComponents() {
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
		DownloadManager.init(getApplicationContext());
		downloadManager = DownloadManager.getInstance();
		settingsDao = new PreferenceStore(getApplicationContext());
	}

	@SuppressLint("NewApi")
	private void removeTask(CommonModel model){
		downloadTasks.remove(model.app_id);
	}
	
	/**
	 * Pairs the submitted future with the flag the worker checks after each written chunk.
	 */
	private class DownloadTask {
		Future<Void> future;
		boolean running;

		public DownloadTask(Future<Void> future, boolean running) {
			super();
			this.future = future;
			this.running = running;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started use is supported, so binding throws.
		throw new IllegalArgumentException("暂不支持绑定操作!");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initComponents();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears every flag so each running worker breaks after its next chunk; futures are not
		// cancelled here.
		if (downloadTasks != null){
			for (String key : downloadTasks.keySet()) {
				downloadTasks.get(key).running = false;
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (executor != null) {
			if (intent != null) {
				retryCount = 0;
				// Type defaults to 2, which matches neither branch, so an intent without it does
				// nothing.
				int type = intent.getIntExtra("type", 2);
				String info = intent.getStringExtra("info");
				String currentTime = intent.getStringExtra("current_time");
				CommonModel model = new Gson().fromJson(info, CommonModel.class);

				// Types 1 and 32 start a download, but only if the id is not empty and not already
				// in the map, so repeated starts are ignored while a task is held.
				if (type == 1 || type == 32) {
					if (!AppUtils.isEmpty(model.app_id)
							&& !downloadTasks.containsKey(model.app_id)
							&& model.app_id != null
							&& downloadTasks.get(model.app_id) == null) {
						DownloadCallable runnable = new DownloadCallable(model,currentTime);
						Future<Void> future = (Future<Void>) executor
								.submit(runnable);
						downloadTasks.put(model.app_id, new DownloadTask(
								future, true));
					}
				} else if (type == 8 || type == 16) {
					if (!AppUtils.isEmpty(model.app_id)
							&& downloadTasks.containsKey(model.app_id)
							&& downloadTasks.get(model.app_id) != null) {
						downloadTasks.get(model.app_id).running = false;
						downloadTasks.get(model.app_id).future.cancel(true);
						downloadTasks.remove(model.app_id);
					}
				}
			}
		} else {
			// When executor is still null, the components are only initialized and this intent is
			// dropped.
			initComponents();
		}
		// Sticky restart redelivers no intent, which the null check above handles.
		return START_STICKY;
	}

	/**
	 * Worker body for the pool: refreshes model.info from the provider, marks type 4, then
	 * transfers.
	 */
	public class DownloadCallable implements Callable {
		private CommonModel model;
		private String currentTime;

		public DownloadCallable(CommonModel model,String currentTime) {
			super();
			this.model = model;
			this.currentTime = currentTime;
		}

		@SuppressLint("NewApi")
		private void download(final CommonModel model,String currentTime) {
			retryCount ++;
			File file = new File(model.info.filePath);
			InputStream is = null;
			RandomAccessFile raf = null;
			int currentSize = model.info.currentSize;
			String data = null;
			// The current_time from the intent is wrapped in JSON, encrypted, and appended to
			// download_url after an underscore to form the request URL.
			String json = "{\"current_time\":" + currentTime + "}";
			try {
				data = DesCrypto.encrypt(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			HttpURLConnection conn = null;
			
			// The file is created up front so RandomAccessFile can open it at the resume offset.
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				conn = (HttpURLConnection) new URL(model.download_url.toString() + "_" + data).openConnection();
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			conn.setConnectTimeout(10 * 1000);
			try {
				conn.setRequestMethod("GET");
			} catch (ProtocolException e1) {
				e1.printStackTrace();
			}
			conn.setDoInput(true);
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Asks only for bytes from the saved offset on, so a paused download resumes;
			// currentSize 4000 sends bytes=4000-.
			conn.setRequestProperty("Range", "bytes=" + currentSize + "-");
			conn.setRequestProperty("User-Agent", ApiUrls.userAgentPrefix);

			byte[] bytes = new byte[1024 * 8];
			int length = 0;
			// Byte count at the last speed sample, starting at the resume offset.
			long score = currentSize;

			try {
				raf = new RandomAccessFile(file, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			try {
				raf.seek(score);
			} catch (IOException e) {
				e.printStackTrace();
			}

			int responseCode = 0;
			try {
				responseCode = conn.getResponseCode();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 下载进度发送广播，每个下载用自己的，同时进行的下载不会互相改写
			Intent progressIntent = new Intent(ApiUrls.downloadAction);
			
			// Only a 206 reply is accepted. Any other code, including 200 or 0 when
			// getResponseCode failed, marks the download type 8.
			if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
				// The content length here is only the remaining bytes, so the full size is offset
				// plus it: 4000 stored and 6000 returned gives 10000.
				int totalSize = currentSize + conn.getContentLength();
				
				model.info.totalSize = totalSize;
				downloadManager.setSize(model,totalSize);
				try {
					is = conn.getInputStream();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				long lastTime = System.currentTimeMillis();
				int speed = 0;
				try {
					while ((length = is.read(bytes)) != -1) {
						// When WIFI_DOWNLOAD (default true) is false, every chunk is written.
						// Otherwise chunks are written only while a network is available and
						// IS_WIFI is set.
						if (!settingsDao.getBoolean("WIFI_DOWNLOAD", true)) {
							raf.write(bytes, 0, length);
							currentSize += length;
							
							int progress = AppUtils.percent(currentSize, totalSize);
							
							// 暂停时任务已从列表移除
							DownloadTask task = downloadTasks.get(model.app_id);
							// The chunk is already on disk before this check. A resume seeks to
							// the stored offset, so any bytes past it are rewritten.
							if (task == null || !task.running) {
								downloadManager.syncCurrentProgress(model);
								downloadManager.setSpeed(model, 0);
								break;
							}

							// Progress is stored and broadcast only when the whole percent rises,
							// about once per percent.
							if (progress > model.info.progress) {
								long temp = System.currentTimeMillis();
								long offset = temp - lastTime;
								
								if (offset >= 1000) {
									// Elapsed time is counted in whole seconds: 300000 bytes over
									// 2500 ms gives 300000 / 2 = 150000. Between samples the
									// previous speed is reused.
									speed = (int) ((currentSize - score) / (offset / 1000));
									score = currentSize;
									lastTime = temp;
								}
								
								model.info.progress = progress;
								model.info.currentSize = currentSize;
								downloadManager.syncCurrentProgress(model);
								
								// On completion, zip files get type 128 and message what 1, and
								// others get type 256 and what 0. The broadcast then carries
								// progress 100 and speed 0.
								if (currentSize >= totalSize
										&& progress == 100) {
									downloadManager.syncCurrentProgress(model);
									progressIntent.putExtra("app_id", model.app_id);
									progressIntent.putExtra("speed", 0);
									progressIntent.putExtra("sizeChange", 0);
									Message message = new Message();
									if (model.file_ext.equals("zip")) {
										message.what = 1;
										progressIntent.putExtra("progress", progress);
										progressIntent.putExtra("type", 1);
										downloadManager.updateDownloadType(model, 128);
									} else {
										message.what = 0;
										progressIntent.putExtra("progress", progress);
										progressIntent.putExtra("type", 0);
										downloadManager.updateDownloadType(model, 256);
									}
									
									message.obj = model;
									handler.sendMessage(message);
								} else {
									progressIntent.putExtra("app_id", model.app_id);
									progressIntent.putExtra("progress", progress);
									progressIntent.putExtra("speed", speed);
									progressIntent.putExtra("type", 0);
									progressIntent.putExtra("sizeChange",AppUtils.formatSize(currentSize) + "/" + AppUtils.formatSize(totalSize));
								}
								
								// One intent object serves a whole download attempt, so each
								// broadcast overwrites the previous extras by key.
								sendBroadcast(progressIntent);
							}
						} else {
							if (AppUtils.isNetworkAvailable(getApplicationContext()) && settingsDao.getBoolean("IS_WIFI", false)) {
								raf.write(bytes, 0, length);
								currentSize += length;
								
								int progress = AppUtils.percent(currentSize, totalSize);

								DownloadTask task = downloadTasks.get(model.app_id);
								if (task == null || !task.running) {
									downloadManager.syncCurrentProgress(model);
									downloadManager.setSpeed(model, 0);
									break;
								}

								if (progress > model.info.progress) {
									long temp = System.currentTimeMillis();
									long offset = temp - lastTime;
									
									if (offset >= 1000) {
										speed = (int) ((currentSize - score) / (offset / 1000));
										score = currentSize;
										lastTime = temp;
									}

									model.info.progress = progress;
									model.info.currentSize = currentSize;
									downloadManager.syncCurrentProgress(model);
									
									// This branch treats the download as complete only when
									// currentSize equals totalSize exactly.
									if (currentSize == totalSize
											&& progress == 100) {
										downloadManager.syncCurrentProgress(model);
										progressIntent.putExtra("app_id", model.app_id);
										progressIntent.putExtra("speed", 0);
										progressIntent.putExtra("sizeChange", 0);
										Message message = new Message();
										if (model.file_ext.equals("zip")) {
											message.what = 1;
											progressIntent.putExtra("progress", progress);
											progressIntent.putExtra("type", 1);
											downloadManager.updateDownloadType(model, 128);
										} else {
											message.what = 0;
											progressIntent.putExtra("progress", progress);
											progressIntent.putExtra("type", 0);
											downloadManager.updateDownloadType(model, 256);
										}
										message.obj = model;
										handler.sendMessage(message);
									} else {
										progressIntent.putExtra("app_id", model.app_id);
										progressIntent.putExtra("progress", progress);
										progressIntent.putExtra("speed", speed);
										progressIntent.putExtra("type",	0);
										progressIntent.putExtra("sizeChange",AppUtils.formatSize(currentSize) + "/" + AppUtils.formatSize(totalSize));
									}
									
									sendBroadcast(progressIntent);
								}
							} else {
								// Losing the network or the IS_WIFI setting pauses the download
								// and refreshes the visible screen if one exists.
								downloadManager.pauseDownload(model);
								if (MainActivity.instance != null)
									MainActivity.instance.refreshCurrentView();
								// 暂停后不再读取，未写入的数据下次从当前位置续传
								break;
							}
						}
					}
				} catch (IOException e) {
					// A read or write failure mid-transfer pauses the download instead of retrying
					// it.
					downloadManager.pauseDownload(model);
				}

				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else {
				downloadManager.updateDownloadType(model, 8);
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Runs only when raf was opened; removing the entry lets a new start command
					// queue this app_id.
					removeTask(model);
				}
			}

		}

		/**
		 * Rebuilds model.info from the provider row for app_id, replacing whatever info the intent
		 * JSON carried. With no row, the fields keep the DownloadInfo defaults.
		 */
		private void queryDownloadInfo() {
			Cursor cursor = getContentResolver().query(
					MyDownloadProvider.downloadUri,
					new String[] { "current", "size", "file_path" },
					"app_id=?", new String[] { model.app_id }, null);
			DownloadInfo info = new DownloadInfo();
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					info.currentSize = cursor.getInt(0);
					info.totalSize = cursor.getInt(1);
					info.filePath = cursor.getString(2);
				}
				cursor.close();
			}
			info.progress = AppUtils.percent(info.currentSize, info.totalSize);
			model.info = info;
		}

		public Void execute() {
			queryDownloadInfo();
			// Type 4 is recorded before the retry check, so it is set even when the transfer is
			// skipped.
			downloadManager.updateDownloadType(model, 4);
			if (retryCount < 10)
				download(model,currentTime);
			return null;
		}

		@Override
		public Object call() {
			return execute();
		}

	}

}
