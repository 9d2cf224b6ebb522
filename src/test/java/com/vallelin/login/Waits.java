package com.vallelin.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The account tests wait for the app's background requests, running the main looper meanwhile. */
public final class Waits {

	/** Runs the main looper until the condition holds (5 s at most); whether it holds. */
	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** The next activity the screen starts (null after 5 s). */
	public static Intent started(Activity activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for a toast with the text of the string resource; whether it came. */
	public static boolean toast(Activity activity, int text) throws InterruptedException {
		String wanted = activity.getString(text);
		return until(() -> wanted.equals(ShadowToast.getTextOfLatestToast()));
	}
}
