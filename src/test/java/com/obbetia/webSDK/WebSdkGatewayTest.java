/*
 * Sends web SDK calls built by WebComplexFactory for the tvos entry point to a WebStandIn gateway
 * and checks the decoded replies. The @Before step starts the server, points the tvos settings at
 * it, registers app "app-1" with key "key-1" and sets the session, and @After stops it. The EPG
 * test lists a category's channels and shows one by id. The user test obtains a captcha,
 * registers, then makes signed getUserInfo calls whose encrypted replies are decoded.
 */
package com.obbetia.webSDK;

import com.obbetia.webSDK.factory.WebComplexFactory;
import com.obbetia.webSDK.utils.EntryPointEnum;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Resource;
import com.obbetia.webSDK.webservice.user.SkyUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Web SDK calls reach the gateway stand-in and their replies are decoded, signed calls too. */
@RunWith(RobolectricTestRunner.class)
public class WebSdkGatewayTest {
	private WebStandIn web;

	@Before
	public void start() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere(EntryPointEnum.tvos.entryPoint());
		// The gateway checks signed calls against this app key.
		web.sdkApps.put("app-1", "key-1");
		RestClient.setSession("session-1");
	}

	@After
	public void stop() {
		web.stop();
	}

	@Test
	public void epgListOfACategoryIsDecodedIntoChannels() throws Exception {
		Resource<EpgChannel> channels = WebComplexFactory.getInstance(EntryPointEnum.tvos)
				.getClassInstance(Resource.class, EpgChannel.class);
		EpgChannel condition = new EpgChannel();
		// Only category_id is set, so the condition filters by that category alone.
		condition.category_id = "70012";

		// Asks for the first page of up to 10 channels; the category holds 2.
		ResultList<EpgChannel> list = channels.listSources(condition.toCondition(), 0, 10, "", "");

		assertEquals(2, list.total);
		assertEquals("News Two", ((EpgChannel) list.result.get(1)).ch_name);
		// showSource fetches a single channel by its id "1".
		assertEquals("News One", ((EpgChannel) channels.showSource("1", "")).ch_name);
	}

	@Test
	public void signedCallGetsItsEncryptedReplyDecoded() {
		SkyUserService users = (SkyUserService) WebComplexFactory.getInstance(EntryPointEnum.tvos)
				.getClassInstance(SkyUserService.class);
		assertTrue(users.getCaptcha("13800000001").success);
		// The captcha is the one the server recorded for this number.
		assertTrue(users.register("13800000001", "secret1", web.captchas.get("13800000001")).success);

		assertTrue(users.getUserInfo("13800000001", "account", "app-1", "key-1").success);
		// An unregistered number still gives a decoded reply, but with success false.
		assertFalse(users.getUserInfo("13800000009", "account", "app-1", "key-1").success);
		// a wrong key fails the signature check: no reply to decode
		assertNull(users.getUserInfo("13800000001", "account", "app-1", "key-2"));
	}
}
