package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the web-server stand-in (WebStandIn): the portal's video routes (a video's sources and
 * episodes, its category list, random picks, favourites, comments and votes, the share page) over
 * the stand-in's one video catalogue, which the web SDK gateway also lists as its media and the video
 * open API answers from. A video's page is http://host/video/VID/EPISODE.html and it plays from two
 * segments http://host/video/VID/EPISODE-N.mp4 (the player stand-in is a clock: nothing fetches them).
 */
public class MediaRoutes {

	private static final String P = "/__aipeiban";
	private static final Pattern PAGE = Pattern.compile("/video/([^/]+)/(\\d+)\\.html");

	/**
	 * The catalogue (fixed data), in order: vid to {vid, title, category, episodes (0: a film), span
	 * (its length as text), description, release_date, year, director, actor, browse_count}. The web
	 * SDK gateway lists it as its media (type 0001: search, ShowSource, ListTop) and their episodes
	 * (ListSegment).
	 */
	public final Map<String, JSONObject> catalogue = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	/**
	 * Favourites by user: uid to the list of {vid, episode, date}, in the order they were added. A
	 * favourite is kept per video and episode; favorite adds one, unfavorite removes one (or all of the
	 * user's when no vid is sent), myFavorite lists them with the catalogue's title and poster. Every
	 * screen names the fields uid, vid, episode_code and date.
	 */
	public final Map<String, List<JSONObject>> favourites = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
	/** Comments in order: {id, vid, uid, content, type (1 on the video, 2 a reply), replyTo}. */
	public final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** Votes: comment id to the users who voted for it. */
	public final Map<String, Set<String>> votes = Collections.synchronizedMap(new HashMap<String, Set<String>>());
	private final Random random = new Random();

	MediaRoutes(WebStandIn standIn) {
		video("1001", "Stand-in video", "film", 0, "00:01:00", "A short video to try the player with.", "2010-01-01|Tom Wu|Li Na|12");
		video("2001", "Little Bear", "cartoon", 3, "00:12:00", "A bear and his friends, three episodes.", "2014-06-01|Ann Lee|Bo Chen|30");
		video("2002", "The Red Kite", "cartoon", 0, "01:20:00", "A film about a kite that flies away.", "2016-04-01|Tom Wu|Li Na|25");
		video("2003", "Counting Songs", "music", 0, "00:05:00", "Songs to count along with.", "2012-09-01|Ann Lee|Kids Choir|8");
		video("3001", "News of the week", "news", 0, "00:30:00", "The week's news for families.", "2015-03-06|Bo Chen|Li Na|320");
		video("3002", "Cartoon hour", "cartoon", 0, "01:00:00", "An hour of short cartoons.", "2015-02-14|Ann Lee|Bo Chen|910");
		video("3003", "Evening film", "film", 0, "01:30:00", "A film for the evening.", "2015-03-01|Tom Wu|Ann Lee|45");
		standIn.route("POST", P + "/v2/vhome/retrieveSrc", this::retrieveSrc);
		standIn.route("POST", P + "/v2/vcategory/getlistnew", this::getListNew);
		standIn.route("GET", P + "/v2/vhome/getRandom", this::getRandom);
		standIn.route("GET", P + "/v2/vhome/getRandomFvt/*", this::getRandomFvt);
		standIn.route("POST", P + "/v2/vhome/favorite", this::favorite);
		standIn.route("POST", P + "/v2/vhome/unfavorite", this::unfavorite);
		standIn.route("POST", P + "/v2/vhome/myFavorite", this::myFavorite);
		standIn.route("POST", P + "/v2/vhome/comment", this::comment);
		standIn.route("GET", P + "/v2/vhome/vote/*/*/*", this::vote);
		standIn.route("POST", P + "/wx/wxshare/getShareDetail/*", this::shareDetail);
		standIn.route("GET", P + "/wx/wxshare/getShareDetail/*", this::sharePage);
		standIn.route("GET", P + "/uploads/products/poster/*", this::poster);
		standIn.gateway("aggregation/Api/ListSegment", this::listSegment);
	}

