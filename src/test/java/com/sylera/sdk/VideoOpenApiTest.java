/*
 * Activates the app with APP.init against a WebStandIn server, then asks for a video's address
 * through Video.getVideoAddress. The server records the activation's machine_id, answers id "1001"
 * with a title, and answers "404" with an error. After FTPComm.a stores another "secret", the same
 * request is refused as "bad sign".
 */
package com.sylera.sdk;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;

/** The app activates itself with the video open API, then gets a video's address. */
@RunWith(RobolectricTestRunner.class)
public class VideoOpenApiTest {
	private WebStandIn web;

	@Before
	public void start() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
	}

	@After
	public void stop() {
		web.stop();
	}

	@Test
	public void activationThenSignedVideoAddress() throws Exception {
		Context context = RuntimeEnvironment.getApplication();

		JSONObject activation = APP.init(context, "YOUR_APP_ID", "YOUR_APP_KEY");
		assertEquals("activated", activation.getString("result"));
		// The machine_id the server recorded equals FTPComm.b for the same context.
		assertEquals(FTPComm.b(context), web.activations.get(0).getString("machine_id"));

		JSONObject video = Video.getVideoAddress(context, "1001");
		assertEquals("Stand-in video", video.getString("title"));
		// An unknown id comes back as an "err" field in the reply, not as a thrown exception.
		assertEquals("no such video", Video.getVideoAddress(context, "404").getString("err"));

		// with another secret the signature no longer matches
		FTPComm.a("appInfo", context, "secret", "other");
		// The request that succeeded above is now rejected.
		assertEquals("bad sign", Video.getVideoAddress(context, "1001").getString("err"));
	}
}
