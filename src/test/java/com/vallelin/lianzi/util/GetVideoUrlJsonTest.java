/*
 * Serves one HTML page from a JDK HttpServer on a free local port and checks two things. For that
 * page, getJson returns its video addresses as a JSON array, in order of first appearance, with
 * the repeat left out. For a page that does not exist, it returns null.
 */
package com.vallelin.lianzi.util;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A page's video addresses are read from the page, written plainly or with escaped slashes. */
@RunWith(RobolectricTestRunner.class)
public class GetVideoUrlJsonTest {

	@Test
	public void findsThePageVideoAddressesInOrder() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/v.html", exchange -> {
			// The first address sits with escaped slashes inside a script, the second appears
			// plainly in a src attribute, and the third repeats the first in plain form.
			byte[] body = ("<script>var v={\"u\":\"http:\\/\\/cdn.test\\/a.m3u8\"};</script>"
					+ "<video src='http://cdn.test/b.mp4?k=1'></video><a href=\"http://cdn.test/a.m3u8\">again</a>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// The expected array writes both addresses with escaped slashes, including the one
			// that was plain on the page.
			assertEquals("[\"http:\\/\\/cdn.test\\/a.m3u8\",\"http:\\/\\/cdn.test\\/b.mp4?k=1\"]", getVideoUrlJson.getJson(base + "/v.html"));
			// No context is registered for this path, so the server answers 404.
			assertNull(getVideoUrlJson.getJson(base + "/missing.html"));
		} finally {
			server.stop(0);
		}
	}
}
