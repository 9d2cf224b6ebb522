/*
 * Loads photos from file paths for PictrueLayout views off the UI thread and keeps them in a
 * soft-referenced cache keyed by path. loadPhoto shows a cached bitmap or the default one and
 * records the view in mPendingRequests; requestLoading posts a message to mMainThreadHandler,
 * whose handler starts a LoaderThread on demand. That thread claims each pending path whose cache
 * entry is NEEDED, decodes it down-sampled to fit maxWidth by maxHeight, stores it with
 * cacheBitmap and posts MESSAGE_PHOTOS_LOADED back, where processLoadedImages hands the bitmaps to
 * the waiting views and asks again if any remain. pause, resume and stop gate this cycle through
 * mPaused.
 */
package com.vallelin.lianzi.pictrue;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vallelin.utils.Log;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class HorizontalPhotoLoader implements Handler.Callback {

	private final String LOADER_THREAD_NAME = "HorizontalPhotoLoader";

	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_PHOTOS_LOADED = 2;
	private boolean mPaused;

	/**
	 * Upper bounds in pixels for decoded photos; LoaderThread reads them when it picks a sample
	 * size, so a change applies to the next decode.
	 */
	int maxWidth = 720;
	int maxHeight = 1280;

	/**
	 * A soft cache for photos.
	 */
	private final ConcurrentHashMap mBitmapCache = new ConcurrentHashMap(5);

	/**
	 * Bitmap shown for photos that are not loaded yet or could not be loaded.
	 */
	private final Bitmap mDefaultBitmap;

	/**
	 * Maps each waiting view to the path it should show; a view has at most one entry, so a later
	 * loadPhoto for the same view replaces the earlier path.
	 */
	private final ConcurrentHashMap mPendingRequests =

	new ConcurrentHashMap();

	/**
	 * Bound to the looper of the thread that constructs the loader; request and result messages
	 * both come back here, so view updates happen on that thread.
	 */
	final Handler mMainThreadHandler = new Handler(this);

	private LoaderThread mLoaderThread;

	private final Context mContext;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context used to obtain the content resolver
	 * @param defaultBitmap
	 *            Bitmap to show while a photo is loading or if it cannot be
	 *            loaded
	 */
	public HorizontalPhotoLoader(Context context, Bitmap defaultBitmap) {
		mDefaultBitmap = defaultBitmap;
		mContext = context;
	}

	/**
	 * Set while a MESSAGE_REQUEST_LOADING is queued, so repeated requests collapse into one
	 * message until handleMessage clears it.
	 */
	private boolean loadingRequested;

	/**
	 * Stores the supplied bitmap in cache.
	 */
	final void cacheBitmap(String path,
			Bitmap bitmap) {
		// Results that arrive while paused are dropped; the holder stays LOADING until
		// loadCachedPhoto marks it NEEDED again on resume.
		if (mPaused) {
			return;
		}
		BitmapHolder bit = (BitmapHolder) mBitmapCache.get(path);
		// The entry is gone after clear or stop, so a late result is discarded rather than
		// re-added.
		if (bit == null) {
			return;
		}
		bit.state = BitmapHolder.LOADED;
		if (bitmap != null) {
			try {
				bit.bitmapRef = new SoftReference(bitmap);
			} catch (OutOfMemoryError e) {
			}
		} else {
			// A failed decode is still marked LOADED with the default bitmap, so the path is not
			// retried and the view keeps the placeholder.
			try {
				bit.bitmapRef = new SoftReference(mDefaultBitmap);
			} catch (OutOfMemoryError e) {
			}
		}
		mBitmapCache.put(path, bit);
	}

	final Bitmap getFromFile(String path, BitmapFactory.Options options) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
		}

		return result;
	}

	/**
	 * Returns true only when a LOADED entry still holds its bitmap; otherwise shows the default
	 * bitmap and marks the entry NEEDED, which also re-queues paths whose soft reference was
	 * cleared or whose result was dropped.
	 */
	private boolean loadCachedPhoto(PictrueLayout view,
			String path) {
		BitmapHolder holder = (BitmapHolder) mBitmapCache.get(path);
		if (holder == null) {
			holder = new BitmapHolder();
			mBitmapCache.put(path, holder);
		} else if (holder.state == BitmapHolder.LOADED) {
			Bitmap cachedBitmap = (Bitmap) holder.bitmapRef.get();
			
			if (cachedBitmap != null) {
				view.setImageBitmap(cachedBitmap);
				return true;
			}
		}
		view.setImageBitmap(mDefaultBitmap);
		holder.state = BitmapHolder.NEEDED;
		return false;
	}

	public void loadPhoto(PictrueLayout view, String path) {
		if (path == null) {
			view.setImageBitmap(mDefaultBitmap);
			mPendingRequests.remove(view);
		} else if (loadCachedPhoto(view, path)) {
			mPendingRequests.remove(view);
		} else {
			mPendingRequests.put(view, path);
			if (!mPaused) {
				requestLoading();
			}
		}
	}

	private void processLoadedImages() {
		// The key-set iterator of the concurrent map supports remove, so satisfied views are
		// dropped during the walk.
		Iterator iterator = ((AbstractMap) mPendingRequests).keySet().iterator();
		while (iterator.hasNext()) {
			PictrueLayout view = (PictrueLayout) iterator.next();
			boolean loaded = loadCachedPhoto(view,
					(String) mPendingRequests.get(view));
			if (loaded) {
				iterator.remove();
			}
		}

		// Views still waiting, for example because a soft reference was cleared, trigger another
		// loader round.
		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	private void requestLoading() {
		if (!loadingRequested) {
			loadingRequested = true;
			mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
		}
	}

	public void clear() {
		mPendingRequests.clear();
		mBitmapCache.clear();

	}

	/**
	 * Returns null for a null or unknown path or a cleared reference; after a failed decode it
	 * returns the default bitmap.
	 */
	public Bitmap getBitmap(String path) {
		Bitmap b = null;
		if (path != null) {
			BitmapHolder holder = (BitmapHolder) mBitmapCache.get(path);
			b = holder != null && holder.bitmapRef != null ? (Bitmap) holder.bitmapRef.get() : null;
		}
		return b;
	}

	/**
	 * Handles messages sent to the request handler thread, or sent by the
	 * loader thread to the UI thread.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_REQUEST_LOADING: {
			// Cleared first so a loadPhoto during this round can queue a new request.
			loadingRequested = false;
			if (!mPaused) {
				if (mLoaderThread == null) {
					// The thread is created lazily on the first request after construction or
					// after stop.
					mLoaderThread = new LoaderThread(this,mContext.getContentResolver());
					mLoaderThread.start();
				}
				mLoaderThread.requestLoading();
			}
			return true;
		}

		case MESSAGE_PHOTOS_LOADED: {
			if (!mPaused) {
				processLoadedImages();
			}

			return true;
		}
		}
		return false;
	}

	/**
	 * Temporarily stops loading photos from files.
	 */
	public void pause() {
		mPaused = true;
	}

	/**
	 * Resumes loading photos from files.
	 */
	public void resume() {
		mPaused = false;
		// Delivers whatever finished meanwhile and re-requests the rest, including views queued
		// while paused.
		processLoadedImages();
	}

	/**
	 * Marks all pending requests as cancelled. Must be called by the main
	 * thread.
	 */
	public void stop() {
		pause();

		if (mLoaderThread != null) {
			// quit stops the looper; the field is reset so the next request starts a fresh thread.
			mLoaderThread.quit();
			mLoaderThread = null;
		}

		mPendingRequests.clear();
		mBitmapCache.clear();
	}

	/**
	 * Per-path state: NEEDED until a loader round claims it, LOADING while decoding, LOADED once
	 * cacheBitmap has stored a result.
	 */
	static class BitmapHolder {
		static final int NEEDED = 0;
		static final int LOADING = 1;
		static final int LOADED = 2;

		int state;
		SoftReference bitmapRef;
	}

	/**
	 * The thread that performs loading of photos from files.
	 */
	static class LoaderThread extends HandlerThread implements Handler.Callback {
		final HorizontalPhotoLoader photoLoader;
		private Handler mLoaderThreadHandler;
		private final ArrayList mPhotoUrls = new ArrayList();
		private final ArrayList mPhotoIdsAsStrings = new ArrayList();

		public LoaderThread(HorizontalPhotoLoader loader, ContentResolver ctx) {
			super("HorizontalPhotoLoader");
			photoLoader = loader;
		}

		private void loadPhotosFromDatabase() {
			// Claims the paths for this round and marks them LOADING, so a second queued message
			// does not decode them again.
			photoLoader.obtainPhotoIdsToLoad(mPhotoUrls, mPhotoIdsAsStrings);

			int count = mPhotoUrls.size();
			if (count == 0) {
				return;
			}
			for (int i = 0; i < count; i++) {
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeFile((String) mPhotoUrls.get(i), o);
				Log.i("FLFL", "outHeight:" + o.outHeight + " outWidth:"
						+ o.outWidth);
				Log.i("FLFL", "max:" + photoLoader.maxWidth + "  " + photoLoader.maxHeight);
				int rw = 1;
				
				// Example: a 3000 by 4000 photo with limits 720 by 1280 gives rw = 3000/720+1 = 5
				// and rh = 4000/1280+1 = 4, so it decodes with inSampleSize 5, the larger factor
				// keeping both sides within bounds.
				if(o.outWidth>photoLoader.maxWidth){
					rw = o.outWidth/photoLoader.maxWidth+1;
				}
				int rh = 1;
				if(o.outHeight>photoLoader.maxHeight){
					rh = o.outHeight/photoLoader.maxHeight+1;
				}
				int t =(rw>rh?rw:rh);
				o.inSampleSize = t;
				o.inJustDecodeBounds = false;
				Bitmap b = null;
				// retry with a coarser sample size when decoding fails
				for (int tryCount = 0; tryCount < 3; tryCount++) {
					b = photoLoader.getFromFile((String) mPhotoUrls.get(i), o);
					if (b != null) {
						break;
					}

					// Three attempts in all; with the example above the sizes tried are 5, 10 and
					// 20.
					o.inSampleSize *= 2;
				}
				if (b != null) {
					photoLoader.cacheBitmap((String) mPhotoUrls.get(i), b);
				} else {
					photoLoader.cacheBitmap((String) mPhotoUrls.get(i), null);
				}
			}
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Runs on the loader thread; the message code is not checked, and the completion
			// message is sent even when nothing was claimed.
			loadPhotosFromDatabase();
			photoLoader.mMainThreadHandler
					.sendEmptyMessage(MESSAGE_PHOTOS_LOADED);
			return true;
		}

		public void requestLoading() {

			if (mLoaderThreadHandler == null) {
				// getLooper waits until the thread's looper is ready, so this must follow start(),
				// which the outer handleMessage guarantees.
				mLoaderThreadHandler = new Handler(getLooper(), this);
			}
			mLoaderThreadHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * When two views wait for the same path, only the first holder check sees NEEDED, so the path
	 * is decoded once and the second view receives the bitmap when results are processed.
	 */
	final void obtainPhotoIdsToLoad(ArrayList photoUrlsToRequest,
			ArrayList photosIdAsStringToRequest) {
		photoUrlsToRequest.clear();
		photosIdAsStringToRequest.clear();

		Collection bitmapHolders = mPendingRequests.values();
		Iterator iterator = bitmapHolders.iterator();
		while (iterator.hasNext()) {

			String url = (String) iterator.next();
			BitmapHolder holder = (BitmapHolder) mBitmapCache.get(url);

			if (holder != null && holder.state == BitmapHolder.NEEDED) {
				holder.state = BitmapHolder.LOADING;
				photoUrlsToRequest.add(url);
				photosIdAsStringToRequest.add(url.toString());
			}
		}
	}
}
