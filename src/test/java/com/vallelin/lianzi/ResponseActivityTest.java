/*
 * Drives ResponseActivity against a local web server started by WebStandIn. Each test types
 * feedback, taps the toolbar's right item, and then checks three things: the feedback the server
 * recorded, the latest toast, and whether the activity is finishing. setUp must run before the
 * activity is built, so that the app's address settings already point at the server. tearDown
 * stops the server after each test.
 */
package com.vallelin.lianzi;

import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback reaches the survey host; a blank text is not sent; a refused one keeps the page. */
@RunWith(RobolectricTestRunner.class)
public class ResponseActivityTest {

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere("tvos.example");
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void feedbackReachesTheSurveyAndBlankIsNotSent() throws Exception {
		ResponseActivity response = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		// Whitespace-only text counts as blank: no tips dialog shows and the server records
		// nothing.
		send(response, "   ");
		assertFalse(response.mTips.isShowing());
		assertTrue(web.hub.feedback.isEmpty());

		send(response, "Pushing to the TV & more, please");
		assertTrue(response.isFinishing());
		assertEquals(response.getString(R.string.response_submit_succ), ShadowToast.getTextOfLatestToast());
		// The recorded feedback must print as exactly this one text in brackets, so the ampersand,
		// comma and spaces arrive unchanged.
		assertEquals("[Pushing to the TV & more, please]", web.hub.feedback.toString());
	}

	@Test
	public void refusedFeedbackKeepsThePage() throws Exception {
		// Every GET to the API path now answers 503, so the submission fails; the failure toast
		// must show and the page must stay open.
		web.route("GET", "/webservices/api.php", request -> WebStandIn.Reply.status(503, "busy"));
		ResponseActivity response = Robolectric.buildActivity(ResponseActivity.class).setup().get();
		send(response, "Hello");
		assertEquals(response.getString(R.string.response_submit_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(response.isFinishing());
	}

	private static void send(ResponseActivity response, String feedback) throws InterruptedException {
		((EditText) response.findViewById(R.id.response_content)).setText(feedback);
		response.findViewById(R.id.tb_right_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Polls while mTips is showing, for up to 250 × 20 ms (about 5 s), idling the main looper
		// each time so work posted to it runs.
		for (int i = 0; i < 250 && response.mTips.isShowing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
