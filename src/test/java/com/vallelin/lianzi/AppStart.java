package com.vallelin.lianzi;

import com.vallelin.lianzi.receiver.ConnectionChangeReceiver;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.login.UserInfo;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric gives each test a new Application, but the app's classes, loaded once for the whole
 * run, keep their statics, and the device layer's connectors (singletons) keep what an earlier
 * test set going. Before each test (a Robolectric plugin, listed in META-INF/services) this waits
 * for the app's device connects and disconnects still running, and gives the statics that tests'
 * paths read the values a new process starts with, whatever ran before.
 */
public final class AppStart implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		try {
			AppHost.settle();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// The tap guard is lifted by a runnable on the main looper, which a test's end drops.
		ReflectionHelpers.setStaticField(CommonUtil.class, "bCanMultiTap", true);
		ReflectionHelpers.setStaticField(CommonUtil.class, "lastClickTime", 0L);
		HomePageActivity.isDongleConnected = false;
		// Set again by the no-network page when the network returns; a test's hub may open one that never runs.
		ConnectionChangeReceiver.showConnected = true;
		ReflectionHelpers.setStaticField(UserInfo.class, "__instance", null);
	}
}
