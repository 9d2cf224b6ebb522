/*
 * Exercises the video address resolvers against pages and API replies served by a local web
 * server. The hosts in SITES are sent to that server through JVM-wide system properties, set
 * before each test and cleared after it; other sites are reached through paths under the server's
 * own address. The tests also cover the title and detail parsers, and the plugin loaders when no
 * plugin jar is present.
 */
package com.vallelin.web.video.parse;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallelin.lianzi.HomePageActivity;
import com.vallelin.lianzi.video.plugin.PluginUtils;
import com.vallelin.lianzi.video.plugin.SkyVideoResolver;
import com.vallelin.lianzi.video.plugin.UrlPluginLoader;
import com.vallelin.lianzi.video.plugin.UrlSnifferPluginControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebStandIn;
import standin.WebStandIn.Reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Video pages (made here, shaped like the sites') resolved to their title and playable address. */
@RunWith(RobolectricTestRunner.class)
public class VideoAddressParsersTest {
	private static final String[] SITES = {"vxml.56.com", "cache.video.qiyi.com", "data.video.qiyi.com"};
	private WebStandIn web;
	private String base;

	@Before
	public void start() throws Exception {
		web = WebStandIn.start();
		web.pointSettingsHere();
		for (String site : SITES) {
			// Each property lianzi.site.<host> names the local server's host for that site.
			System.setProperty("lianzi.site." + site, web.host());
		}
		base = "http://" + web.host();
	}

	@After
	public void stop() {
		// System properties outlive the test, so they are cleared to keep later tests from
		// reaching a stopped server.
		for (String site : SITES) {
			System.clearProperty("lianzi.site." + site);
		}
		web.stop();
	}

	private void page(String path, String html) {
		web.route("GET", path, request -> {
			Reply reply = Reply.text(html);
			reply.contentType = "text/html; charset=utf-8";
			return reply;
		});
	}

	@Test
	public void siteVideoPageResolvedThroughTheVideoApi() throws Exception {
		page("/56.com/v_MTIz.html", "<html><head><title>Dumplings at home</title></head><body>player</body></html>");
		// The API for id MTIz answers vid 2002, from which the expected address
		// base/video/2002/0-1.mp4 is built.
		web.route("GET", "/json/MTIz/", request -> Reply.json(JSONObject.parseObject("{\"info\":{\"vid\":\"2002\",\"Subject\":\"x\"}}")));
		String pageUrl = base + "/56.com/v_MTIz.html";

		Context context = RuntimeEnvironment.getApplication();
		assertTrue(HomePageActivity.isNeedParseUrl(context, pageUrl));
		JSONObject result = JSONObject.parseObject(ParseUrl.parse(pageUrl));
		assertEquals("Dumplings at home", result.getString("title"));
		assertEquals(base + "/video/2002/0-1.mp4", JSONArray.parseArray(result.getString("videourl")).getString(0));

		// Null both for a path outside the 56.com pattern and for the id 404, which has no API
		// route.
		assertNull(ParseUrl.parse(base + "/other/v_MTIz.html"));
		assertNull(ParseUrl.parse(base + "/56.com/v_404.html"));
	}

	@Test
	public void pageSitesGiveTitleAndTheAddressesThePageNames() throws Exception {
		// The address sits inside a script as JSON with escaped slashes, and the result must carry
		// it unescaped.
		page("/qq/cover.html", "<title>Mountain walk</title><script>var v={\"u\":\"http:\\/\\/cdn.test\\/walk.m3u8\"}</script>");
		JSONObject qq = JSONObject.parseObject(new qqVideoUrlRetriver().getVideoUrl(base + "/qq/cover.html"));
		assertEquals("Mountain walk", qq.getString("title"));
		assertEquals("http://cdn.test/walk.m3u8", JSONArray.parseArray(qq.getString("videourl")).getString(0));

		page("/youku/id_X1.html", "<title>Tea &amp; cakes</title><video src=\"http://cdn.test/tea.mp4\"></video>");
		JSONObject youku = JSONObject.parseObject(new YouKuVideoUrlRetriver().getVideoUrl(base + "/youku/id_X1.html"));
		// The HTML entity in the title must come back decoded.
		assertEquals("Tea & cakes", youku.getString("title"));
		assertEquals("http://cdn.test/tea.mp4", JSONArray.parseArray(youku.getString("videourl")).getString(0));

		page("/letv/1.html", "<title>Quiz night</title><p>no video here</p>");
		// A titled page with no video address gives null, as does a page the server does not have.
		assertNull(new LeTVVideoUrlRetriver().getVideoUrl(base + "/letv/1.html"));
		assertNull(new qqVideoUrlRetriver().getVideoUrl(base + "/missing.html"));
	}

	@Test
	public void iqiyiPicksTheBestPlaylistEntryOrAsksForTheFinalAddress() throws Exception {
		page("/iqiyi/a.html", "<div id=\"flashbox\" data-player-tvid=\"777\"></div>");
		// The playlist lists vd 4, 2, 3 and 5, and the vd 3 entry is the one expected.
		web.route("GET", "/qmt/777/", request -> Reply.text("{\"data\":{\"mtl\":[{\"vd\":4,\"m3u\":\"http://cdn.test/4.m3u\"},"
				+ "{\"vd\":2,\"m3u\":\"http://cdn.test/2.m3u\"},{\"vd\":3,\"m3u\":\"http://cdn.test/3.m3u\"},{\"vd\":5,\"m3u\":\"http://cdn.test/5.m3u\"}]}}"));
		assertEquals("http://cdn.test/3.m3u", new iqiyiVideoUrlRetriver_v2().getVideoUrl(base + "/iqiyi/a.html"));

		// no tvid attribute: the page's info object names it; the mpl list needs the server time
		page("/iqiyi/b.html", "<script>var info = {\"tvId\":\"888\"}</script>");
		// Here the tvid comes from the page script, and the entry sits in mpl, whose m3u points
		// back to the local /mp4/888 route.
		web.route("GET", "/qmt/888/", request -> Reply.text("{\"data\":{\"mpl\":[{\"vd\":1,\"m3u\":\"" + base + "/mp4/888\"}]}}"));
		web.route("GET", "/v.ts", request -> Reply.text("var videoUrl={\"data\":{\"time\":1400000000}}"));
		// Answers the final address only when parameter v equals the server time from /v.ts,
		// 1400000000, XORed with 0x6689b5d2. Any other v gets empty data.
		web.route("GET", "/mp4/888", request -> Reply.text(String.valueOf(1400000000L ^ 0x6689b5d2L).equals(request.param("v"))
				? "var a={\"data\":{\"1\":\"http://cdn.test/888.mp4\"}}" : "var a={\"data\":{}}"));
		assertEquals("http://cdn.test/888.mp4", new iqiyiVideoUrlRetriver_v2().getVideoUrl(base + "/iqiyi/b.html"));
	}

	@Test
	public void titleOfAPageFollowsRedirectsAndTellsNoneFromFailure() throws Exception {
		// The first title is empty and the second is expected; the /t/moved route reaches this
		// page through a 302 redirect.
		page("/t/page.html", "<title></title><title>Second title</title>");
		web.route("GET", "/t/moved", request -> {
			Reply reply = Reply.status(302, "");
			reply.headers.put("Location", base + "/t/page.html");
			return reply;
		});
		page("/t/untitled.html", "<p>none</p>");
		CommonVideoTitleRetriver titles = new CommonVideoTitleRetriver();
		assertEquals("Second title", titles.getTitleFromContent(base + "/t/moved"));
		// A reachable page with no title gives an empty string, while a failed connection to port
		// 1 on the loopback address gives null.
		assertEquals("", titles.getTitleFromContent(base + "/t/untitled.html"));
		assertNull(titles.getTitleFromContent("http://127.0.0.1:1/t/page.html"));
	}

	@Test
	public void detailReplyGivesEpisodesPosterAndAddressesByLevel() {
		// Episode 5 sits at index 1 of episodes [3,5,7], which is the expected info.episode. The
		// relative poster p/9.jpg must come back ending in /p/9.jpg, and serial "1" reads as true.
		VideoDetailInfo info = VideoDetailInfoRetriever.getVideoDetailInfo("{\"ret\":\"true\",\"vid\":\"9\",\"title\":\"Series\","
				+ "\"img\":\"p/9.jpg\",\"episode\":5,\"total_episode\":3,\"episodes\":[3,5,7],\"serial\":\"1\","
				+ "\"urls\":[{\"cp\":\"qq\",\"org\":\"http://page/9\",\"realurls\":{\"high\":[\"http://a/1.mp4\",\"http://a/2.mp4\"]}}]}");
		assertEquals(1, info.episode);
		assertTrue(info.serial);
		assertTrue(info.videoPosterUrl.endsWith("/p/9.jpg"));
		VideoDetailInfo.VideoUrlDetail first = info.videoUrls.get(0);
		assertEquals("http://page/9", first.videoWebUrl);
		VideoDetailInfo.LevelRealUrl level = (VideoDetailInfo.LevelRealUrl) first.realVideoUrls.get(0);
		assertEquals("high", level.level);
		assertEquals("http://a/2.mp4", level.realVideoUrlsOfOnLevel[1]);

		// Null for a bare false, for ret false, for total_episode 2 with one listed episode, and
		// for an empty episode list.
		assertNull(VideoDetailInfoRetriever.getVideoDetailInfo("false"));
		assertNull(VideoDetailInfoRetriever.getVideoDetailInfo("{\"ret\":\"false\"}"));
		assertNull(VideoDetailInfoRetriever.getVideoDetailInfo("{\"ret\":\"true\",\"total_episode\":2,\"episodes\":[1],\"urls\":[]}"));
		assertNull(VideoDetailInfoRetriever.getVideoDetailInfo("{\"ret\":\"true\",\"episodes\":[]}"));
	}

	@Test
	public void pluginLoadersFindNoPluginWithoutItsJar() {
		Context context = RuntimeEnvironment.getApplication();
		// The test application's storage holds no plugin jar, so copying fails, no plugin exists,
		// and each loader or resolver gives null.
		assertFalse(PluginUtils.copyToStorage(context));
		assertFalse(PluginUtils.isPluginExists(context));
		assertNull(UrlSnifferPluginControl.getInstance(context));
		assertNull(SkyVideoResolver.getInstance(context).getVideoResolverUrl("http://127.0.0.1/page.html"));
		assertNull(UrlPluginLoader.getInstance().parseUrl(context, PluginUtils.getPluginFile(context).getPath(),
				PluginUtils.getPluginDir(context).getPath(), "http://127.0.0.1/page.html"));
	}
}
