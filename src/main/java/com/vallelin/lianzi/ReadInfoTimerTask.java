package com.vallelin.lianzi;

import com.vallelin.utils.Log;

import java.util.TimerTask;

/**
 * Reports a read-info timeout as an error tip unless the last search is running.
 */
class ReadInfoTimerTask extends TimerTask {
    private String         mName;
    final CopyDongleConfigActivity activity;

    public ReadInfoTimerTask(CopyDongleConfigActivity activity,String name) {
        this.activity = activity;
        mName = name;
    }

    @Override
    public void run() {
        // Skipped while the last search runs, since that phase reports its own failure through
        // lastSearchLis.end. 11 is the activity's MESSAGE_ERROR_TIP.
        if (!activity.isLastSearched) {
            Log.i(CopyDongleConfigActivity.TAG, " read info out time,currentThread。ID：" + Thread.currentThread().getId() + " ,by name:" + mName);
            // error tip message
            CopyDongleConfigActivity.mHandler.sendEmptyMessage(11);
        }
    }
}
