/*
 * Connects the activity's TV adaptation to a dongle found by the device search, off the UI thread
 * with a 2000 ms timeout, then acts on the result code on the UI thread: 0 clears isFindDeivce,
 * and 1 or 2 posts message 11, which the activity shows as its error tip.
 */
package com.vallelin.lianzi;

import android.os.AsyncTask;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.utils.Log;

class ConnectDongleAsynTask extends AsyncTask<Void, Integer, Integer> {
	private MaxDevice              mDev = null;
	final CopyDongleConfigActivity activity;

	public ConnectDongleAsynTask(CopyDongleConfigActivity activity , MaxDevice dev) {
		this.activity = activity;
		this.mDev = dev;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Starts at 1, so a device whose name does not mark it as a dongle is handled like a
		// failed connect.
		int result = 1;
		if (AdaptateUtils.isDongleDevice(mDev.getName())) {
			result = activity.mTvAdaptation.connecte(mDev, 2 * 1000);
		}

		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		Log.i("CopyDongleConfig.ConnectDongleAsynTask.onPostExecute", "result:" + result);
		switch (result) {
			case 0:
				activity.isFindDeivce = false;
				break;
			case 1:
			case 2:
				// error tip message
				CopyDongleConfigActivity.mHandler.sendEmptyMessage(11);
				break;

		}
	}
}
