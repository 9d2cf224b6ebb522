/*
 * Process-wide wrapper around afinal's FinalBitmap that loads images from URLs into views. init
 * must run before loadImage, which otherwise does nothing. Repeat init calls keep the first
 * configuration.
 */
package com.vallelin.lianzi.video.cache;

import android.content.Context;
import android.view.View;

import net.tsz.afinal.FinalBitmap;

public class ImageLoadCacheUtil {

    private FinalBitmap mBM = null;
    private static ImageLoadCacheUtil instance = null;
    public static ImageLoadCacheUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoadCacheUtil();
        }

        return instance;
    }

    public void init(Context context) {
        if (mBM == null) {
            mBM = FinalBitmap.create(context);
            // Downloaded images are cached in the app's internal cache directory and fetched by
            // three loader threads.
            mBM.configDiskCachePath(context.getCacheDir().getAbsolutePath());
            mBM.configBitmapLoadThreadSize(3);

        }
    }

    public void loadImage(View view, String url) {
        if (mBM != null) {
            mBM.display(view, url);
        }
    }
}