	private void video(String vid, String title, String category, int episodes, String span, String description, String credits) {
		JSONObject video = new JSONObject(true);
		video.put("vid", vid);
		video.put("title", title);
		video.put("category", category);
		video.put("episodes", episodes);
		video.put("span", span);
		video.put("description", description);
		String[] credit = credits.split("\\|");
		video.put("release_date", credit[0]);
		video.put("year", credit[0].substring(0, 4));
		video.put("director", credit[1]);
		video.put("actor", credit[2]);
		video.put("browse_count", credit[3]);
		catalogue.put(vid, video);
	}

	static String pageUrl(String host, String vid, int episode) {
		return "http://" + host + "/video/" + vid + "/" + episode + ".html";
	}

	/** The two segments an episode (0: the film) plays from. */
	private static JSONArray segments(String host, String vid, int episode) {
		JSONArray segments = new JSONArray();
		for (int n = 1; n <= 2; n++) {
			segments.add("http://" + host + "/video/" + vid + "/" + episode + "-" + n + ".mp4");
		}
		return segments;
	}

	/**
	 * What the video open API answers for a vid: {vid, title, rfiles: [{url}]}, the files of its film
	 * or first episode; null for a video the catalogue lacks.
	 */
	JSONObject address(String host, String vid) {
		JSONObject video = vid == null ? null : catalogue.get(vid);
		if (video == null) {
			return null;
		}
		JSONArray files = new JSONArray();
		for (Object url : segments(host, vid, video.getIntValue("episodes") > 0 ? 1 : 0)) {
			files.add(Collections.singletonMap("url", url));
		}
		JSONObject address = new JSONObject(true);
		address.put("vid", vid);
		address.put("title", video.getString("title"));
		address.put("rfiles", files);
		return address;
	}

	/** The video a request names by vid, or by its page's address. */
	private JSONObject find(String vid, String url) {
		if (vid != null && catalogue.containsKey(vid)) {
			return catalogue.get(vid);
		}
		Matcher page = PAGE.matcher(url == null ? "" : url);
		return page.find() ? catalogue.get(page.group(1)) : null;
	}

	/** The episode a request asks for: its number (0 or less: not given), else its page's, else the first. */
	private static int episode(JSONObject video, String episode, String url) {
		int asked = number(episode);
		if (asked <= 0) {
			Matcher page = PAGE.matcher(url == null ? "" : url);
			asked = page.find() ? Integer.parseInt(page.group(2)) : 0;
		}
		int count = video.getIntValue("episodes");
		return count == 0 ? 0 : Math.max(1, Math.min(count, asked));
	}

	/** A video's sources as retrieveSrc gives them (an episode of a serial, or the film). */
	private JSONObject source(String host, JSONObject video, int episode, String uid) {
		String vid = video.getString("vid");
		int count = video.getIntValue("episodes");
		JSONObject source = new JSONObject(true);
		source.put("ret", "true");
		source.put("vid", vid);
		source.put("title", video.getString("title"));
		source.put("detail", "http://" + host + P + "/wx/wxshare/getShareDetail/" + vid);
		source.put("img", "poster/" + vid + ".png");
		source.put("isfvt", favourite(uid, vid, episode) >= 0);
		source.put("episode", episode);
		source.put("total_episode", count);
		source.put("needbar", 0);
		source.put("serial", count > 0 ? "1" : "0");
		JSONArray episodes = new JSONArray();
		for (int i = 1; i <= count; i++) {
			episodes.add(i);
		}
		source.put("episodes", episodes);
		JSONObject url = new JSONObject(true);
		url.put("cp", "standin");
		url.put("org", pageUrl(host, vid, episode));
		JSONObject levels = new JSONObject(true);
		levels.put("high", segments(host, vid, episode));
		url.put("realurls", levels);
		source.put("urls", Collections.singletonList(url));
		return source;
	}

	private static WebStandIn.Reply fail() {
		JSONObject reply = new JSONObject();
		reply.put("ret", "false");
		return WebStandIn.Reply.json(reply);
	}

	private WebStandIn.Reply retrieveSrc(WebStandIn.Request request) {
		JSONObject video = find(request.param("vid"), request.param("url"));
		if (video == null) {
			return fail();
		}
		return WebStandIn.Reply.json(source(request.host, video,
				episode(video, request.param("episode"), request.param("url")), request.param("uid")));
	}

	/** One catalogue video as a list item. */
	private static JSONObject item(String host, JSONObject video, int order) {
		JSONObject item = new JSONObject(true);
		item.put("order", order);
		item.put("span", video.getString("span"));
		item.put("url", pageUrl(host, video.getString("vid"), video.getIntValue("episodes") > 0 ? 1 : 0));
		item.put("vid", video.getString("vid"));
		item.put("name", video.getString("title"));
		item.put("needbar", 0);
		return item;
	}

