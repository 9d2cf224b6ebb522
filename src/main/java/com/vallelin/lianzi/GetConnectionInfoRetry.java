/*
 * A TimerTask that, once started, queries the dongle's connection info up to mRetryTimes times,
 * sleeping mDelay ms after each, and then posts message 11, the activity's error tip, unless it
 * was cancelled or the tip is already shown. cancel() also sets a volatile flag, so a loop already
 * running stops at its next check.
 */
package com.vallelin.lianzi;

import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.utils.Log;

import java.util.TimerTask;

class GetConnectionInfoRetry extends TimerTask {
    int                    mDelay  = 5 * 1000;
    int                    mRetryTimes = 2;
    final CopyDongleConfigActivity activity;
    private volatile boolean mCancelled;

    public GetConnectionInfoRetry(CopyDongleConfigActivity activity, int delayTime , int retryTime) {
        this.activity = activity;
        mDelay = delayTime;
        mRetryTimes = retryTime;
    }
    
    @Override
    public boolean cancel() {
        mCancelled = true;
        return super.cancel();
    }

    @Override
    public void run() {
        // Post-decrement: a retry count of 3 gives 3 queries.
        while (!mCancelled && mRetryTimes-- > 0) {
            Log.i(CopyDongleConfigActivity.TAG,"retryToGetConnectionInfo,retryTime:" + mRetryTimes);
            activity.mTvAdaptation.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_CONNECTINFO);
            try {
                Thread.sleep(mDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        if (!mCancelled && !activity.isErrorTip) {
            // error tip message
            CopyDongleConfigActivity.mHandler.sendEmptyMessage(11);
        }
    }
}
