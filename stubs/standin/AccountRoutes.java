package standin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the web-server stand-in (WebStandIn): the portal's account routes. A plain sign-in stand-in:
 * it keeps the users it knows (mobile number and password) and checks passwords against them.
 */
public class AccountRoutes {

	/** mobile number → password */
	public final Map<String, String> users = Collections.synchronizedMap(new HashMap<String, String>());

	AccountRoutes(WebStandIn standIn) {
		standIn.route("POST", "/__aipeiban/usermng/user/login", this::login);
	}

	/** The portal's answer to a login is one code: "1" signed in, "0" wrong number or password. */
	private WebStandIn.Reply login(WebStandIn.Request request) {
		String password = users.get(request.param("mobile_no"));
		return WebStandIn.Reply.text(password != null && password.equals(request.param("password")) ? "1" : "0");
	}
}
