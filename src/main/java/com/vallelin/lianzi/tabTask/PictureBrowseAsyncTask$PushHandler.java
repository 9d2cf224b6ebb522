package com.vallelin.lianzi.tabTask;

import android.os.Handler;
import android.os.Message;

class PictureBrowseAsyncTask$PushHandler extends Handler {
	public final static int PUSH_FAILED_CHECK = 100;

	final PictureBrowseAsyncTask task;

	PictureBrowseAsyncTask$PushHandler(PictureBrowseAsyncTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A failed push clears the highlighted cell so its progress overlay is hidden.
		case PUSH_FAILED_CHECK:
			if (task.pictureAdapter != null) {
				task.pictureAdapter.setIndex(-1);
			}
			break;
		}
	}
}
