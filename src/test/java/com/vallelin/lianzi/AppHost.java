package com.vallelin.lianzi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.MainService;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What Robolectric, the app's host here, does not do as a phone does. */
public final class AppHost {

	/** The MainServices the running test created. */
	private static final List<MainService> services = new ArrayList<MainService>();

	/**
	 * Robolectric does not create a bound service: this creates MainService and hands its binder to
	 * every bindService of it.
	 */
	public static MainService bindMainService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, MainService.class);
		MainService service = Robolectric.buildService(MainService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class), service.onBind(intent));
		services.add(service);
		return service;
	}

	/**
	 * The rule of every test that binds MainService: at the test's end each MainService it created
	 * is destroyed (its device link closed, its media server stopped) and its disconnect waited
	 * for. The device layer's connectors live as long as the process (the whole test run): a link
	 * left open would go on checking a stopped stand-in and report to the next test's screens.
	 */
	public static TestRule services() {
		return new ExternalResource() {
			@Override
			protected void after() {
				release();
			}
		};
	}

	/** Destroys the MainServices this test created once their connects end; waits for the disconnects. */
	public static void release() {
		try {
			settle();
			for (MainService service : services) {
				TVAdaptation adaptation = ((MainServiceBinder) service.onBind(null)).getTVOperation();
				for (int i = 0; i < 250 && adaptation.isConnecting(); i++) {
					Thread.sleep(20);
				}
				service.onDestroy();
			}
			services.clear();
			settle();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Waits for the app's device connects and disconnects that run in the background: the connect
	 * screen's ConnectDeviceThread and TVAdaptation's disconnect thread.
	 */
	public static void settle() throws InterruptedException {
		for (Thread thread : deviceThreads()) {
			thread.join(10000);
		}
	}

	/** True when no device connect or disconnect of the app runs in the background. */
	public static boolean settled() {
		return deviceThreads().isEmpty();
	}

	private static List<Thread> deviceThreads() {
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ConnectDeviceThread || thread.getClass().getName().startsWith(TVAdaptation.class.getName() + "$")) {
				threads.add(thread);
			}
		}
		return threads;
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
