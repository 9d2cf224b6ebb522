/*
 * Wraps a Dialog holding a text line and two buttons, and reports the chosen button by sending a
 * copy of the matching caller-supplied Message to the caller's Handler. The constructor builds the
 * whole dialog, stretches its window to full width and makes it not cancelable, then wires both
 * buttons. Callers then set the texts and call show. Each button dismisses the dialog before
 * sending, and a null handler or message means the click only closes it.
 */
package com.vallelin.lianzi.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.utils.Log;

/**
 * 一条tip
 */
public class RoamNetworkTip {
	Dialog mDialog;
	private Button btn_ok,btn_nag;
	Handler mHandler = null;
	Message mMsgOk = null;
	Message mMsgNag = null;
	private TextView mMainTextView = null;
	protected static final String TAG = "RoamNetworkTip";

	/**
	 * @param targetContext 
	 * @param handler
	 * @param msgOk 确定信息
	 * @param msgCancel 取消信息
	 */
	public RoamNetworkTip(Context targetContext, Handler handler, Message msgOk,
			Message msgCancel) {
		mDialog = new Dialog(targetContext, R.style.FullHeightDialog);
		 Window dialogWindow = mDialog.getWindow();
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	     dialogWindow.setAttributes(lp);
	     dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	     //宽度铺满，高度自适应
	     dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(R.layout.roamnetworktip);
		mMainTextView = (TextView)mDialog.findViewById(R.id.tv_ip);
		 
		WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
		mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 背景变暗
		mDialog.getWindow().setAttributes(p);// 设置生效
		this.mMsgOk = msgOk;
		this.mMsgNag = msgCancel;
		this.setCallback(handler);
		btn_ok = (Button)mDialog.findViewById(R.id.btn_ok);
		btn_nag = (Button)mDialog.findViewById(R.id.btn_nag);
		
		//点击其他区域后该dialog不会被取消
		this.setCancleOnClickOtherZone(false);
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				CommonUtil.perhibitMultiClickOfView(v);
				try {
					
					// A Message instance can be enqueued only once, so a copy is sent on each click.
					mDialog.dismiss();
					// The dismiss comes first, so the dialog closes even when nothing is sent.
					if (mHandler != null && mMsgOk != null)
						mHandler.sendMessage(Message.obtain(mMsgOk));
				} catch (Exception e) {
					// Any failure is only logged; the dialog may already be dismissed at this
					// point.
					Log.e(TAG, "Ex:" + e.getMessage());
				} 
			}
		});
		
		btn_nag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				CommonUtil.perhibitMultiClickOfView(v);
				try {
					
					// Same sequence as the OK button, using the cancel template message.
					mDialog.dismiss();
					if (mHandler != null && mMsgNag != null)
						mHandler.sendMessage(Message.obtain(mMsgNag));
				} catch (Exception e) {
					Log.e(TAG, "Ex:" + e.getMessage());
				} 
			}
		});
	}
	private void setCallback(Handler handler) {
		this.mHandler = handler;
	}
	/**
	 * Only a showing dialog is dismissed, so repeated calls do nothing.
	 */
	public void hide() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
	}
	/**
	 * setCancelable also covers the back key, so with false the buttons and hide are the only ways
	 * to close the dialog.
	 */
	public void setCancleOnClickOtherZone(boolean flag) {
		if(mDialog != null)mDialog.setCancelable(flag);;
	}
	/**
	 * These label setters can be called before or after show.
	 */
	public void setNagtiveText(String text) {
		if(btn_nag != null){
			btn_nag.setText(text);
		}
	}
	public void setOKText(String text) {
		if(btn_ok != null){
			btn_ok.setText(text);
		}
	}
	public void setText(String text){
		if(mMainTextView != null){
			mMainTextView.setText(text);
		}
	}
	/**
	 * A second call while the dialog is visible has no effect.
	 */
	public void show() {
		if(! mDialog.isShowing()){
			mDialog.show();
		}		
	}
}