	/**
	 * The asked video's category: its videos, the asked one at cur_order (asked by one of its pages:
	 * that page). A page the catalogue does not hold is a list of itself alone.
	 */
	private WebStandIn.Reply getListNew(WebStandIn.Request request) {
		JSONObject asked = find(request.param("vid"), request.param("url"));
		JSONObject list = new JSONObject(true);
		JSONArray items = new JSONArray();
		if (asked == null) {
			JSONObject item = new JSONObject(true);
			item.put("order", 0);
			item.put("span", "");
			item.put("url", request.param("url"));
			item.put("vid", request.param("vid"));
			item.put("needbar", 0);
			items.add(item);
			list.put("category", "");
			list.put("cur_order", 0);
			list.put("cur_span", "");
		} else {
			synchronized (catalogue) {
				for (JSONObject video : catalogue.values()) {
					if (video.getString("category").equals(asked.getString("category"))) {
						JSONObject item = item(request.host, video, items.size());
						if (video == asked) {
							list.put("cur_order", items.size());
							if (asked == find(null, request.param("url"))) {
								item.put("url", request.param("url"));
							}
						}
						items.add(item);
					}
				}
			}
			list.put("category", asked.getString("category"));
			list.put("cur_span", asked.getString("span"));
		}
		list.put("errorcode", 0);
		list.put("list", items);
		return WebStandIn.Reply.json(list);
	}

	/** A random video's sources, and the catalogue in a random order as the recommended list. */
	private WebStandIn.Reply getRandom(WebStandIn.Request request) {
		List<JSONObject> videos;
		synchronized (catalogue) {
			videos = new ArrayList<JSONObject>(catalogue.values());
		}
		Collections.shuffle(videos, random);
		JSONObject reply = source(request.host, videos.get(0), episode(videos.get(0), null, null), null);
		reply.put("errorcode", 0);
		JSONArray items = new JSONArray();
		for (JSONObject video : videos) {
			items.add(item(request.host, video, items.size()));
		}
		reply.put("list", items);
		return WebStandIn.Reply.json(reply);
	}

	/** One of the user's favourites, picked at random, with its sources. */
	private WebStandIn.Reply getRandomFvt(WebStandIn.Request request) {
		String uid = request.path.substring(request.path.lastIndexOf('/') + 1);
		List<JSONObject> kept = favourites.get(uid);
		if (kept == null || kept.isEmpty()) {
			return fail();
		}
		JSONObject favourite = kept.get(random.nextInt(kept.size()));
		JSONObject video = catalogue.get(favourite.getString("vid"));
		return WebStandIn.Reply.json(source(request.host, video, favourite.getIntValue("episode"), uid));
	}

