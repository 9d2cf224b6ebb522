/*
 * Background thread that fills LocalFilePhotoLoader's cache from a file cache or a download.
 * requestLoading posts to a handler on this thread's looper. Each message runs one pass: it takes
 * the loader's NEEDED URLs, fetches each one and hands the result to cacheBitmap. It then sends
 * code 2 to the loader's main handler so pending views are redrawn.
 */
package com.vallelin.lianzi.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

class FileLoaderThread extends HandlerThread
  implements Handler.Callback
{
	private final ArrayList mPhotoUrls = new ArrayList();
	private final ArrayList mPhotoIdsAsStrings = new ArrayList();
  final LocalFilePhotoLoader loader;
  private Handler mLoaderThreadHandler;

  
  public FileLoaderThread(LocalFilePhotoLoader photoLoader, ContentResolver resolver)
  {
    super("LocalFilePhotoLoader");
    loader = photoLoader;
  }

  /**
   * The disk cache is tried first. A miss is downloaded and saved to it, and a failed download
   * passes null, which cacheBitmap turns into the default image.
   */
  private void loadPhotosFromNetWork(){
	  loader.obtainPhotoIdsToLoad(mPhotoUrls, mPhotoIdsAsStrings);
	  
	  int size = mPhotoUrls.size();

	  if (size != 0) {
		  for (int i = 0; i < size; i++) {
			  final Bitmap bitmap = loader.fileCache.getImage((String)mPhotoUrls.get(i));
			  if(bitmap == null){
				  final  Bitmap bitmap1 = loader.downLoadImageHttp((String)mPhotoUrls.get(i));
				  if(bitmap1 != null){
					  loader.fileCache.saveBitmap(bitmap1, (String)mPhotoUrls.get(i));
					  loader.cacheBitmap((String)mPhotoUrls.get(i), bitmap1);
				}else{
						loader.cacheBitmap((String)mPhotoUrls.get(i), null);
					}
			  }
			  else{
				  loader.cacheBitmap((String)mPhotoUrls.get(i), bitmap);				  
			  }
		  }
	  }
  }


  public boolean handleMessage(Message message)
  {
    loadPhotosFromNetWork();
    // Ask the main thread to refresh the images
    loader.mMainThreadHandler.sendEmptyMessage(2);
    return true;
  }

  /**
   * The handler is built on first call because getLooper() needs this thread to have been started.
   */
  public void requestLoading()
  {
    if (mLoaderThreadHandler == null)
      mLoaderThreadHandler = new Handler(getLooper(), this);
    mLoaderThreadHandler.sendEmptyMessage(0);
  }
}
