/*
 * Shows images for ImageViews from a memory cache and loads missing ones on a background thread.
 * loadPhoto shows a cached bitmap or the default image and records the view's URL. It then posts
 * MESSAGE_REQUEST_LOADING, which starts one FileLoaderThread and wakes it. The worker takes NEEDED
 * URLs, stores results through cacheBitmap as LOADED and posts MESSAGE_PHOTOS_LOADED.
 * processLoadedImages then rebinds pending views and asks again for any still unfilled.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class LocalFilePhotoLoader implements Handler.Callback {
    private static final String LOADER_THREAD_NAME = "LocalFilePhotoLoader";
	private static final int MESSAGE_REQUEST_LOADING = 1;
	private static final int MESSAGE_PHOTOS_LOADED = 2;
	private final Context mContext;
	/**
	 * Holds holders keyed by URL. With LruCache's default size of one per entry it keeps at most
	 * 100.
	 */
	private final LruCache mBitmapCache = new LruCache(100);
	/**
	 * Maps each waiting ImageView to its latest URL. The worker iterates it while the main thread
	 * changes it.
	 */
	private final ConcurrentHashMap mPendingRequests = new ConcurrentHashMap();
	private FileLoaderThread mLoaderThread;
    private final int mDefaultResourceId;
    private boolean loadingRequested = false;
    private boolean mPaused;
    
    
    final ImageFileCache fileCache;
    final Handler mMainThreadHandler = new Handler(this);
    
    /**
     * One flag for the whole loader: the last loadPhoto call decides whether every later redraw
     * goes through BitmapGray.
     */
    private boolean needAlpha;

	public LocalFilePhotoLoader(Context context, int defaultResId) {
		this.mDefaultResourceId = defaultResId;
		this.mContext = context;
		fileCache = new ImageFileCache();
	}
	/**
	 * Runs on the worker thread. A null bitmap stores the default resource's bitmap, so a failed
	 * URL still ends LOADED and its view leaves the pending map.
	 */
	final void cacheBitmap(String path, Bitmap bitmap) {
	    // While paused, the result is dropped and the holder stays LOADING until loadCachedPhoto
	    // resets it after resume.
	    if (!mPaused) {
	      FileBitmapHolder bitmapHolder = (FileBitmapHolder)mBitmapCache.get(path);
	      // The holder may have been evicted from the cache in the meantime
	      if (bitmapHolder == null) {
	        return;
	      }
	      if (bitmap != null) {
	        try {
	          SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmap);
	          bitmapHolder.bitmapRef = softReference;
	        }
            catch(OutOfMemoryError e){
            }
	      }
	      else {
	        try {
	          BitmapDrawable bitmapDrawable = (BitmapDrawable)mContext.getResources().getDrawable(mDefaultResourceId);
	          SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(bitmapDrawable.getBitmap());
	          bitmapHolder.bitmapRef = softReference;
	        }catch(OutOfMemoryError e){
            }
	      }
	      // Loaded only once its reference is set: the main thread reads it as soon as it is.
	      bitmapHolder.state = FileBitmapHolder.LOADED;
	      mBitmapCache.put(path, bitmapHolder);
	    }
	  }
	
	final Bitmap downLoadImageHttp(final String sourceUrl) {				
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode reads only outWidth and outHeight. If neither
		// the file nor the URL can be decoded they are not positive, so neither scaling branch runs.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(sourceUrl, options);
		if (options.outHeight <= 0) {
			// Not a file: the bounds come from a first fetch of the URL.
			InputStream boundsIn = null;
			try {
				boundsIn = (InputStream) new URL(sourceUrl).getContent();
				BitmapFactory.decodeStream(boundsIn, null, options);
			} catch (IOException e) {
			} finally {
				ImageDownLoader.closeQuietly(boundsIn);
			}
		}
		int srcHeight = options.outHeight;
		// For example, 1000x600 gives inSampleSize 1000/480 = 2 and a size of 480x288, so the
		// height check is skipped. The decoder overwrites outWidth and outHeight, so only
		// inSampleSize shapes the real bitmap.
		if (options.outWidth > 480) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inSampleSize = options.outWidth / 480;
			int height  = options.outHeight * 480 / options.outWidth;
			options.outWidth = 480;
			options.outHeight = height;
		}
		// This check sees the size already scaled for width, and its inSampleSize, taken from the
		// original height, replaces the earlier one. For example, 1000x4000 becomes 480x1920, then
		// inSampleSize 4000/800 = 5 and a size of 200x800.
		if (options.outHeight > 800) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			options.inSampleSize = srcHeight / 800;
			int width   = options.outWidth * 800 / options.outHeight;
			options.outHeight = 800;
			options.outWidth  = width;
		}
		options.inJustDecodeBounds = false;
		InputStream inputStream = null;
		try {

		    // A path without a URL scheme is decoded as a file. Failures return null, and
		    // cacheBitmap turns null into the default image.
		    URL myFileUrl = new URL(sourceUrl);

		    inputStream = (InputStream) myFileUrl.getContent();

		    bitmap = BitmapFactory.decodeStream(inputStream, null, options);

		} catch(MalformedURLException e) {

		    bitmap = BitmapFactory.decodeFile(sourceUrl, options);

		} catch(IOException e) {

		    e.printStackTrace();

		    bitmap = null;
		} finally {
		    ImageDownLoader.closeQuietly(inputStream);
		}
		return bitmap;		
	}
	
	/**
	 * Returns true only for a LOADED holder whose soft reference still holds a bitmap.
	 */
	private boolean loadCachedPhoto(ImageView imageView, String full_url) {
		FileBitmapHolder holder = (FileBitmapHolder) mBitmapCache.get(full_url);
		if (holder == null) {
			holder = new FileBitmapHolder();
			mBitmapCache.put(full_url, holder);
		} else if (holder.state == FileBitmapHolder.LOADED) {
			Bitmap bitmap = (Bitmap) holder.bitmapRef.get();
			if (bitmap != null) {
				if (needAlpha)
					imageView.setImageDrawable(BitmapGray
							.getPhotoDrawable(mContext, bitmap));
				else
					imageView.setImageBitmap(bitmap);
				return true;
			}
		}
		imageView.setImageResource(mDefaultResourceId);
		// A new holder, a collected bitmap or a holder still LOADING all become NEEDED, so the
		// next worker pass fetches them.
		holder.state = FileBitmapHolder.NEEDED;
		return false;
	}
	  
	
	 /**
	  * Runs on the worker thread and refills both reused lists. Iterating the concurrent map's
	  * values does not fail while the main thread changes it.
	  */
	 final void obtainPhotoIdsToLoad(ArrayList photo_urls,ArrayList photo_ids_res)
	  {
	  	photo_urls.clear();
	  	photo_ids_res.clear();
	  	
	    Collection<String> values = mPendingRequests.values();
	    for (String full_url : values) {
	      FileBitmapHolder holder = (FileBitmapHolder)mBitmapCache.get(full_url);
	      // Marking LOADING takes each URL once: if two views wait on one URL, the second sees
	      // LOADING and is skipped.
	      if ((holder != null) && (holder.state == FileBitmapHolder.NEEDED)) {
	        holder.state = FileBitmapHolder.LOADING;
	        photo_urls.add(full_url);
	        photo_ids_res.add(full_url.toString());
	      }
	    }
	  }
	  
	 /**
	  * Removes views now shown through the iterator, which the concurrent map allows.
	  */
	 private void processLoadedImages()
	  {
	    Iterator<ImageView> iterator = ((AbstractMap) mPendingRequests).keySet().iterator();
	    while (iterator.hasNext()) {
	      ImageView imageView = iterator.next();
	      String url = (String)mPendingRequests.get(imageView);
	      boolean loaded = loadCachedPhoto(imageView, url);
	      if (loaded) {
	        iterator.remove();
	      }
	    }
	
	    // Views left over, such as ones whose holder was evicted, start another loading round.
	    if (!mPendingRequests.isEmpty()) {
	      requestLoading();
	    }
	  }
	 
	  /**
	   * The flag makes repeated calls post a single message until handleMessage clears it.
	   */
	  private void requestLoading()
	  {
	    if (!loadingRequested) {
	      loadingRequested = true;
	      mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
	    }
	  }
	  
	  /**
	   * Leaves the worker thread running.
	   */
	  public void clear()
	  {
		  mPendingRequests.clear();
		  mBitmapCache.evictAll();
	  }
	  
	  /**
	   * Returns null for an unknown URL, an unfilled holder or a collected bitmap. For a failed
	   * URL it returns the default image's bitmap.
	   */
	  public Bitmap getBitmap(String url)
	  {
		  Bitmap bitmap = null;
		  if (url != null)
		  {
			  	FileBitmapHolder holder = (FileBitmapHolder) mBitmapCache.get(url);
			  	if ((holder != null)&&(holder.bitmapRef!=null))
			  	{
			  		bitmap = (Bitmap)holder.bitmapRef.get();
			  	}
		  }
		
		  return bitmap;
	  }

	@Override
	public boolean handleMessage(Message message) {
        boolean handled=true;
        	switch (message.what) {
	        	case MESSAGE_REQUEST_LOADING:
		        	// Cleared first so a later request can post again even when this one is
		        	// skipped for pause.
		        	loadingRequested = false;
		        	if (!mPaused) {
			            if (mLoaderThread == null) {
			            	mLoaderThread = new FileLoaderThread(this,mContext.getContentResolver());
			            	mLoaderThread.start();
			            }
			            mLoaderThread.requestLoading();
		         	}
		       		break;
	        	case MESSAGE_PHOTOS_LOADED:
		        	if (!this.mPaused)
		        		processLoadedImages();
		        	break;
	        	default:
	        		handled=false;
	        		break;
	        	}
        		return handled;
		}
	
	public void loadPhoto(ImageView imageView, String path, boolean alpha) {
		needAlpha = alpha;
		// Dropping the request stops a late result from overwriting a reused view.
		if (path == null){
			imageView.setImageResource(mDefaultResourceId);
			mPendingRequests.remove(imageView);
		}else {
			boolean stopLoad = loadCachedPhoto(imageView, path);
			if (stopLoad) {
				mPendingRequests.remove(imageView);
			} else {
				// Replaces any earlier URL for this view.
				mPendingRequests.put(imageView, path);
				if (!mPaused) {
					requestLoading();
				}
			}
		}
	}
	 public void pause()
	  {
		  mPaused = true;
	  }
	  
	  /**
	   * Rebinds pending views at once and requests loading for the rest.
	   */
	  public void resume()
	  {
		  mPaused = false;
	      processLoadedImages();
	  }
	  
	  /**
	   * Quits the worker so the next request starts a fresh one. The loader stays paused until
	   * resume.
	   */
	  public void stop()
	  {
	    pause();
	    if (mLoaderThread != null) {
	      mLoaderThread.quit();
	      mLoaderThread = null;
	    }
	    mPendingRequests.clear();
	    mBitmapCache.evictAll();
	  }
}
