/*
 * Two-level image cache shared through a lazily created singleton. The memory LruCache holds
 * bitmaps bounded by total pixel bytes, and the disk LruCache maps up to 300 URLs to file paths. A
 * disk lookup that misses falls back to a file in an external-storage folder named after the URL's
 * last path segment, and registers that file on a hit. clearCache drops both caches for good,
 * after which gets return null and puts are ignored; release only empties them.
 */
package com.vallelin.lianzi.video.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.vallelin.lianzi.video.utils.CommonUtils;
import com.vallelin.lianzi.video.utils.LocalDataUtils;
import com.vallelin.utils.Log;

import java.io.File;

public class CacheHolder {

    private static CacheHolder instance = null;

    public static CacheHolder getInstance(Context context) {
        if (instance == null) {
            // The size is in bytes, matching sizeOf below, and is fixed by the first caller for
            // the life of the process.
            int memSize = CommonUtils.getMaxImageCacheSize(context.getApplicationContext());
            instance = new CacheHolder(memSize, DISK_CACHE_SIZE);
            Log.i("cache", "max mem cache size " + memSize / 1024 + " k");

        }
        return instance;
    }

    public LruCache<String, Bitmap> mMemCache = null;
    public LruCache<String, String> mDiskCache = null;

    public static final int BITMAP_CACHE_CAPACITY = 8 * 1024 * 1024;
    public static final int DISK_CACHE_SIZE = 300;

    private CacheHolder(int memSize, int diskSize) {

        mMemCache = new LruCache<String, Bitmap>(memSize) {

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times rows gives the pixel memory; a 100x50 ARGB_8888 bitmap
                // counts 400 * 50 = 20000.
                return value.getRowBytes() * value.getHeight();
            }

        };

        // With no sizeOf override each entry counts as one, so diskSize is an entry count.
        mDiskCache = new LruCache<String, String>(diskSize);
    }

    private File getCacheDir() {
        File file = null;

        // Without external storage this returns null, which makes newBitmapFile return null and
        // turns disk lookups into misses.
        if (LocalDataUtils.isExtraStorageExists()) {
            file = new File(Environment.getExternalStorageDirectory(), "obbetia/piccache");
            if (!file.exists()) {
                file.mkdirs();
            }

        }
        return file;
    }

    private File newBitmapFile(String url) {
        // A URL ending in "/img/b.jpg" maps to the file name "b.jpg".
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        File file = null;
        File cacheDir = getCacheDir();

        if (cacheDir == null) {
            return file;
        } else {
            file = new File(cacheDir, fileName);
        }

        return file;
    }

    public void clearCache() {
        mDiskCache = null;
        mMemCache = null;
    }

    public Bitmap getDiskCache(String url) {
        synchronized (this) {
            if (mDiskCache == null) {
                return null;
            }
            Bitmap bmp = null;
            String path = mDiskCache.get(url);

            if (path != null) {
                bmp = BitmapFactory.decodeFile(path);
            } else {
                File file = newBitmapFile(url);
                if (file != null && file.exists()) {
                    Log.i("cache", "磁盘缓存命中...");
                    String cachePath = file.getAbsolutePath();
                    mDiskCache.put(url, cachePath);
                    bmp = BitmapFactory.decodeFile(cachePath);
                }

            }
            return bmp;
        }
    }

    public Bitmap getMemCache(String url) {
        return mMemCache == null ? null : mMemCache.get(url);
    }

    public int getMemSize() {
        // Returns the sum of sizeOf values, so the result is in bytes, not an entry count.
        return mMemCache == null ? 0 : mMemCache.size();
    }

    public void putDiskCache(String url, String path) {
        if (mDiskCache != null) {
            mDiskCache.put(url, path);
        }
    }

    public void putMemCache(String url, Bitmap bitmap) {
        if (url == null || bitmap == null || mMemCache == null) {
            return;
        }
        Log.i("cache", "。。。。。添加在内存缓存。。。。。");
        mMemCache.put(url, bitmap);
    }

    public void release() {
        if (mMemCache != null) {
            mMemCache.evictAll();
        }
        if (mDiskCache != null) {
            mDiskCache.evictAll();
        }
    }

}
