/*
 * Checks the web SDK's rules without a server or Robolectric: Verify's call signature and
 * reversible strCode, RestCallResult's decoding of numbers, flags, objects and pages, and
 * toCondition on a resource.
 */
package com.obbetia.webSDK;

import com.obbetia.webSDK.webservice.RestCallResult;
import com.obbetia.webSDK.webservice.RestClient;
import com.obbetia.webSDK.webservice.base.ResultList;
import com.obbetia.webSDK.webservice.base.authorization.Verify;
import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Music;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The web SDK's rules: call signature, reply encryption, reply decoding, query conditions. */
public class WebSdkRulesTest {
	/**
	 * The client is only used to create CallParam inner-class instances.
	 */
	private final RestClient client = new RestClient("host/Framework/tvos/", "ns", "Ctl");

	@Test
	public void signatureCoversTheSetParamsInNameOrderThenTheTimestamp() {
		List<RestClient.CallParam> params = Arrays.asList(client.new CallParam("b", "2"),
				client.new CallParam("empty", ""), client.new CallParam("timestamp", 100L),
				client.new CallParam("a", "1"));
		// Params are sorted by name and the empty one is dropped, giving "key" + "a1" + "b2" +
		// "timestamp100". The timestamp value "100" is then appended once more before hashing with
		// MD5.
		assertEquals(DigestUtils.md5Hex("keya1b2timestamp100100"), Verify.getSignature("key", params));
		// Without a timestamp param there is no signature.
		assertNull(Verify.getSignature("key", Arrays.asList(client.new CallParam("a", "1"))));
	}

	@Test
	public void encryptedTextDecodesBackAndIsUrlSafe() {
		String sealed = Verify.strCode("{\"success\":true,\"n\":\"a+b/c\"}", true, "key-1");
		// The sealed text contains no '+', '/' or '=', so it can go into a URL unescaped.
		assertFalse(sealed.contains("+") || sealed.contains("/") || sealed.contains("="));
		// Decoding with the same key restores the original text, including its own '+' and '/'.
		assertEquals("{\"success\":true,\"n\":\"a+b/c\"}", Verify.strCode(sealed, false, "key-1"));
	}

	@Test
	public void repliesDecodeIntoNumbersFlagsObjectsAndPages() throws Exception {
		assertEquals(5, new RestCallResult("5").toInt());
		// "1" and "true" read as true, and "0" reads as false.
		assertTrue(new RestCallResult("1").toBoolean());
		assertFalse(new RestCallResult("0").toBoolean());
		assertTrue(new RestCallResult("true").toBoolean());
		// A one-element JSON array decodes into that element's object.
		assertEquals("7", ((EpgChannel) new RestCallResult("[{\"ch_id\":\"7\"}]").toObject(EpgChannel.class)).ch_id);

		ResultList page = new RestCallResult("{\"page\":1,\"total\":3,\"pagesize\":2,\"result\":[{\"ch_id\":\"9\"}]}")
				.toResultList(EpgChannel.class);
		// total comes from the "total" field (3), not from the size of result (1).
		assertEquals(3, page.total);
		assertEquals("9", ((EpgChannel) page.result.get(0)).ch_id);
	}

	@Test
	public void conditionHoldsTheSetConditionFieldsUnderTheirConditionNames() {
		Music music = new Music();
		music.category_id = "4";
		music.title = "not a condition field";
		// Only condition fields that are set appear, under their condition names: category_id
		// becomes "categoryid", and title is left out.
		assertEquals("{\"categoryid\":\"4\"}", music.toCondition());
	}
}
