/* Stand-in for afinal's net.tsz.afinal.FinalBitmap: loads images over HTTP (or from a local file
 * path) on background threads into views, with a memory and a disk cache. */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in views through one shared instance. display tags the view with the url and shows
 * a memory hit at once; otherwise it puts up the loading image and has one of three daemon threads
 * decode a local path, read the disk copy or download it. Back on the main thread, the result is
 * shown only if the view still carries that url.
 */
public class FinalBitmap {
	private static FinalBitmap instance;
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final File diskDir;
	private int loadingImage;
	private int loadFailImage;

	private FinalBitmap(Context context) {
		diskDir = new File(context.getCacheDir(), "afinal_bitmap");
		diskDir.mkdirs();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadFailImage = resId;
		return this;
	}

	public void display(final View view, final String uri) {
		if (view == null) {
			return;
		}
		view.setTag(R_TAG, uri);
		Bitmap cached = uri == null ? null : memory.get(uri);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (loadingImage != 0) {
			showRes(view, loadingImage);
		}
		if (uri == null || uri.length() == 0) {
			return;
		}
		executor.execute(() -> {
			final Bitmap bitmap = load(uri);
			mainHandler.post(() -> {
				if (!uri.equals(view.getTag(R_TAG))) {
					return;
				}
				if (bitmap != null) {
					show(view, bitmap);
				} else if (loadFailImage != 0) {
					showRes(view, loadFailImage);
				}
			});
		});
	}

	/** The cached image of the url (memory, then disk), or null. */
	public Bitmap getBitmapFromCache(String uri) {
		if (uri == null) {
			return null;
		}
		Bitmap bitmap = memory.get(uri);
		if (bitmap == null) {
			File file = diskFile(uri);
			if (file.exists() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
				memory.put(uri, bitmap);
			}
		}
		return bitmap;
	}

	public void clearCache(String uri) {
		if (uri == null) {
			return;
		}
		memory.remove(uri);
		diskFile(uri).delete();
	}

	private static final int R_TAG = 0x7f7f0001;

	private File diskFile(String uri) {
		return new File(diskDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
	}

	private Bitmap load(String uri) {
		if (uri.startsWith("/")) {
			return BitmapFactory.decodeFile(uri);
		}
		Bitmap bitmap = getBitmapFromCache(uri);
		if (bitmap != null) {
			return bitmap;
		}
		File file = diskFile(uri);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				in.transferTo(out);
			}
		} catch (Exception e) {
			file.delete();
			return null;
		}
		return getBitmapFromCache(uri);
	}

	private static void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
		}
	}

	private static void showRes(View view, int resId) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
