/*
 * Builds a dialog from a caller-supplied layout and reports button taps by sending Messages to the
 * caller's Handler. The layout must contain a LinearLayout with id bt_ok as the OK target. It may
 * contain b1, b2 and text, and the setters touch only those that were found. The dialog starts
 * non-cancelable and is dismissed before any message is sent.
 */
package com.vallelin.lianzi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.utils.Log;

public class SingleButtonTips {

	protected static final String TAG = "SingleButtonTips";

	private LinearLayout mllBtnok = null;
	Handler mHandler = null;
	Message mMsgOk = null;
	Message mMsgNag = null;
	
	private TextView mMainTextView = null;	

	Dialog mDialog;/* 自定义Dialog */
	
	private TextView btn_ok;
	private Button btn_nag;

	public SingleButtonTips(Context context, Handler handler, Message msgOk,
			Message msgNag, int resid) {

		mDialog = new Dialog(context, R.style.Theme_transparent);

		/* Window属性 */
		Window window = mDialog.getWindow();
		LayoutParams params = window.getAttributes();
		window.setAttributes(params);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mDialog.setContentView(resid);
		mMainTextView = (TextView) mDialog.findViewById(R.id.text);
	
		
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		mDialog.getWindow().setAttributes(lp);
		
		mMsgOk = msgOk;
		mMsgNag = msgNag;
		setCallback(handler);

		btn_ok = (TextView) mDialog.findViewById(R.id.b1);
		mllBtnok = (LinearLayout) mDialog.findViewById(R.id.bt_ok);
		// If b2 is absent, or is not a Button so the cast throws, btn_nag stays null and no
		// negative listener is attached.
		try {
			btn_nag = (Button) mDialog.findViewById(R.id.b2);
		} catch (Exception e) {
			Log.e(TAG, "R.id.b2 Ex:" + e.getMessage());
		}


		/* 点击Dialog外部不消失 */
		setCancleOnClickOtherZone(false);
		
		// The click target is the bt_ok container, not b1. A copy made with Message.obtain is
		// sent, so the caller's msgOk is never queued itself and can serve later taps.
		mllBtnok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				try {
					mDialog.dismiss();
					if (mHandler != null && mMsgOk != null) {
						mHandler.sendMessage(Message.obtain(mMsgOk));
					}
				} catch (Exception e) {
					Log.e(TAG, "Ex:" + e.getMessage());
				}

			}
		});
		if (btn_nag!=null) {
			btn_nag.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CommonUtil.perhibitMultiClickOfView(v);
					try {
						mDialog.dismiss();
						if (mHandler != null && mMsgNag != null) {
							// Here the caller's msgNag itself is sent, not a copy.
							mHandler.sendMessage(mMsgNag);
						}
					} catch (Exception e) {
						Log.e(TAG, "Ex:" + e.getMessage());
					}

				}
			});
		}
		
	}

	public Dialog getDialog() {
		return mDialog;
	}

	
	private void setCallback(Handler handler) {
		mHandler = handler;
	}

	public void hide() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
		
	/**
	 * Passing false stops both the back key and outside touches from dismissing the dialog.
	 */
	public void setCancleOnClickOtherZone(boolean onclick){
		if (mDialog !=null) {
			mDialog.setCancelable(onclick);
		}
	}
	
	public void setNagtiveText(String t){
		if (btn_nag!=null) {
			btn_nag.setText(t);
		}
	}
	
	public void setOKText(String t){
		if (btn_ok!=null) {
			btn_ok.setText(t);
		}
	}
	
	public void setText(String t){
	
		if (mMainTextView != null) {
			mMainTextView.setText(t);
		}
	}

	public void show() {
		
		// The isShowing check makes repeated calls harmless.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

}
