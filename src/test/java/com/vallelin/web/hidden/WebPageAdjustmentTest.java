/*
 * Checks WebPageAdjustment.adjustWebPage against pages served by a local web server whose paths
 * carry a video site's host name. Each adjusted page is parsed back with Jsoup to check which
 * parts were hidden, stripped or kept. The test also checks that the same text was written to the
 * temporary file.
 */
package com.vallelin.web.hidden;

import com.vallelin.LLFContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.WebStandIn;
import standin.WebStandIn.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A video site's page comes back with the parts its rules name hidden or removed, and is kept in a file. */
@RunWith(RobolectricTestRunner.class)
public class WebPageAdjustmentTest {
	private WebStandIn web;

	@Before
	public void start() throws Exception {
		web = WebStandIn.start();
		LLFContext.setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		web.stop();
	}

	/**
	 * Serves the HTML at the path as UTF-8 text/html and returns its absolute address. The site
	 * name sits in the path, so /v.qq.com/x/cover.html is matched as a page of that site on the
	 * local host.
	 */
	private String page(String path, String html) {
		web.route("GET", path, request -> {
			Reply reply = Reply.text(html);
			reply.contentType = "text/html; charset=utf-8";
			return reply;
		});
		return "http://" + web.host() + path;
	}

	@Test
	public void sitePagesLoseTheirAdsAndKeepThePlayer() throws Exception {
		String qq = page("/v.qq.com/x/cover.html", "<div class=\"mod_player_head\">head</div>"
				+ "<div class=\"mod_player extra\"><video src=\"a.mp4\"></video></div>"
				+ "<div class=\"mod_video_album_section\">album</div><a class=\"btn_player_expand\">expand</a><p>story</p>");
		String adjusted = WebPageAdjustment.adjustWebPage(qq);
		Document document = Jsoup.parse(adjusted);
		assertEquals("display:none", document.select("div.mod_player_head").attr("style"));
		// The player's div loses its classes, leaving an empty class attribute.
		assertEquals("", document.select("div:has(video)").attr("class"));
		assertTrue(document.select("div.mod_video_album_section, a.btn_player_expand").isEmpty());
		assertEquals("story", document.select("p").text());
		// The file at Common.getTmpPath() must hold exactly the adjusted text that was returned.
		assertEquals(adjusted, new String(Files.readAllBytes(new File(Common.getTmpPath()).toPath()), StandardCharsets.UTF_8));

		String iqiyi = page("/www.iqiyi.com/v_1.html", "<div class=\"mod-pop-upload\">vip</div><div class=\"adv-under\">app</div>"
				+ "<div id=\"block-Z\">buy</div><p>film</p>");
		document = Jsoup.parse(WebPageAdjustment.adjustWebPage(iqiyi));
		assertEquals("display:none", document.select("div.mod-pop-upload").attr("style"));
		assertTrue(document.select("div.adv-under, div#block-Z").isEmpty());
		assertEquals("film", document.select("p").text());

		// A page whose address names no known site is not adjusted and gives null.
		assertNull(WebPageAdjustment.adjustWebPage(page("/other/page.html", "<p>kept</p>")));
	}
}
