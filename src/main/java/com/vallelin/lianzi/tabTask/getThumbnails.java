package com.vallelin.lianzi.tabTask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;

/**
 * Loads the micro-size MediaStore thumbnail for one video id in the background and caches it as a
 * soft reference under "movie_" plus the id. It falls back to the default bitmap when none exists,
 * clears the id's in-flight mark, and afterwards refreshes the adapter only if a real thumbnail
 * arrived and the list is not scrolling.
 */
class getThumbnails extends AsyncTask<Long, Void, Boolean> {

	final public MovieBrowseAsyncTask task;
	getThumbnails(MovieBrowseAsyncTask task){
		this.task = task;
	}  
	
	@Override
	protected Boolean doInBackground(Long... params) {
		Long id = params[0];
		boolean result = false;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(
				task.mContext.getContentResolver(), id, MediaStore.Video.Thumbnails.MICRO_KIND,
				options);

		if (bmp != null) {
			task.mThumbnails.put("movie_" + id, new SoftReference<Bitmap>(bmp));
			result = true;
		} else {
			// Caching the default stops rows from requesting a thumbnail that does not exist again
			// until GC clears the reference.
			task.mThumbnails.put("movie_" + id, new SoftReference<Bitmap>(
					task.defaultBitmap));
		}

		task.loadingItem.remove(id);
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result && !task.isScroll) {
			if(task.mLocalAdapter != null)
				task.mLocalAdapter.notifyDataSetChanged();
		}
	}
}
