/*
 * Turns the result codes that UpdatePasswordTask posts into toasts, on the thread whose looper
 * this handler was created with. On success it also returns to MainActivity after a delay.
 */
package com.vallelin.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.vallelin.lianzi.MainActivity;
import com.vallelin.login.core.ToastUtil;

class UpdatePasswordHandler extends Handler {
	final InputPasswordActivity activity;
	UpdatePasswordHandler(InputPasswordActivity ac) {
		activity = ac;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // update succeeded
			ToastUtil.showToast(activity, R.string.update_password_success_text, Toast.LENGTH_LONG);
			// The two-second wait runs on its own thread so the handler is not blocked while the
			// toast shows. After the wait, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
			// which clears the activities above an existing MainActivity, and this activity
			// finishes.
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						Intent intent = new Intent();
						intent.setClass(activity, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("loginType", "\u4fee\u6539\u5bc6\u7801");
						activity.startActivity(intent);
						activity.finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				}
			}).start();
			break;
		case 2: // server rejected the update
			ToastUtil.showToast(activity, R.string.update_password_failed_text, Toast.LENGTH_LONG);
			break;
		case 3: // request failed with an exception
			ToastUtil.showToast(activity, R.string.update_password_error_text, Toast.LENGTH_LONG);
			break;
		default:
			break;
		}

	}
}
