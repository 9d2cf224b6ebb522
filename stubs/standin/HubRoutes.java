package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the web-server stand-in (WebStandIn): what the hub, the home page and the information
 * screens call. The portal's home page and its reachability probe, the current release for the
 * upgrade check, the help pages of the help hosts, and the survey host's feedback form, whose
 * texts it keeps.
 */
public class HubRoutes {

	/** The portal's answer to its probe ("sniff"): the app takes the server for its own only then. */
	static final String SNIFF_MAGIC = "hawdy-vallelin";

	/** Feedback texts the survey form was sent. */
	public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	HubRoutes(WebStandIn standIn) {
		// The release the portal offers until another is put: the app's own (versionCode 1).
		standIn.release.put("apkurl", "lianzi.apk");
		standIn.release.put("des", "The current release");
		standIn.release.put("size", "0");
		standIn.release.put("vercode", "1");
		standIn.release.put("version", "1.0");
		standIn.route("GET", "/*/v2/vhome/mainpage", request -> page("Home",
				"<a href=\"http://" + request.host + "/play?vid=1001&vallelin=/public/pic/1001.jpg\">Stand-in video</a>"
						+ "<p style=\"display:none\">This-string-for-tss-scanning-test</p>"));
		standIn.route("GET", "/*/sniff", request -> WebStandIn.Reply.text(SNIFF_MAGIC));
		standIn.route("GET", "/qrcode/qqlzspec/android.html", request -> page("Instructions", "How to use the app."));
		standIn.route("GET", "/qrcode/qqlzspec/FAQ.html", request -> page("Common questions", "Questions and answers."));
		standIn.route("GET", "/wxshow/web/question.html", request -> page("Q&amp;A", "Ask a question."));
		standIn.route("GET", "/*/wx/qqlzdesc", request -> page("About the dongle", "What the dongle does."));
		standIn.route("GET", "/webservices/api.php", this::survey);
	}

	private static WebStandIn.Reply page(String title, String body) {
		WebStandIn.Reply reply = WebStandIn.Reply.text("<html><head><title>" + title + "</title></head><body>" + body
				+ "</body></html>");
		reply.contentType = "text/html; charset=utf-8";
		return reply;
	}

	/** The survey form: "1" when a text was submitted, "0" otherwise. */
	private WebStandIn.Reply survey(WebStandIn.Request request) {
		String content = request.param("content");
		if (!"survey/survey".equals(request.param("classpath")) || !"pageSubmit".equals(request.param("method"))) {
			return WebStandIn.Reply.status(404, "no such form");
		}
		if (content == null || content.trim().isEmpty()) {
			return WebStandIn.Reply.text("0");
		}
		feedback.add(content);
		return WebStandIn.Reply.text("1");
	}
}
