package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the web-server stand-in (WebStandIn): the portal's favourites and video details, as the
 * favourites and history screens call them. It keeps each user's favourites and answers a video's
 * details from the video catalogue the stand-in holds (WebStandIn.videos).
 */
public class CollectRoutes {

	/** user name → the user's favourites, each {vid, title, episode, poster, date} */
	public final Map<String, List<JSONObject>> favorites = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());

	private final WebStandIn standIn;

	CollectRoutes(WebStandIn standIn) {
		this.standIn = standIn;
		standIn.route("POST", "/*/v2/vhome/myFavorite", this::myFavorite);
		standIn.route("POST", "/*/v2/vhome/unfavorite", this::unfavorite);
		standIn.route("POST", "/*/v2/vhome/retrieveSrc", this::retrieveSrc);
	}

	/** The user's favourites: {"ret":"true","data":[...]}. */
	private WebStandIn.Reply myFavorite(WebStandIn.Request request) {
		List<JSONObject> list = favorites.get(request.param("key_uid"));
		JSONObject reply = new JSONObject(true);
		reply.put("ret", "true");
		reply.put("data", list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list));
		return WebStandIn.Reply.json(reply);
	}

	/**
	 * Removes one favourite (user, vid, episode) or, without a vid, all of the user's. The
	 * favourites screen names the fields uid, vid, episode_code; the player key_favorite_uid,
	 * key_favorite_vid, key_favorite_episode.
	 */
	private WebStandIn.Reply unfavorite(WebStandIn.Request request) {
		String uid = either(request, "uid", "key_favorite_uid");
		String vid = either(request, "vid", "key_favorite_vid");
		String episode = either(request, "episode_code", "key_favorite_episode");
		List<JSONObject> list = favorites.get(uid);
		boolean removed = false;
		if (list != null) {
			synchronized (list) {
				for (int i = list.size() - 1; i >= 0; i--) {
					JSONObject favorite = list.get(i);
					if (vid == null || (vid.equals(favorite.getString("vid")) && String.valueOf(episode).equals(favorite.getString("episode")))) {
						list.remove(i);
						removed = true;
					}
				}
			}
		}
		return WebStandIn.Reply.text(String.valueOf(removed));
	}

	private static String either(WebStandIn.Request request, String name, String other) {
		return request.param(name) != null ? request.param(name) : request.param(other);
	}

	/**
	 * A video's details from the catalogue: its addresses as one source, the asked episode as its
	 * only one; "false" for a video the catalogue lacks.
	 */
	private WebStandIn.Reply retrieveSrc(WebStandIn.Request request) {
		JSONObject video = standIn.videos.get(request.param("vid"));
		if (video == null) {
			return WebStandIn.Reply.text("false");
		}
		int episode = request.param("episode") == null ? 0 : Integer.parseInt(request.param("episode"));
		JSONArray urls = video.getJSONArray("urls");
		JSONObject levels = new JSONObject(true);
		levels.put("normal", urls);
		JSONObject source = new JSONObject(true);
		source.put("cp", "catalogue");
		source.put("org", urls.getString(0));
		source.put("realurls", levels);
		JSONObject reply = new JSONObject(true);
		reply.put("ret", "true");
		reply.put("vid", video.getString("vid"));
		reply.put("title", video.getString("title"));
		reply.put("episode", episode);
		reply.put("total_episode", 1);
		reply.put("episodes", Collections.singletonList(episode));
		reply.put("urls", Collections.singletonList(source));
		return WebStandIn.Reply.json(reply);
	}
}
