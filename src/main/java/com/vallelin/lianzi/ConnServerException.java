/*
 * Full-screen page shown when the server cannot be reached. Reconnect starts a thread that posts
 * message 1 to ConnServerExceptionHandler, which sets RESULT_OK and finishes this activity. The
 * back key calls SysApplication's exit() before the default back handling runs.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.CommonUtil;

/****
 * 与服务器连接异常页面
 */
public class ConnServerException extends Activity {
	/**
	 * The no-argument Handler binds to the thread that builds the activity, the main thread, so
	 * the finish it triggers runs there rather than on the worker thread.
	 */
	Handler myHandler = new ConnServerExceptionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_server_exception);
		
		SysApplication.getInstance().addActivity(this);
		System.out.println("执行子线程5");
		findViewById(R.id.reconnect_bt).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				//禁止多次点击
				CommonUtil.perhibitMultiClickOfView(view);
				
				System.out.println("执行子线程6");
				Thread thread = new Thread() {
					public void run() {

						Message msg = new Message();
						// Code 1 is the only one the handler acts on.
						msg.what = 1;
						System.out.println("执行子线程1msg.what = " + msg.what);
						myHandler.sendMessage(msg);
						System.out.println("执行子线程2msg.what = " + msg.what);
						super.run();

					};
				};
				thread.start();
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls exit() on the application first, then the key still passes on to the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			SysApplication.getInstance().exit();
		}
		return super.onKeyDown(keyCode, event);
	}
}
