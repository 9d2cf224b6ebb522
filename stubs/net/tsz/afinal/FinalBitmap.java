/*
 * Small working replacement of afinal's image loader (net.tsz.afinal.FinalBitmap, not served on
 * Maven Central). display loads an image from an http(s) address (kept in a disk cache) or a file
 * path on its worker threads, and shows it in the view: an ImageView's image, any other view's
 * background, starting the config's animation. A failed load shows the load-fail image, when one
 * is set.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

	private static final int TIMEOUT_MS = 10000;
	private static FinalBitmap instance;

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/** The address each view waits for; a view given a new one drops the older load. */
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private File cacheDir;
	private int threads = 3;
	private ExecutorService executor;
	private int loadFailImage;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
		cacheDir = new File(this.context.getCacheDir(), "afinal");
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap(context);
		}
		return instance;
	}

	public FinalBitmap configDiskCachePath(String path) {
		cacheDir = new File(path);
		return this;
	}

	public synchronized FinalBitmap configBitmapLoadThreadSize(int size) {
		threads = Math.max(1, size);
		executor = null;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		loadFailImage = resId;
		return this;
	}

	public void display(View view, String uri) {
		display(view, uri, null);
	}

	public void display(final View view, final String uri, final BitmapDisplayConfig config) {
		synchronized (pending) {
			pending.put(view, uri);
		}
		if (uri == null || uri.length() == 0) {
			show(view, uri, null, config);
			return;
		}
		executor().execute(new Runnable() {
			@Override
			public void run() {
				show(view, uri, load(uri), config);
			}
		});
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threads);
		}
		return executor;
	}

	private void show(final View view, final String uri, final Bitmap bitmap, final BitmapDisplayConfig config) {
		main.post(new Runnable() {
			@Override
			public void run() {
				synchronized (pending) {
					String wanted = pending.get(view);
					if (wanted == null ? uri != null : !wanted.equals(uri)) {
						return;
					}
					pending.remove(view);
				}
				if (bitmap == null && loadFailImage == 0) {
					return;
				}
				if (view instanceof ImageView) {
					if (bitmap != null) {
						((ImageView) view).setImageBitmap(bitmap);
					} else {
						((ImageView) view).setImageResource(loadFailImage);
					}
				} else if (bitmap != null) {
					view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
				} else {
					view.setBackgroundResource(loadFailImage);
				}
				if (config != null && config.getAnimation() != null) {
					view.startAnimation(config.getAnimation());
				}
			}
		});
	}

	/** The cached image of the address, or null when it has not been loaded. */
	public Bitmap getBitmapFromDiskCache(String uri) {
		File file = cacheFile(uri);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	private File cacheFile(String uri) {
		return new File(cacheDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
	}

	/**
	 * Each call decodes the image again at full size, from the file or the disk cache. afinal's
	 * loader keeps decoded images in an LRU memory cache and scales them down when it decodes;
	 * this stub does neither.
	 */
	private Bitmap load(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return BitmapFactory.decodeFile(uri);
		}
		File file = cacheFile(uri);
		if (!file.exists()) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				cacheDir.mkdirs();
				File part = new File(file.getPath() + ".part");
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				out.close();
				in.close();
				part.renameTo(file);
			} catch (Exception e) {
				android.util.Log.w("FinalBitmap", "load " + uri + ": " + e);
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
