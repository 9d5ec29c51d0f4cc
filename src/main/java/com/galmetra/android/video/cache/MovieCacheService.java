/*
 * Runs movie downloads in a background service and resumes partly cached files with HTTP range
 * requests. onStartCommand decodes a MovieModel from the intent's JSON, then either submits a
 * DownloadCallable to a three-thread pool or cancels the running task. downloadTasks maps each
 * video_id to its Future and an active flag that the copy loop checks between chunks. A callable
 * either refetches the movie details through restartDownload or streams the body into the cache
 * file, recording sizes and states in MovieCacheDao and broadcasting progress. Failures go through
 * onDownloadFailed, which records the state and may retry through restartDownload, limited by a
 * counter that all downloads share.
 */
package com.galmetra.android.video.cache;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.google.gson.Gson;
import com.galmetra.android.VideoCacheActivity;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class MovieCacheService extends Service {
	/**
	 * Created in onCreate with three threads, so at most three downloads copy at once and later
	 * ones wait in the queue.
	 */
	ThreadPoolExecutor executor;
	/**
	 * Written on the main thread and read by worker threads, so it must be a concurrent map; an
	 * entry is removed on cancel, restart, lack of space or completion.
	 */
	ConcurrentSkipListMap<String, DownloadTask> downloadTasks = new ConcurrentSkipListMap<String, DownloadTask>();
	private Intent progressIntent = null;
	private PreferenceStore settings = null;
	/**
	 * Shared by all downloads: restartDownload goes ahead while the counter is 3 or less, which
	 * allows four retries from 0. A copy loop that starts resets it to 0.
	 */
	private int retryCount = 0;
	private Handler handler = new ServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (downloadTasks != null) {
			// Clearing active stops each copy loop at its next chunk, and cancel(true) keeps
			// queued tasks from starting and interrupts running ones.
			for (String videoId : downloadTasks.keySet()) {
				downloadTasks.get(videoId).active = false;
				final Future<Void> f = downloadTasks.get(videoId).future;
				f.cancel(true);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			settings = new PreferenceStore(getApplicationContext());
			// A missing state defaults to 1, which starts a download just as 32 does; 8 and 16
			// cancel, and other values are ignored.
			int state = intent.getIntExtra("state", 1);
			String movie = intent.getStringExtra("model");
			Gson gson = new Gson();
			MovieModel model = gson.fromJson(movie, MovieModel.class);
			if (model != null) {
				if (state == 32 || state == 1) {
					if (AppUtils.isNetworkAvailable(getApplicationContext())) {
						// WIFI_DOWNLOAD defaults to true and IS_WIFI defaults to false, so unless
						// both were stored otherwise, the download is refused off Wi-Fi and
						// handler message 0 is posted.
						if (settings.getBoolean("WIFI_DOWNLOAD", true)
								&& !settings.getBoolean("IS_WIFI", false)) {
							onDownloadFailed(true, model);
							handler.sendEmptyMessage(0);
						} else {
							if (!settings.getBoolean("IS_WIFI", false)) {
								// Off Wi-Fi with the restriction turned off, the download goes
								// ahead after posting message 1.
								handler.sendEmptyMessage(1);
							}
							if (model.video_id != null) {
								// A video that is already in downloadTasks is not submitted again,
								// so repeating a start command does nothing while its task exists.
								if (downloadTasks.get(model.video_id) == null) {
									MovieCacheDao.getInstance(
											getApplicationContext())
											.updateDownloadState(
													model.video_id, 2);
									Future<Void> f = executor
											.submit(new DownloadCallable(model));
									downloadTasks.put(model.video_id,
											new DownloadTask(f, true));
								}
							}
						}
					} else {
						onDownloadFailed(true, model);
						handler.sendEmptyMessage(4);
					}
				} else if (state == 8 || state == 16) {
					if (downloadTasks.size() > 0) {
						if (!AppUtils.isEmpty(model.video_id)) {
							if (downloadTasks.containsKey(model.video_id)) {
								if (downloadTasks.get(model.video_id) != null) {
									downloadTasks.get(model.video_id).active = false;
									final Future<Void> f = downloadTasks
											.get(model.video_id).future;
									f.cancel(true);
									downloadTasks.remove(model.video_id);
								}
							}
						}
					}

				}
			}
		}
		// With START_STICKY the system may restart the service with a null intent, which the check
		// at the top turns into a no-op.
		return START_STICKY;
	}

	class DownloadTask {
		Future<Void> future;
		/**
		 * Cleared to ask the copy loop to stop; onDownloadFailed retries only while this is still
		 * true.
		 */
		boolean active;

		public DownloadTask(Future<Void> future, boolean active) {
			super();
			this.future = future;
			this.active = active;
		}

	}

	public class DownloadCallable implements Callable<Void> {
		private MovieModel model;

		public DownloadCallable(MovieModel model) {
			this.model = model;
		}

		@Override
		public Void call() {
			final String cacheString = AppDataManager.getInstance().readString(
					this.model.video_id);
			// Without cached details for the video, restartDownload requests them instead of
			// downloading. Otherwise state 4 is recorded, the cache screen is asked to refresh,
			// and the body is downloaded.
			if (AppUtils.isEmpty(cacheString)) {
				restartDownload(model);
			} else {
				MovieCacheDao.getInstance(getApplicationContext())
						.updateDownloadState(model.video_id, 4);
				try {
					if (VideoCacheActivity.instance != null) {
						VideoCacheActivity.instance.requestRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				download(model);
			}
			return null;
		}

	}

	final void onDownloadFailed(boolean startRetry, final MovieModel model) {
		try {
			// true records state 8 and may restart the download; false, which download passes on a
			// 206 response, writes state 4 and the count for the given model.
			if (startRetry) {
				MovieCacheDao.getInstance(MovieCacheService.this)
						.updateDownloadState(model.video_id, 8);
				// Retries only when there is a network connection and the task's active flag is
				// still set.
				if (AppUtils.isNetworkAvailable(getApplicationContext())) {
					if (downloadTasks != null && downloadTasks.size() > 0) {
						if (downloadTasks.get(model.video_id).active) {
							restartDownload(model);
						}
					}
				}
			} else {
				model.cacheModel.downloadState = 4;
				MovieCacheDao.getInstance(getApplicationContext())
						.updateStateAndCount(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (VideoCacheActivity.instance != null) {
				VideoCacheActivity.instance.requestRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void restartDownload(final MovieModel model) {
		// Cancels and removes any running task for this video before the new attempt.
		if (downloadTasks.size() > 0) {
			if (downloadTasks.get(model.video_id) != null) {
				downloadTasks.get(model.video_id).active = false;
				final Future<Void> f = downloadTasks.get(model.video_id).future;
				f.cancel(true);
				downloadTasks.remove(model.video_id);
			}
		}

		if (retryCount <= 3) {
			retryCount++;
			// Removing the cached details and posting cate_id and video_id to the detail URL
			// refetches the model; MovieListCallback receives the result.
			AppDataManager.getInstance().removeCache(model.video_id);

			final DataRequest<MovieModel> dataRequest = new DataRequest<MovieModel>();
			final net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
			params.put("cate_id", model.cate_id);
			params.put("video_id", model.video_id);
			dataRequest.postForListCached(getApplicationContext(),
					ApiUrls.videoDetailUrl, params, "MovieModel", false, true,
					null, new MovieListCallback(MovieCacheService.this, model));
		}
	}

	private void download(MovieModel model) {
		HttpURLConnection conn = null;
		InputStream inputStream = null;
		RandomAccessFile raf = null;
		try {
			final MovieModel prevModel = MovieCacheDao.getInstance(this)
					.findByVideoId(model.video_id);
			if (prevModel != null) {
				// The stored record's cacheModel holds the path and the bytes already written,
				// which decide where the file lives and where the range starts.
				model.cacheModel = prevModel.cacheModel;
			}
			long currentDownloadSize = Math
					.abs(model.cacheModel.currentSize);
			URL url = new URL(model.download_url);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty(
					"User-Agent",
					"MQQBrowser/26 Mozilla/5.0 (Linux; U; Android 2.3.7; zh-cn; MB200 Build/GRJ22; CyanogenMod-7) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// resume from the bytes already cached
			conn.setRequestProperty("Range", "bytes=" + currentDownloadSize
					+ "-");
			conn.connect();
			int code = conn.getResponseCode();

			AppUtils.log("yxhtws", "yxhtws4 code=" + code + " download_url="
					+ model.download_url + " Length="
					+ conn.getHeaderField("Content-Length"));

			// Only a 206 partial response is written; any other code, such as a 200 from a server
			// that ignores Range, goes to restartDownload.
			if (code == HttpURLConnection.HTTP_PARTIAL) {
				long currentContentLength = Long.valueOf(conn
						.getHeaderField("Content-Length"));
				// A 206 Content-Length counts only the remaining bytes: with 30,000,000 cached and
				// 70,000,000 remaining, totalSize is 100,000,000.
				final long totalSize = currentContentLength + currentDownloadSize;
				// True only when the server reports no remaining bytes.
				if (currentDownloadSize >= totalSize) {
					return;
				}
				onDownloadFailed(false, prevModel);
				File updateFile = null;
				if (!AppUtils.isEmpty(model.cacheModel.downloadPath)) {
					// A downloadPath without the .czvr suffix is a directory, and the file is
					// named after model.name inside it; a path with the suffix is the finished
					// file itself.
					if (!model.cacheModel.downloadPath.endsWith(".czvr")) {
						final File downloadDirectory = new File(
								model.cacheModel.downloadPath);
						final String fileName = model.name;
						updateFile = new File(downloadDirectory, fileName);
						// Canonical paths resolve .. and links, so a name such as ../x that leaves
						// the directory is rejected before any file is created.
						if (!isInsideDirectory(downloadDirectory, updateFile)) {
							throw new IOException("Invalid file name: "
									+ fileName);
						}
					} else {
						updateFile = new File(model.cacheModel.downloadPath);
					}
				}
				if (!updateFile.exists()) {
					try {
						updateFile.createNewFile();
					} catch (IOException e) {
						onDownloadFailed(true, model);
						e.printStackTrace();
					}
				}
				boolean useLocal = true;
				long availableMemorySize = 0L;
				if (settings.getBoolean("LOCAL_STORAGE", true)) {
					availableMemorySize = AppUtils
							.getAvailableInternalSize(getApplicationContext());
					useLocal = true;
				} else {
					availableMemorySize = AppUtils
							.getAvailableSize(settings.getString("EXTERNAL_STORAGE_ROOT_PATH"));
					useLocal = false;
				}

				AppUtils.log("yxhtws", "yxhtws43 availableMemorySize="
						+ availableMemorySize + " currentContentLength="
						+ currentContentLength);
				// Free space must exceed the remaining bytes, not the total. If it does not, the
				// code posts message 2 for internal or 3 for external storage and drops the task.
				if (availableMemorySize <= currentContentLength) {
					if (useLocal) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}

					onDownloadFailed(true, model);
					if (downloadTasks != null) {
						if (downloadTasks.get(model.video_id) != null) {
							downloadTasks.get(model.video_id).active = false;
							final Future<Void> f = downloadTasks
									.get(model.video_id).future;
							f.cancel(true);
							downloadTasks.remove(model.video_id);
						}
					}
					return;
				}
				try {
					raf = new RandomAccessFile(updateFile, "rw");
				} catch (FileNotFoundException fe) {
					onDownloadFailed(true, model);
					fe.printStackTrace();
				}
				// Writing resumes at the recorded size. That size is saved only every five
				// seconds, so bytes past it may already exist; they are overwritten.
				raf.seek(currentDownloadSize);
				MovieCacheDao.getInstance(this).updateSize(model.video_id,
						totalSize);
				inputStream = conn.getInputStream();
				byte[] buffer = new byte[8192];
				int len = 0;
				int broadInterval = 2000;
				long saveRecordInterval = 5000;
				long lastNoticeTime = System.currentTimeMillis();
				long lastSaveRecordTime = 0;
				float progress = 0;
				long lastDownloadSize = currentDownloadSize;
				long noticeCompletedTime = 0;
				if (progressIntent == null) {
					progressIntent = new Intent(ApiUrls.videoCacheAction);
				}

				if (downloadTasks.size() > 0
						&& downloadTasks.get(model.video_id) != null) {
					retryCount = 0;

					while ((len = inputStream.read(buffer)) != -1) {
						// Checking active before each 8 KB write lets a cancel stop the copy
						// within one chunk.
						if (!downloadTasks.get(model.video_id).active) {
							break;
						}
						raf.write(buffer, 0, len);
						currentDownloadSize += len;
						progress = AppUtils.percent(currentDownloadSize,
								totalSize);
						noticeCompletedTime = System.currentTimeMillis();
						final long interval = noticeCompletedTime
								- lastSaveRecordTime;

						if ((noticeCompletedTime - lastNoticeTime) >= broadInterval) {
							// Bytes since the last broadcast are halved to match the two-second
							// interval; for example, 3,000,000 bytes give 1,500,000 per second
							// before formatting.
							String speed = AppUtils
									.formatSize(((currentDownloadSize - lastDownloadSize) / 2))
									+ "/s";
							broadcastProgress(model.video_id, progress, speed);

							AppUtils.log(
									"yxhws",
									"yxhws time="
											+ (System.currentTimeMillis() - noticeCompletedTime));
							lastNoticeTime = noticeCompletedTime;
							lastDownloadSize = currentDownloadSize;
						}
						// lastSaveRecordTime starts at 0, so the first chunk always saves the
						// size; later saves come every five seconds.
						if (interval >= saveRecordInterval) {
							MovieCacheDao.getInstance(this).updateCurrentSize(
									model.video_id, currentDownloadSize);
							AppUtils.log("yxhws", "yxhws time");
							lastSaveRecordTime = noticeCompletedTime;
						}
					}
					if (currentDownloadSize >= totalSize) {
						final MovieCacheDao movieCacheDao = MovieCacheDao
								.getInstance(getApplicationContext());
						movieCacheDao.updateCurrentSize(model.video_id,
								totalSize);
						final boolean isCompleted = MovieCacheDao.getInstance(
								this).updateDownloadState(model.video_id, 256);
						// The rename and final broadcast happen only when the state update returns
						// true; otherwise execution falls through to closing the streams.
						if (isCompleted) {
							if (!updateFile.toString().endsWith(".czvr")) {
								final File destnation = new File(updateFile
										.toString() + model.video_type + ".czvr");
								updateFile.renameTo(destnation);
								MovieCacheDao.getInstance(this)
										.updateDownloadPath(model.video_id,
												destnation.toString());
							}
							// after the rename, so the screen this refreshes reads the finished file's path
							broadcastProgress(model.video_id, progress, "0K/s");
							if (downloadTasks != null) {
								if (downloadTasks.get(model.video_id) != null) {
									downloadTasks.get(model.video_id).active = false;
									final Future<Void> f = downloadTasks.get(
											model.video_id).future;
									f.cancel(true);
									downloadTasks.remove(model.video_id);
								}
							}
							return;
						}
					}
				}
			} else {
				restartDownload(model);
			}
			try {
				inputStream.close();
				raf.close();
			} catch (Exception e) {
				onDownloadFailed(true, model);
				e.printStackTrace();
			}
		} catch (Exception e) {
			onDownloadFailed(true, model);
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
				raf.close();
			} catch (Exception e) {
				onDownloadFailed(true, model);
				e.printStackTrace();
			}
		}
	}

	private static boolean isInsideDirectory(File directory, File file)
			throws IOException {
		String base = directory.getCanonicalPath();
		// Appending the separator keeps a sibling such as /data/dl2 from matching the base
		// /data/dl.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Each call sends its own copy of the intent, so downloads running at once don't overwrite
	 * each other's extras.
	 */
	private void broadcastProgress(String _id, float progress, String speed) {
		// this.progressIntent is created in download, the only caller, before its copy loop, so it
		// is set whenever this runs.
		Intent progressIntent = new Intent(this.progressIntent);
		progressIntent.putExtra("video_id", _id);
		progressIntent.putExtra("progress", progress);
		progressIntent.putExtra("speed", speed);
		sendBroadcast(progressIntent);
	}
}
