package com.vallelin.lianzi.adaptation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The application: keeps the open activities so that the app can close them together, and the
 * application context for classes that have none.
 */
public class SysApplication extends Application {

	private static SysApplication instance;
	private final List<Activity> activities = new LinkedList<Activity>();
	private Context appContext;

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context context) {
		appContext = context;
	}

	public void addActivity(Activity activity) {
		activities.remove(activity);
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/** Closes every open activity: the app quits. */
	public void exit() {
		finish();
	}

	public void exitDongleMonitor() {
		finish("DongleMonitor");
	}

	public void exitVideoPlayer() {
		finish("VideoPlayerActivity");
	}

	/** Closes the screens of the password flows (change and reset). */
	public void finishUpdatePass() {
		finish("UpdatePwdActivity", "InputMobileActivity", "InputVerifyCodeActivity", "InputPasswordActivity");
	}

	/** Finishes the open activities whose class has one of the names, or all when none is given. */
	private void finish(String... names) {
		for (Activity activity : new LinkedList<Activity>(activities)) {
			boolean match = names.length == 0;
			for (String name : names) {
				match |= activity.getClass().getSimpleName().equals(name);
			}
			if (match) {
				activities.remove(activity);
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}
}
