/*
 * Shows and hides the activity's progress dialog for the MSG_PROGRESS_SHOW and MSG_PROGRESS_HIDE
 * codes, keeping at most one dialog in activity.progressBar. Any exception is logged rather than
 * thrown.
 */
package com.vallelin.lianzi;

import android.os.Handler;
import android.os.Message;

import com.vallelin.lianzi.view.ProgressDialogBar;
import com.vallelin.utils.Log;

class AccountSafeHandler extends Handler {

	final AccountSafeActivity activity;
	
	AccountSafeHandler(AccountSafeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case AccountSafeActivity.MSG_PROGRESS_SHOW: {
				if (null == activity.progressBar) {
					activity.progressBar = ProgressDialogBar.createDialog(activity);
					activity.progressBar.show();
				}
				break;
			}
			case AccountSafeActivity.MSG_PROGRESS_HIDE: {
				// Drops a still-pending show request, so it cannot reopen the dialog after this
				// hide.
				this.removeMessages(AccountSafeActivity.MSG_PROGRESS_SHOW);
				if (activity.progressBar != null && activity.progressBar.isShowing()) {
					activity.progressBar.dismiss();
					// Clearing the field lets the next show create a fresh dialog.
					activity.progressBar = null;
				}
				break;
			}
			default:
				break;
			}

		} catch (Exception ex) {
			Log.e("Exception", "Exception ex:" + ex.getMessage());
		}
	}
}
