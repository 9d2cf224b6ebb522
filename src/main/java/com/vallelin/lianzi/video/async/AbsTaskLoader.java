/*
 * Base loader that delivers a result at most once per instance. bShouldRelease starts true, and
 * deliverResult clears it on the first delivery made while started. After that, onStartLoading no
 * longer forces a load and later results are dropped.
 */
package com.vallelin.lianzi.video.async;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.vallelin.utils.Log;

public abstract class AbsTaskLoader extends AsyncTaskLoader {

    private boolean bShouldRelease = false;

    public AbsTaskLoader(Context context) {
        super(context);
        bShouldRelease = true;
    }

    @Override
    public void deliverResult(Object data) {
        Log.i("", "Loader deliverResult ");
        // A result arriving while stopped is discarded without clearing the flag, so the next
        // start loads again.
        if (isStarted()) {
            if (bShouldRelease) {
                bShouldRelease = false;
                super.deliverResult(data);
            }
        }
    }

    @Override
    public void onCanceled(Object data) {
        Log.i("", "loader onCanceled ");
        super.onCanceled(data);
    }

    @Override
    protected void onReset() {
        Log.i("", "loader onReset ");
        super.onReset();
        onStopLoading();
    }

    @Override
    protected void onStartLoading() {
        Log.i("", "loader onStartLoading ");
        if (bShouldRelease) forceLoad();
    }

    @Override
    protected void onStopLoading() {
        Log.i("", "loader onStopLoading ");
        cancelLoad();
    }
}
