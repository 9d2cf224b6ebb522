/*
 * Background thread that fills LocalPhotoLoader's cache with media store thumbnails. Each message
 * to its handler, whatever its code, runs one pass. A pass takes the loader's NEEDED image IDs,
 * fetches a MICRO_KIND thumbnail for each and hands it to cacheBitmap. It then sends code 2 to the
 * loader's main handler so pending views are redrawn.
 */
package com.vallelin.lianzi.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;

class LoaderThread extends HandlerThread implements Handler.Callback {
	private Handler mLoaderThreadHandler;

	private final ArrayList mPhotoIds = new ArrayList();

	private final ArrayList mPhotoIdsAsStrings = new ArrayList();

	final LocalPhotoLoader loader;

	public LoaderThread(LocalPhotoLoader localPhotoLoader, ContentResolver resolver) {
		super("LocalPhotoLoader");
		this.loader = localPhotoLoader;
	}

	/**
	 * Load photos in the background using a separate thread.
	 */
	private void loadPhotosFromDatabase() {
		// Obtain the IDs of photos that need to be loaded
		loader.obtainPhotoIdsToLoad(mPhotoIds, mPhotoIdsAsStrings);

		int count = mPhotoIds.size();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(loader.mContext
						.getContentResolver(),(Long)mPhotoIds.get(i), MediaStore.Images.Thumbnails.MICRO_KIND, options);
				// A missing thumbnail is passed on as null, which cacheBitmap replaces with the
				// default image, so the ID still ends LOADED.
				if(bitmap != null){
					loader.cacheBitmap((Long)mPhotoIds.get(i), bitmap);
				}else{
					loader.cacheBitmap((Long)mPhotoIds.get(i), null);
				}
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
			loadPhotosFromDatabase();
			// Ask the foreground thread to refresh the images
			loader.mMainThreadHandler.sendEmptyMessage(2);
		return true;
	}

	/**
	 * The handler is created on first call because getLooper() requires this thread to have been
	 * started.
	 */
	public void requestLoading() {
		if (mLoaderThreadHandler == null) {
			mLoaderThreadHandler = new Handler(getLooper(), this);
		}
		mLoaderThreadHandler.sendEmptyMessage(0);
	}
}
