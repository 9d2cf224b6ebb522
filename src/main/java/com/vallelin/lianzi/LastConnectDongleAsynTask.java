/*
 * On a background thread, connects the activity's TV adaptation to the given device with a 2000 ms
 * timeout when its name marks it as a dongle; the result code is only logged, and no result is
 * passed to the UI thread.
 */
package com.vallelin.lianzi;

import android.os.AsyncTask;

import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.utils.Log;

class LastConnectDongleAsynTask extends AsyncTask<Void, Void, Void> {
	private MaxDevice             mDevice;
	final CopyDongleConfigActivity activity;

	public LastConnectDongleAsynTask(CopyDongleConfigActivity activity,MaxDevice dev) {
		this.activity = activity;
		this.mDevice = dev;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (AdaptateUtils.isDongleDevice(mDevice.getName())) {
			int result = activity.mTvAdaptation.connecte(mDevice, 2 * 1000);
			Log.i(CopyDongleConfigActivity.TAG, "LastConnectDongleAsynTask.doInBackground ,mDevice:" + mDevice + ",result:" + result);
		}

		return null;
	}
}
