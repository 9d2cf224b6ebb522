/*
 * Finishes ConnServerException with RESULT_OK and an empty Intent when it receives message code 1;
 * every message, code 1 included, then goes to the default handleMessage.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ConnServerExceptionHandler extends Handler {

	final ConnServerException activity;
	
	ConnServerExceptionHandler(ConnServerException activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		System.out.println("执行子线程3msg.what = " + msg.what);
		switch (msg.what) {
		case 1: {
			System.out.println("执行子线程4msg.what = " + msg.what);
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		}
		
		}
	
		super.handleMessage(msg);
	}
}
