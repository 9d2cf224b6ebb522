/*
 * Starts the version check once per process. The check is posted to the main looper, so
 * UpdateCheck.execute() runs on the UI thread no matter which thread calls upgrade.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/*
 * 软件升级工具内容
 */
public class UpgradeApkUtil {

	/**
	 * Static guard shared by all calls; it is set on the first run and never reset here, so later
	 * upgrade calls do nothing.
	 */
	static boolean msbJumped = false;
	
	/**
	 * 
	 * 升级软件
	 * @param conext  申请升级的上下文
	 * @param listerner 
	 */
	public static void upgrade(final Context conext,final UpdateCheck.updateListerner listerner) { 
		
        // 检测服务器端最新软件版本号，有新版本时弹出提示框，提示升级
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
						if(!msbJumped){
							msbJumped=true;
							UpdateCheck updateCheck = new UpdateCheck(conext);
							// Tips are turned off, so this check never shows the "no update" or
							// "check failed" toast.
							updateCheck.setShowtips(false);
							updateCheck.setUpdateListerner(listerner);
							
							
							
							updateCheck.execute();

						}
				}
		});

	}

}
