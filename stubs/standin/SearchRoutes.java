package standin;

import com.alibaba.fastjson.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the web-server stand-in (WebStandIn): the web SDK gateway's search, its top lists and its
 * video page parser, over the server's resources (the channels are WebStandIn's, the media, type
 * 0001, the video catalogue's: MediaRoutes).
 */
public class SearchRoutes {

	/** A stream or media file address in a page (slashes may be escaped). */
	private static final Pattern VIDEO = Pattern.compile("https?:(?:\\\\?/){2}[^\"'\\s<>]+?\\.(?:m3u8|mp4|flv)(?:\\?[^\"'\\s<>]*)?");

	private final WebStandIn standIn;
	/** The pages GetParseUrl was asked about. */
	public final List<String> parsedPages = Collections.synchronizedList(new ArrayList<String>());

	SearchRoutes(WebStandIn standIn) {
		this.standIn = standIn;
		standIn.gateway("aggregation/search/search", this::search);
		standIn.gateway("aggregation/Api/ListTop", this::listTop);
		standIn.gateway("aggregation/Api/GetParseUrl", this::getParseUrl);
	}

	/** Resources of a type (topCat; empty: every type) whose title or channel name holds the key; each hit's JSON in "result". */
	private Object search(WebStandIn.Request request) {
		String key = request.param("key").toLowerCase();
		String type = request.param("topCat");
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (Map.Entry<String, List<JSONObject>> resources : standIn.resources.entrySet()) {
			if (type == null || type.isEmpty() || type.equals(resources.getKey())) {
				for (JSONObject resource : resources.getValue()) {
					String name = resource.containsKey("title") ? resource.getString("title") : resource.getString("ch_name");
					if (name != null && name.toLowerCase().contains(key)) {
						JSONObject hit = new JSONObject();
						hit.put("result", resource.toJSONString());
						hits.add(hit);
					}
				}
			}
		}
		return WebStandIn.page(request, hits);
	}

	/** A type's resources, most viewed first (key hotSearch) or newest first (key latest). */
	private Object listTop(WebStandIn.Request request) {
		final String field = "latest".equals(request.param("key")) ? "release_date" : "browse_count";
		List<JSONObject> top = new ArrayList<JSONObject>(standIn.resources.getOrDefault(request.param("topCate"), new ArrayList<JSONObject>()));
		Collections.sort(top, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return field.equals("browse_count") ? Long.compare(b.getLongValue(field), a.getLongValue(field))
						: String.valueOf(b.getString(field)).compareTo(String.valueOf(a.getString(field)));
			}
		});
		return WebStandIn.page(request, top);
	}

	/** The video address a page names ("" when none): the page is fetched, from this machine only. */
	private Object getParseUrl(WebStandIn.Request request) throws Exception {
		String page = request.param("htmlUrl");
		parsedPages.add(page);
		JSONObject token = new JSONObject();
		token.put("videoToken", "");
		URL url = new URL(page);
		if (url.getHost().equals("127.0.0.1") || url.getHost().equals("localhost")) {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			if (connection.getResponseCode() == 200) {
				Matcher video = VIDEO.matcher(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				if (video.find()) {
					token.put("videoToken", video.group().replace("\\/", "/"));
				}
			}
			connection.disconnect();
		}
		return token;
	}
}