	/** The index of the user's favourite of this video and episode, or -1. */
	private int favourite(String uid, String vid, int episode) {
		List<JSONObject> kept = uid == null ? null : favourites.get(uid);
		for (int i = 0; kept != null && i < kept.size(); i++) {
			if (kept.get(i).getString("vid").equals(vid) && kept.get(i).getIntValue("episode") == episode) {
				return i;
			}
		}
		return -1;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private WebStandIn.Reply favorite(WebStandIn.Request request) {
		String uid = request.param("uid");
		JSONObject video = find(request.param("vid"), null);
		if (uid == null || uid.isEmpty() || video == null) {
			return WebStandIn.Reply.status(400, "no such user or video");
		}
		int episode = number(request.param("episode_code"));
		synchronized (favourites) {
			if (favourite(uid, video.getString("vid"), episode) < 0) {
				JSONObject favourite = new JSONObject(true);
				favourite.put("vid", video.getString("vid"));
				favourite.put("episode", episode);
				String date = request.param("date");
				favourite.put("date", date != null ? date : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				favourites.computeIfAbsent(uid, k -> new ArrayList<JSONObject>()).add(favourite);
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("ret", "true");
		return WebStandIn.Reply.json(reply);
	}

	private WebStandIn.Reply unfavorite(WebStandIn.Request request) {
		String uid = request.param("uid");
		if (uid == null || uid.isEmpty()) {
			return WebStandIn.Reply.status(400, "no user");
		}
		synchronized (favourites) {
			if (request.param("vid") == null) {
				favourites.getOrDefault(uid, new ArrayList<JSONObject>()).clear();
			} else {
				int index = favourite(uid, request.param("vid"), number(request.param("episode_code")));
				if (index >= 0) {
					favourites.get(uid).remove(index);
				}
			}
		}
		JSONObject reply = new JSONObject();
		reply.put("ret", "true");
		return WebStandIn.Reply.json(reply);
	}

	private WebStandIn.Reply myFavorite(WebStandIn.Request request) {
		JSONArray data = new JSONArray();
		synchronized (favourites) {
			for (JSONObject favourite : favourites.getOrDefault(request.param("uid"), new ArrayList<JSONObject>())) {
				JSONObject video = catalogue.get(favourite.getString("vid"));
				JSONObject item = new JSONObject(true);
				item.put("poster", "http://" + request.host + P + "/uploads/products/poster/" + video.getString("vid") + ".png");
				item.put("title", video.getString("title"));
				item.put("vid", video.getString("vid"));
				item.put("episode", favourite.getIntValue("episode"));
				item.put("date", favourite.getString("date"));
				data.add(item);
			}
		}
		JSONObject reply = new JSONObject(true);
		reply.put("ret", "true");
		reply.put("data", data);
		return WebStandIn.Reply.json(reply);
	}

	/** A comment on a video (type 1, commentid_vid its vid) or a reply to a comment (type 2, its id). */
	private WebStandIn.Reply comment(WebStandIn.Request request) {
		String on = request.param("commentid_vid");
		String content = request.param("content");
		int type = number(request.param("type"));
		JSONObject replied = type == 2 ? comment(on) : null;
		String vid = type == 1 ? on : replied != null ? replied.getString("vid") : null;
		if (content == null || content.trim().isEmpty() || vid == null || !catalogue.containsKey(vid)) {
			return WebStandIn.Reply.status(400, "{\"errorcode\":1}");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("id", String.valueOf(comments.size() + 1));
		comment.put("vid", vid);
		comment.put("uid", request.param("uid"));
		comment.put("content", content);
		comment.put("type", type);
		comment.put("replyTo", replied != null ? replied.getString("id") : null);
		comments.add(comment);
		return WebStandIn.Reply.json(Collections.singletonMap("errorcode", 0));
	}

	private JSONObject comment(String id) {
		synchronized (comments) {
			for (JSONObject comment : comments) {
				if (comment.getString("id").equals(id)) {
					return comment;
				}
			}
		}
		return null;
	}

	/** vote/AUTHOR/VOTER/COMMENT: one vote per voter and comment; a second is refused with code 1. */
	private WebStandIn.Reply vote(WebStandIn.Request request) {
		String[] parts = request.path.split("/");
		String voter = parts[parts.length - 2];
		String id = parts[parts.length - 1];
		if (comment(id) == null) {
			return WebStandIn.Reply.status(404, "{\"code\":0}");
		}
		synchronized (votes) {
			if (!votes.computeIfAbsent(id, k -> new HashSet<String>()).add(voter)) {
				return WebStandIn.Reply.status(400, "{\"code\":1}");
			}
		}
		return WebStandIn.Reply.json(Collections.singletonMap("errorcode", 0));
	}

	/** The share address of a video: its share page. */
	private WebStandIn.Reply shareDetail(WebStandIn.Request request) {
		String vid = request.path.substring(request.path.lastIndexOf('/') + 1);
		if (!catalogue.containsKey(vid)) {
			return WebStandIn.Reply.json(Collections.singletonMap("errorcode", 1));
		}
		JSONObject data = new JSONObject();
		data.put("uri", "http://" + request.host + request.path);
		JSONObject reply = new JSONObject(true);
		reply.put("errorcode", 0);
		reply.put("data", data);
		return WebStandIn.Reply.json(reply);
	}

	/**
	 * The share page the player shows below the video: its description, a share link, a comment
	 * link and its comments, each with reply and vote links. The links are the app's:
	 * qqlzshare:TEXT and qqlzcomment:TYPE/AUTHOR/ID (TYPE 1 comment on the video ID, 2 reply to the
	 * comment ID, 3 vote for it).
	 */
	private WebStandIn.Reply sharePage(WebStandIn.Request request) throws Exception {
		JSONObject video = catalogue.get(request.path.substring(request.path.lastIndexOf('/') + 1));
		if (video == null) {
			return WebStandIn.Reply.status(404, "no such video");
		}
		StringBuilder page = new StringBuilder("<html><body><h1>").append(video.getString("title")).append("</h1><p>")
				.append(video.getString("description")).append("</p><a href=\"qqlzshare:")
				.append(URLEncoder.encode(video.getString("description"), "UTF-8")).append("\">Share</a> <a href=\"qqlzcomment:1/")
				.append(URLEncoder.encode(video.getString("title"), "UTF-8")).append('/').append(video.getString("vid"))
				.append("\">Comment</a><ul>");
		synchronized (comments) {
			for (JSONObject comment : comments) {
				if (comment.getString("vid").equals(video.getString("vid"))) {
					String author = URLEncoder.encode(comment.getString("uid"), "UTF-8");
					Set<String> voters = votes.getOrDefault(comment.getString("id"), new HashSet<String>());
					page.append("<li>").append(comment.getString("content")).append(" (").append(voters.size())
							.append(") <a href=\"qqlzcomment:2/").append(author).append('/').append(comment.getString("id"))
							.append("\">Reply</a> <a href=\"qqlzcomment:3/").append(author).append('/')
							.append(comment.getString("id")).append("\">Vote</a></li>");
				}
			}
		}
		WebStandIn.Reply reply = WebStandIn.Reply.text(page.append("</ul></body></html>").toString());
		reply.contentType = "text/html; charset=utf-8";
		return reply;
	}

	/**
	 * A poster: a small PNG of its own colour for each video, sent as application/octet-stream like
	 * the kept files (for image/png, URL.getContent on the host JVM gives an AWT image source where a
	 * phone gives the stream the app reads).
	 */
	private WebStandIn.Reply poster(WebStandIn.Request request) throws Exception {
		String name = request.path.substring(request.path.lastIndexOf('/') + 1);
		if (!catalogue.containsKey(name.replace(".png", ""))) {
			return WebStandIn.Reply.status(404, "no such poster");
		}
		WebStandIn.Reply reply = new WebStandIn.Reply();
		reply.contentType = "application/octet-stream";
		reply.body = AccountRoutes.png(AccountRoutes.filled(160, 90, name.hashCode() & 0xffffff));
		return reply;
	}

	// ---- Web SDK gateway: the catalogue as media and their episodes, as resource.Media.

	private static JSONObject media(String host, JSONObject video) {
		JSONObject media = new JSONObject(true);
		media.put("id", video.getString("vid"));
		media.put("title", video.getString("title"));
		media.put("source", "standin");
		media.put("url", pageUrl(host, video.getString("vid"), video.getIntValue("episodes") > 0 ? 1 : 0));
		media.put("thumb", "http://" + host + P + "/uploads/products/poster/" + video.getString("vid") + ".png");
		media.put("description", video.getString("description"));
		media.put("category_name", video.getString("category"));
		media.put("year", video.getString("year"));
		media.put("director", video.getString("director"));
		media.put("actor", video.getString("actor"));
		media.put("release_date", video.getString("release_date"));
		media.put("browse_count", video.getString("browse_count"));
		return media;
	}

	/** The catalogue as the web SDK's media (type 0001), served from host. */
	List<JSONObject> asMedia(String host) {
		List<JSONObject> media = new ArrayList<JSONObject>();
		synchronized (catalogue) {
			for (JSONObject video : catalogue.values()) {
				media.add(media(host, video));
			}
		}
		return media;
	}

	/** A media's episodes (sid: its id), each a media of its own; a film is its one segment. */
	private Object listSegment(WebStandIn.Request request) {
		JSONObject video = catalogue.get(request.param("sid"));
		List<JSONObject> segments = new ArrayList<JSONObject>();
		for (int i = 1; video != null && i <= Math.max(1, video.getIntValue("episodes")); i++) {
			JSONObject segment = media(request.host, video);
			int episode = video.getIntValue("episodes") > 0 ? i : 0;
			segment.put("id", video.getString("vid") + "-" + episode);
			segment.put("title", episode > 0 ? video.getString("title") + " " + episode : video.getString("title"));
			segment.put("url", pageUrl(request.host, video.getString("vid"), episode));
			segments.add(segment);
		}
		return WebStandIn.page(request, segments);
	}
}
