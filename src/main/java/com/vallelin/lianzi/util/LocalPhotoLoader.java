package com.vallelin.lianzi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uses the same scheme as LocalFilePhotoLoader, but is keyed by MediaStore image id and shows
 * micro thumbnails, with no file cache and no alpha option.
 */
public class LocalPhotoLoader implements Handler.Callback {

	private static final String LOADER_THREAD_NAME = "LocalPhotoLoader";
	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_PHOTOS_LOADED = 2;

	final Context mContext;

	/**
	 * A soft cache for photos.
	 */
	private final LruCache mBitmapCache = new LruCache(50);

	/**
	 * A map from ImageView to the corresponding photo ID.
	 */
	private final ConcurrentHashMap mPendingRequests = new ConcurrentHashMap();

	private boolean mPaused;

	/**
	 * A thread that runs in the background and loads photo thumbnails from
	 * the media store.
	 */
	private LoaderThread mLoaderThread;

	private final int mDefaultResourceId;

	/**
	 * Bound to the Looper of the constructing thread. The loader must be created there, and
	 * handleMessage runs there.
	 */
	final Handler mMainThreadHandler = new Handler(this);

	/**
	 * Keeps at most one MESSAGE_REQUEST_LOADING queued, and is cleared when that message is
	 * handled.
	 */
	private boolean loadingRequested = false;

	public LocalPhotoLoader(Context context, int defaultResId) {
		mDefaultResourceId = defaultResId;
		mContext = context;
	}

	/**
	 * Stores the supplied bitmap in cache.
	 */
	final void cacheBitmap(Long contactId, Bitmap bitmap) {
		// Runs on the loader thread. While paused, results are dropped and holders stay LOADING
		// until resume() puts them back to NEEDED.
		if (!mPaused ) {
			final BitmapHolder holder = (BitmapHolder) mBitmapCache.get(contactId);

			if (bitmap != null) {
				try {
					if(holder != null)
						holder.bitmapRef = new SoftReference<Bitmap>(bitmap);
				} catch (OutOfMemoryError e) {
					// System.gc() only requests a collection, and the holder keeps its previous
					// reference.
					System.gc();
				}
			} else {
				// A null bitmap stores the default resource bitmap, so a missing thumbnail counts
				// as loaded and is not retried.
				try {
					if(holder != null){
						final BitmapDrawable defaultbitmap= (BitmapDrawable) mContext.getResources().getDrawable(
								mDefaultResourceId);
						holder.bitmapRef = new SoftReference<Bitmap>(
								defaultbitmap.getBitmap());
					}
				} catch (OutOfMemoryError e) {
					System.gc();
				}
			}
			// Marked loaded only once its bitmap is set, as the main thread reads the bitmap of
			// a loaded holder.
			if(holder != null){
				holder.state = BitmapHolder.LOADED;
			}
			if(mBitmapCache != null && holder != null){
				mBitmapCache.put(contactId, holder);
			}
		}
	}

	/**
	 * Shows the cached photo if it is loaded; otherwise shows the default
	 * image, marks the photo as needed and returns false.
	 */
	private boolean loadCachedPhoto(ImageView view, Long id) {
		BitmapHolder holder = (BitmapHolder) mBitmapCache.get(id);

		if (holder == null) {
			holder = new BitmapHolder();
			mBitmapCache.put(id, holder);
		} else if (holder.state == BitmapHolder.LOADED) {
			final Bitmap cachedBitmap = (Bitmap) holder.bitmapRef.get();
			if (cachedBitmap != null) {
				view.setImageBitmap(cachedBitmap);
				return true;
			}
		}

		view.setImageResource(mDefaultResourceId);
		holder.state = BitmapHolder.NEEDED;
		return false;
	}

	/**
	 * Populates an array of photo IDs that need to be loaded.
	 */
	final void obtainPhotoIdsToLoad(ArrayList photo_ids,
			ArrayList photo_ids_res) {
		photo_ids.clear();
		photo_ids_res.clear();

		/*
		 * Since the call is made from the loader thread, the map could be
		 * changing during the iteration. That's not really a problem: the
		 * worst thing that could happen is that we miss some views to load.
		 * They will be handled the next time the view is reused.
		 */
		Collection<Long> values = mPendingRequests.values();
		for (Long uri : values) {
			final BitmapHolder holder = (BitmapHolder) mBitmapCache.get(uri);
			if (holder != null && holder.state == BitmapHolder.NEEDED) {
				// Assuming atomic behavior
				holder.state = BitmapHolder.LOADING;
				photo_ids.add(uri);
				photo_ids_res.add(uri);
			}
		}
	}

	/**
	 * Runs on the main thread after each round and on resume. Any view still pending starts
	 * another round, so loading repeats until every view shows its image.
	 */
	private void processLoadedImages() {
		final Iterator<ImageView> iterator = ((AbstractMap) mPendingRequests).keySet()
				.iterator();
		while (iterator.hasNext()) {
			final ImageView view = iterator.next();
			final Long id = (Long) mPendingRequests.get(view);
			boolean loaded = loadCachedPhoto(view, id);
			if (loaded) {
				iterator.remove();
			}
		}

		if (!mPendingRequests.isEmpty()) {
			requestLoading();
		}
	}

	/**
	 * Sends a message to this thread to load requested photos.
	 */
	private void requestLoading() {
		if (!loadingRequested) {
			loadingRequested = true;
			mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
		}
	}

	/**
	 * Clears all caches in this object.
	 */
	public void clear() {
		mPendingRequests.clear();
		mBitmapCache.evictAll();
	}

	public Bitmap getBitmap(Long id) {
		Bitmap bmp = null;
		if (id != null) {
			BitmapHolder bitmapHolder = (BitmapHolder) mBitmapCache.get(id);
			if (bitmapHolder != null && bitmapHolder.bitmapRef != null) {
				bmp = (Bitmap) bitmapHolder.bitmapRef.get();
			}
		}
		return bmp;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = true;
		switch (msg.what) {
		case MESSAGE_REQUEST_LOADING: {
			// Cleared first so that requests made during this round can queue the next one.
			loadingRequested = false;
			if (!mPaused) {
				if (mLoaderThread == null) {
					mLoaderThread = new LoaderThread(this,
							mContext.getContentResolver());
					mLoaderThread.start();
				}
				mLoaderThread.requestLoading();
			}
			break;
		}

		case MESSAGE_PHOTOS_LOADED: {
			if (!mPaused) {
				processLoadedImages();

			}
			break;
		}

		default:
			handled = false;
		}
		return handled;
	}

	/**
	 * Requests are keyed by view, so a reused view drops its older id. A null id shows the default
	 * image and cancels loading for that view.
	 */
	public void loadPhoto(ImageView view, Long id) {
		if (id == null) {
			view.setImageResource(mDefaultResourceId);
			mPendingRequests.remove(view);
		} else {
			boolean loaded = loadCachedPhoto(view, id);
			if (loaded) {
				mPendingRequests.remove(view);
			} else {
				mPendingRequests.put(view, id);
				if (!mPaused) {
					requestLoading();
				}
			}
		}
	}

	public void pause() {
		// Queued loads still run, but cacheBitmap discards their results.
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
		processLoadedImages();
	}

	/**
	 * Stops loading images, kills the image loader thread and clears all
	 * caches.
	 */
	public void stop() {
		// Pausing first makes a round still running discard its results. A later loadPhoto starts
		// a fresh thread.
		pause();

		if (mLoaderThread != null) {
			mLoaderThread.quit();
			mLoaderThread = null;
		}

		mPendingRequests.clear();
		mBitmapCache.evictAll();
	}
}
