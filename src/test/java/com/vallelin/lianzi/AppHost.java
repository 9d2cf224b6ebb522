package com.vallelin.lianzi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.vallelin.lianzi.service.MainService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** What Robolectric, the app's host here, does not do as a phone does. */
public final class AppHost {

	/**
	 * Robolectric does not create a bound service: this creates MainService and hands its binder to
	 * every bindService of it.
	 */
	public static MainService bindMainService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MainService.class);
		MainService service = Robolectric.buildService(MainService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), service.onBind(intent));
		return service;
	}

	/**
	 * An ActivityGroup (MainActivity) starts its child activities through ActivityThread, whose SDK
	 * sandbox check needs a system context Robolectric lacks; phones without the sandbox skip it.
	 */
	public static void allowEmbeddedActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}
}
