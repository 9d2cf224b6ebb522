/*
 * Drives GuideActivity through a first launch and then a repeat launch under Robolectric, with
 * WebStandIn started before the test and stopped after it so that the app's settings point at it.
 * The single test covers several steps in order. It checks the disclaimer popup and how it locks
 * paging, the stored run version and splash data, and the intent the start control sends to
 * LoginActivity. It then builds a second GuideActivity to check that the activity finishes at
 * once.
 */
package com.vallelin.lianzi;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.view.ScrollLayout;
import com.vallelin.login.LoginActivity;
import com.vallelin.login.Waits;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first launch shows the disclaimer (paging locked until it is acknowledged) and the guide
 * pages, records the version and fetches the splash activity; "Start" opens the login screen, and
 * a second launch of the same version goes there at once.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void firstLaunchThenStraightToLogin() throws Exception {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Advancing the main looper's clock by 600 ms lets delayed work posted during setup run,
		// and only after that is the disclaimer popup expected to be showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		PopupWindow duty = guide.dutyWindow;
		assertTrue(duty.isShowing());
		ScrollLayout pages = (ScrollLayout) guide.findViewById(R.id.guide_scroll_layout);
		// The second dot of the indicator row serves as the page marker: it reads as enabled while
		// the first page is current and as disabled once the second page is current.
		View secondDot = ((ViewGroup) guide.findViewById(R.id.guide_point_layout)).getChildAt(1);
		swipe(pages);
		// While the popup is up, the swipe must leave the second dot enabled, so the page has not
		// moved.
		assertTrue("paging is locked under the disclaimer", secondDot.isEnabled());
		duty.getContentView().findViewById(R.id.know_duty_button).performClick();
		assertFalse(duty.isShowing());
		swipe(pages);
		assertFalse("the second page is current", secondDot.isEnabled());

		// The version is read straight from the loginPreference file; 0 is the default when the
		// key is missing, so a 1 shows that the first launch wrote it.
		assertEquals(1, guide.getSharedPreferences("loginPreference", Context.MODE_PRIVATE).getInt("last_run_version", 0));
		PreferencesUtil prefs = PreferencesUtil.getInstance(guide);
		// The splash URL is stored by a background fetch, so Waits.until polls until the key is
		// set instead of reading it at once.
		assertTrue(Waits.until(() -> prefs.getString("KEY_CURRENT_IMG_URL") != null));
		assertTrue(prefs.getString("KEY_CURRENT_IMG_URL").endsWith("/uploads/products/activity/splash.png"));
		assertEquals(20150601L, prefs.getLong("KEY_CURRENT_IMG_SERVER_VERSION"));

		// The start control is taken to be the last child of the last page.
		ViewGroup lastPage = (ViewGroup) pages.getChildAt(pages.getChildCount() - 1);
		lastPage.getChildAt(lastPage.getChildCount() - 1).performClick();
		Intent toLogin = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("guide", toLogin.getStringExtra("loginType"));

		// The same version is already stored, so the new GuideActivity finishes during setup,
		// starts LoginActivity and never creates the disclaimer popup.
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertNull("the disclaimer was acknowledged", again.dutyWindow);
	}

	/** A finger drawn from right to left across the pages. */
	private static void swipe(View view) {
		long now = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Points at 90%, 50% and 10% of the width make a right-to-left drag along the vertical
		// middle; for a 480-pixel-wide view, x goes 432, 240, 48.
		float[] xs = { view.getWidth() * 0.9f, view.getWidth() * 0.5f, view.getWidth() * 0.1f };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			// All events share the down time `now`, and event times step by 10 ms. Each event is
			// recycled after dispatch.
			MotionEvent event = MotionEvent.obtain(now, now + 10 * i, actions[i], xs[i], y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
