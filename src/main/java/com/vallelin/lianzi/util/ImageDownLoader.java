/*
 * Loads bitmaps from URLs on CommonRes.threadPool and posts them back through a Handler to set on
 * an ImageView. Each decoded bitmap is cached in CommonRes.imageCache under its URL. The alpha
 * variant checks the cache first and wraps the bitmap with BitmapGray.getPhotoDrawable. The plain
 * variant always downloads. downLoadImageHttp decodes with size limits, while loadbitmapFromUrl
 * decodes at full size.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownLoader {



	/**
	 * A cache hit sets the drawable at once on the calling thread. A miss creates a Handler on the
	 * caller's looper, so the caller must be a looper thread such as the main thread.
	 */
	public static void asyncDownloadAlphaImage(final Context context, final ImageView view, final String url) {
		if (CommonRes.imageCache.get(url) != null) {
			Bitmap bmp = (Bitmap) CommonRes.imageCache.get(url);
			if (bmp != null) {
				view.setImageDrawable(BitmapGray.getPhotoDrawable(context, bmp));
			}
		} else {
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					Bitmap bmp = (Bitmap) msg.obj;
					CommonRes.imageCache.put(url, bmp);
					view.setImageDrawable(BitmapGray.getPhotoDrawable(context, bmp));
				}
			};
			CommonRes.threadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = downLoadImageHttp(url);
					// A failed download sends nothing, so the view keeps its old image and nothing
					// is cached.
					if (bmp != null) {
						Message msg = handler.obtainMessage(0, bmp);
						handler.sendMessage(msg);
					}
				}
			});
		}
	}

	/**
	 * Skips the cache lookup and always downloads, but still stores the result in the cache.
	 */
	public static void asyncDownloadImage(final ImageView view, final String url) {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				Bitmap bmp = (Bitmap) msg.obj;
				CommonRes.imageCache.put(url, bmp);
				view.setImageBitmap(bmp);
			}
		};
		CommonRes.threadPool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = downLoadImageHttp(url);
				if (bmp != null) {
					Message msg = handler.obtainMessage(0, bmp);
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Makes two requests: one that reads only the bounds, then a sampled decode. If the bounds
	 * pass fails, the reported size exceeds neither limit, so the image decodes at full size.
	 */
	public static Bitmap downLoadImageHttp(String imageURL) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		// Bounds are read from a first fetch of imageURL. The size limits below act only on
		// what that pass reports.
		InputStream boundsIn = null;
		try {
			boundsIn = (InputStream) new URL(imageURL).getContent();
			BitmapFactory.decodeStream(boundsIn, null, opts);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(boundsIn);
		}
		// The source height is kept because the height step below takes its sample size from it.
		int srcHeight = opts.outHeight;
		if (opts.outWidth > 480) {
			// ARGB_4444 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			// The divisions are integer ones. For 1000x3000: sample size 1000/480 = 2, height
			// 480*3000/1000 = 1440.
			opts.inSampleSize = opts.outWidth / 480;
			int wid = opts.outWidth;
			int height = opts.outHeight;
			height = 480 * height / wid;
			wid = 480;
			opts.outWidth = wid;
			opts.outHeight = height;
		}
		// Uses the height already scaled by the width step. When this step applies, its sample
		// size comes from the source height and never lowers the earlier one.
		if (opts.outHeight > 800) {
			opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
			// Continuing 1000x3000: 1440 > 800, so the sample size is max(2, 3000/800 = 3) = 3 and
			// the width is 800*480/1440 = 266.
			opts.inSampleSize = Math.max(opts.inSampleSize, srcHeight / 800);
			int wid = opts.outWidth;
			int height = opts.outHeight;
			wid = 800 * wid / height;
			height = 800;
			opts.outWidth = wid;
			opts.outHeight = height;
		}
		// The second decode reads pixels, using only inSampleSize and inPreferredConfig from the
		// steps above.
		opts.inJustDecodeBounds = false;

		InputStream in = null;
		try {
			URL url = new URL(imageURL);
			in = (InputStream) url.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Close failures are only printed, so cleanup never throws.
	 */
	static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Single request with no sampling, so large images decode at full size.
	 */
	public static Bitmap loadbitmapFromUrl(String imageURL) {
		InputStream in = null;
		try {
			URL url = new URL(imageURL);
			in = (InputStream) url.getContent();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			closeQuietly(in);
		}
	}



}
