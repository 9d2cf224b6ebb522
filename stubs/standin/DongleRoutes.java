package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the web-server stand-in (WebStandIn): the dongle's web side. Its CGI (/cgi-bin/*.cgi, at
 * the dongle's address on its own Wi-Fi) keeps the hotspot password, the Wi-Fi networks the dongle
 * sees, the ones it knows and the one it joined, and answers from them; its upgrade server answers
 * the firmware check (getUpgradeInfo) with the release it holds.
 */
public class DongleRoutes {

	/** The firmware release on offer: final_version, desc, md5, filesize, package_owner, file (in files). */
	public final Map<String, String> firmware = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** The dongle's own hotspot password, at first the one the app knows by default. */
	public String hotspotPassword = "12345678";
	/** The networks the dongle sees: ssid to {flags, level (dBm), key (null: open)}. */
	public final Map<String, String[]> networks = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());
	/** The networks it knows: ssid to key. */
	public final Map<String, String> known = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	public String joined;

	DongleRoutes(WebStandIn standIn) {
		networks.put("HomeNet", new String[] {"[WPA2-PSK-CCMP][ESS]", "-45", "homepass"});
		networks.put("Neighbour", new String[] {"[WPA2-PSK-CCMP][ESS]", "-70", "neighbourpass"});
		networks.put("OpenCafe", new String[] {"[ESS]", "-80", null});
		standIn.route("GET", "/cgi-bin/*", this::cgi);
		standIn.gateway("base/upgrade/upgradeAction/getUpgradeInfo", this::upgradeInfo);
	}

	/** The release and where to fetch it; none (null) when the server has no firmware to offer. */
	private Object upgradeInfo(WebStandIn.Request request) {
		if (firmware.isEmpty()) {
			return null;
		}
		JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(firmware));
		info.put("download_url", "http://" + request.host + "/files/" + info.remove("file"));
		return info;
	}

	private synchronized WebStandIn.Reply cgi(WebStandIn.Request request) {
		String ssid = request.param("ssid");
		switch (request.path.substring("/cgi-bin/".length())) {
		case "wifi_state.cgi":
			return html(wifiState());
		case "set_pswd.cgi":
			boolean right = hotspotPassword.equals(request.param("old_pswd"));
			if (right) {
				hotspotPassword = request.param("new_pswd");
			}
			return status(right);
		case "connect.cgi":
			String[] network = networks.get(ssid);
			String key = request.param("pswd");
			return status(network != null && (network[2] == null || network[2].equals(key)) && join(ssid, key));
		case "connectSavedAp.cgi":
			return status(known.containsKey(ssid) && join(ssid, known.get(ssid)));
		case "forget.cgi":
			boolean forgot = joined != null;
			if (forgot) {
				known.remove(joined);
				joined = null;
			}
			return status(forgot);
		default:
			return WebStandIn.Reply.status(404, "no such CGI");
		}
	}

	private boolean join(String ssid, String key) {
		known.put(ssid, key);
		joined = ssid;
		return true;
	}

	/**
	 * The known networks (the joined one with its address and state, four cells; the others three),
	 * then the seen ones (signal bars, ssid, flags), then the picture scale.
	 */
	private String wifiState() {
		StringBuilder html = new StringBuilder("<table>");
		for (String ssid : known.keySet()) {
			String flags = networks.containsKey(ssid) ? networks.get(ssid)[0] : "";
			html.append("<tr><td>").append(escape(ssid)).append("</td><td>").append(flags).append("</td>")
					.append(ssid.equals(joined) ? "<td>192.168.1.50</td><td>connected</td>" : "<td>saved</td>").append("</tr>");
		}
		html.append("</table><table>");
		for (Map.Entry<String, String[]> network : networks.entrySet()) {
			int bars = Math.max(1, 5 + Integer.parseInt(network.getValue()[1]) / 20);
			html.append("<tr><td>").append("|||||".substring(0, bars)).append("</td><td>").append(escape(network.getKey()))
					.append("</td><td>").append(network.getValue()[0]).append("</td></tr>");
		}
		return html.append("</table><strong><span>FB SCALE: 100</span></strong>").toString();
	}

	/** A command's answer: the first paragraph holds the status, 0 done. */
	private static WebStandIn.Reply status(boolean done) {
		return html("<p>" + (done ? 0 : 1) + "</p>");
	}

	private static WebStandIn.Reply html(String body) {
		WebStandIn.Reply reply = WebStandIn.Reply.text("<html><body>" + body + "</body></html>");
		reply.contentType = "text/html; charset=utf-8";
		return reply;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
