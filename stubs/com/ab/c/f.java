/* Stand-in for andbase's HTTP helper (AbHttpUtil), under the obfuscated name com.ab.c.f the app uses:
 * a(ctx, userAgent) gives the instance, a(url, params, listener) sends a multipart/form-data POST
 * on a background thread and answers on the main thread. */
package com.ab.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class f {
	private static f instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String userAgent;

	private f() {
	}

	public static synchronized f a(Context context, String userAgent) {
		if (instance == null) {
			instance = new f();
		}
		instance.userAgent = userAgent;
		return instance;
	}

	public void a(final String url, final h params, final i listener) {
		new Thread(() -> {
			int code = 0;
			String body = null;
			try {
				String boundary = "----abBoundary" + System.nanoTime();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				if (userAgent != null) {
					conn.setRequestProperty("User-Agent", userAgent);
				}
				try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
					for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
						out.write(e.getValue().getBytes("UTF-8"));
						out.write("\r\n".getBytes("UTF-8"));
					}
					for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
						String type = params.fileTypes.get(e.getKey());
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"; filename=\"" + e.getValue().getName() + "\"\r\nContent-Type: "
								+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
						try (InputStream in = new FileInputStream(e.getValue())) {
							in.transferTo(out);
						}
						out.write("\r\n".getBytes("UTF-8"));
					}
					out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
				}
				code = conn.getResponseCode();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
					if (in != null) {
						in.transferTo(bytes);
					}
				}
				body = bytes.toString("UTF-8");
				if (code >= 300) {
					throw new java.io.IOException("HTTP " + code);
				}
				final int status = code;
				final String content = body;
				mainHandler.post(() -> listener.a(status, content));
			} catch (final Exception e) {
				final int status = code;
				final String content = body;
				mainHandler.post(() -> listener.a(status, content, e));
			}
		}, "AbHttpUtil").start();
	}
}
