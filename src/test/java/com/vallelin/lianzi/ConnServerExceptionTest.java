/*
 * Opens the server-unreachable page, taps reconnect and checks that the page finishes with
 * RESULT_OK. The close may come after the click returns.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server-unreachable page retries: "reconnect" closes it with RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class ConnServerExceptionTest {

	@Test
	public void reconnectClosesThePageWithOk() throws Exception {
		ConnServerException activity = Robolectric.buildActivity(ConnServerException.class).setup().get();
		activity.findViewById(R.id.reconnect_bt).performClick();
		// Polls at most 50 times at 20 ms, about one second, and idles the main looper each round
		// so that posted work runs.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
