/* Stand-in for afinal's net.tsz.afinal.FinalHttp (the app's fork, with a user-agent constructor):
 * real HTTP over HttpURLConnection on background threads, callbacks on the main thread. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each request posts onStart to the main thread and runs its job on a cached pool of daemon
 * threads. It posts onLoading per chunk read, then onSuccess with the String or File, or onFailure
 * with the HTTP status (0 for other errors). Any status of 300 or more counts as a failure.
 */
public class FinalHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String userAgent;

	public FinalHttp(String userAgent) {
		this.userAgent = userAgent;
	}

	/** POSTs the params as a form; onSuccess gets the body as a String. */
	public <T> void post(final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
		run(callBack, () -> {
			HttpURLConnection conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			return readString(conn, callBack);
		});
	}

	/** Saves the GET response of url to the file target; onSuccess gets the File. */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		run(callBack, () -> {
			HttpURLConnection conn = open(url);
			check(conn);
			File file = new File(target);
			long total = conn.getContentLengthLong();
			long done = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					done += n;
					progress(callBack, total, done);
				}
			}
			return file;
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (userAgent != null) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		return conn;
	}

	private static void check(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpError(code, conn.getResponseMessage());
		}
	}

	private String readString(HttpURLConnection conn, AjaxCallBack<?> callBack) throws IOException {
		check(conn);
		long total = conn.getContentLengthLong();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
				progress(callBack, total, bytes.size());
			}
		}
		return bytes.toString("UTF-8");
	}

	private void progress(final AjaxCallBack<?> callBack, final long count, final long current) {
		mainHandler.post(() -> callBack.onLoading(count, current));
	}

	private interface Job {
		Object call() throws Exception;
	}

	@SuppressWarnings("unchecked")
	private <T> void run(final AjaxCallBack<T> callBack, final Job job) {
		mainHandler.post(callBack::onStart);
		executor.execute(() -> {
			try {
				final Object result = job.call();
				mainHandler.post(() -> callBack.onSuccess((T) result));
			} catch (final Exception e) {
				final int code = e instanceof HttpError ? ((HttpError) e).code : 0;
				mainHandler.post(() -> callBack.onFailure(e, code, e.getMessage()));
			}
		});
	}

	private static class HttpError extends IOException {
		final int code;

		HttpError(int code, String msg) {
			super("HTTP " + code + " " + msg);
			this.code = code;
		}
	}
}
