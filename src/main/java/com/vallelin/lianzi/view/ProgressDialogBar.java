/*
 * A dialog that shows a progress message, built either through createDialog with a custom style
 * and layout or through the plain constructors. With disMissBackKey(true) the back key just closes
 * it. Otherwise a first back press shows a toast, and a second press within 2 seconds dismisses
 * the dialog and kills the app process.
 */
package com.vallelin.lianzi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.vallelin.lianzi.R;
import com.vallelin.login.core.ToastUtil;

public class ProgressDialogBar extends Dialog {

	private long exitTime = 0;
	/** Set by disMissBackKey: the back key then only closes this dialog. */
	private boolean dismissOnBack = false;

	public ProgressDialogBar(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Holds the dialog most recently built by createDialog; setTitile returns this shared instance
	 * rather than the one it was called on.
	 */
	public static ProgressDialogBar progressDialogBar = null;
	
	public static ProgressDialogBar createDialog(Context context) {
		progressDialogBar = new ProgressDialogBar(context, R.style.CustomProgressDialog);
		progressDialogBar.setContentView(R.layout.custom_progress_dialog);
		// Not cancelable, so the back key is handled only by onKeyDown.
		progressDialogBar.setCancelable(false);
		
		return progressDialogBar;
	}
	
	public ProgressDialogBar setTitile(String strTitle) {
		return progressDialogBar;
	}
	  
	public void setProgressMsg(String message) {
		// Does nothing when the content has no such view, e.g. when no layout was set.
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_progress_msg);
		if (tvMsg != null) {
			tvMsg.setText(message);
		}
	}

	public ProgressDialogBar(Context context) {
		super(context);
	}

	/** Shows the message, laying out the dialog first when it was built without createDialog. */
	public void setText01(String message) {
		if (findViewById(R.id.id_tv_progress_msg) == null) {
			setContentView(R.layout.custom_progress_dialog);
		}
		((TextView) findViewById(R.id.id_tv_progress_msg)).setText(message);
	}

	public void disMissBackKey(boolean dismissOnBack) {
		this.dismissOnBack = dismissOnBack;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && dismissOnBack) {
			dismiss();
			return true;
		}
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// exitTime starts at 0, so the first press always toasts; a press at t sets exitTime
			// to t, and a second press at t+1500 exits, while one at t+2500 only toasts again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {	
				String sQuit = "再按一次退出程序";
				ToastUtil.showToast(getContext(), sQuit, Toast.LENGTH_SHORT);			
				exitTime = System.currentTimeMillis();
			} else {
				dismiss();
				cancel();
				// Ends the whole app process, not just this dialog.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
