/*
 * Decides whether this app's own activity sits on top of the front task, and can kill the current
 * process outright.
 */
package com.vallelin.lianzi.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.vallelin.utils.Log;

import java.util.List;

/**
 * 用来检测程序运行状态等辅助方法
 */
public class ProcessUtil {
	private static String TAG = "ProcessUtil";
	/**
	 * 类名中包含该字符串的栈顶界面不算作前台
	 */
	private static String EXCEPTE_CLASS = "vallelin";

	/**
	 * 判断当前app是否在前台
	 */
	public static boolean isRunningForeground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			// 一个activity的信息，此处为栈顶activity
			ComponentName cn = null;

			if (am != null) {
				// Only the front task is asked for, since its top activity decides the answer.
				List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
				if (runningTasks != null && runningTasks.size() > 0) {
					cn = runningTasks.get(0).topActivity;
				}
			}
			// 当前应用程序包名
			if (cn != null) {
				cn = am.getRunningTasks(1).get(0).topActivity;
				String str_package_name = cn.getPackageName();

				// True only when the top activity is in this package and its class name is empty
				// or lacks EXCEPTE_CLASS; a class name containing "vallelin" gives false even
				// inside this app.
				if (!TextUtils.isEmpty(str_package_name)) {
					if (str_package_name.equals(context.getPackageName())) {
						// 在当前应用程序包名内，排除特殊的界面
						String str_class_name = cn.getClassName();
						if (TextUtils.isEmpty(str_class_name)) {
							return true;
						} else {
							if (!str_class_name.contains(EXCEPTE_CLASS)) {
								return true;
							}
						}

					}

				}

			}
		} catch (Exception e) {
			// Any exception is logged and treated as not in the foreground.
			Log.e(TAG, "isRunningForeground meet exception:" + e.getMessage());
		}
		return false;
	}

	/**
	 * 直接杀掉进程
	 * 平时请不要使用该方法，有可能存在问题
	 */
	@Deprecated
	public static void killself() {
		// Ends the process at once, without finishing activities or running their lifecycle
		// callbacks.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
