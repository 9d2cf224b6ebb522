package standin;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Part of the web-server stand-in (WebStandIn): the portal's account routes and the gateway's user
 * sign-in. A plain sign-in stand-in: it keeps the users it knows (mobile number and password),
 * registers new ones and checks passwords against them. The codes it "sends" (SMS codes, picture
 * captchas) are random ones it issues in a PHP session of its own and keeps, so that a test can
 * read them as a user reads the phone or the picture.
 */
public class AccountRoutes {

	private static final String PORTAL = "/__aipeiban";
	private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

	/** mobile number → password */
	public final Map<String, String> users = Collections.synchronizedMap(new HashMap<String, String>());
	/** mobile number → the last SMS code sent to it */
	public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());
	/** PHPSESSID → the code issued in that session (SMS code or picture captcha) */
	public final Map<String, String> sessionCodes = Collections.synchronizedMap(new HashMap<String, String>());
	/** PHPSESSID → the mobile number its SMS code went to */
	private final Map<String, String> sessionMobiles = Collections.synchronizedMap(new HashMap<String, String>());
	/** Numbers whose SMS code was verified: each may set a new password once. */
	private final Set<String> verified = Collections.synchronizedSet(new HashSet<String>());
	/** user → the child profile uploaded (b_nkname, b_birthdate, b_sex, b_parent, b_poster) */
	public final Map<String, JSONObject> babies = Collections.synchronizedMap(new HashMap<String, JSONObject>());
	/** Uploaded pictures under uploads/products/: "babyposter/NAME" and the splash picture. */
	public final Map<String, byte[]> uploads = Collections.synchronizedMap(new HashMap<String, byte[]>());
	/** The portal's current splash activity: date (its version), imgurl (under uploads), realurl. */
	public final JSONObject splash = new JSONObject(true);

	private final WebStandIn standIn;
	private final Random random = new Random();

	AccountRoutes(WebStandIn standIn) {
		this.standIn = standIn;
		splash.put("date", 20150601L);
		splash.put("imgurl", "activity/splash.png");
		splash.put("realurl", PORTAL + "/v2/vhome/mainpage");
		uploads.put("activity/splash.png", png(filled(48, 80, 0xF0A030)));
		standIn.route("POST", PORTAL + "/usermng/user/login", this::login);
		standIn.route("POST", PORTAL + "/reg/check_usr_exist", this::userExists);
		standIn.route("POST", PORTAL + "/sms", this::sms);
		standIn.route("GET", PORTAL + "/captcha", this::captcha);
		standIn.route("POST", PORTAL + "/captcha", this::captcha);
		standIn.route("POST", PORTAL + "/reg/post", this::register);
		standIn.route("POST", PORTAL + "/reg/check_verifycode", this::checkVerifyCode);
		standIn.route("POST", PORTAL + "/reg/new_pw_post", this::newPassword);
		standIn.route("POST", PORTAL + "/usermng/user/update", this::updatePassword);
		standIn.route("POST", PORTAL + "/usermng/babyinfo/register", this::setBabyInfo);
		standIn.route("POST", PORTAL + "/usermng/babyinfo/get", this::getBabyInfo);
		standIn.route("GET", PORTAL + "/uploads/products/*/*", this::upload);
		standIn.route("POST", PORTAL + "/v2/vhome/getActivitySrc", this::activity);
		standIn.gateway("base/user/SkyUser/Login", this::skyLogin);
	}

	/** The portal's answer to a login is one code: "1" signed in, "0" wrong number or password. */
	private WebStandIn.Reply login(WebStandIn.Request request) {
		String password = users.get(request.param("mobile_no"));
		return WebStandIn.Reply.text(password != null && password.equals(request.param("password")) ? "1" : "0");
	}

	/** "1" the number has an account, "2" it has none. */
	private WebStandIn.Reply userExists(WebStandIn.Request request) {
		return WebStandIn.Reply.text(users.containsKey(request.param("mobile_no")) ? "1" : "2");
	}

	/** Opens a new PHP session holding the code, told to the client in its cookie. */
	private WebStandIn.Reply session(WebStandIn.Reply reply, String code, String mobile) {
		String id = UUID.randomUUID().toString().replace("-", "");
		sessionCodes.put(id, code);
		if (mobile != null) {
			sessionMobiles.put(id, mobile);
		}
		reply.headers.put("Set-Cookie", "PHPSESSID=" + id + "; path=/");
		return reply;
	}

	/** Sends a 6-digit code to the number: "1" sent, "102" not a mobile number. */
	private WebStandIn.Reply sms(WebStandIn.Request request) {
		String mobile = request.param("mobile_no");
		if (mobile == null || !MOBILE.matcher(mobile).matches()) {
			return WebStandIn.Reply.text("102");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("Web stand-in: SMS to " + mobile + ": " + code);
		return session(WebStandIn.Reply.text("1"), code, mobile);
	}

	/** A picture of a new 4-digit code (seven-segment digits), in a session of its own. */
	private WebStandIn.Reply captcha(WebStandIn.Request request) {
		String code = String.format("%04d", random.nextInt(10000));
		BufferedImage image = filled(4 * 16 + 8, 32, 0xFFFFFF);
		int[] segments = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
		int[][] bars = { { 2, 0, 8, 2 }, { 10, 2, 2, 12 }, { 10, 16, 2, 12 }, { 2, 28, 8, 2 }, { 0, 16, 2, 12 },
				{ 0, 2, 2, 12 }, { 2, 14, 8, 2 } }; // a to g: x, y, width, height in a 12x30 cell
		for (int i = 0; i < code.length(); i++) {
			for (int bar = 0; bar < bars.length; bar++) {
				if ((segments[code.charAt(i) - '0'] & (1 << bar)) != 0) {
					for (int x = 0; x < bars[bar][2]; x++) {
						for (int y = 0; y < bars[bar][3]; y++) {
							image.setRGB(4 + i * 16 + bars[bar][0] + x, 1 + bars[bar][1] + y, 0x203080);
						}
					}
				}
			}
		}
		WebStandIn.Reply reply = new WebStandIn.Reply();
		reply.contentType = "image/png";
		reply.body = png(image);
		return session(reply, code, null);
	}

	static BufferedImage filled(int width, int height, int rgb) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		return image;
	}

	static byte[] png(BufferedImage image) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageIO.write(image, "png", bytes);
			return bytes.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the code is the one issued in the session PHPSESSID (for an SMS code: to this number). */
	private boolean codeOf(WebStandIn.Request request, String mobile, String code) {
		String session = request.param("PHPSESSID");
		String sentTo = session == null ? null : sessionMobiles.get(session);
		return session != null && code != null && code.equals(sessionCodes.get(session)) && (sentTo == null || sentTo.equals(mobile));
	}

	/** "1" registered, "0" the number has an account already, "2" wrong code, "3" the passwords differ. */
	private WebStandIn.Reply register(WebStandIn.Request request) {
		String mobile = request.param("mobile_no");
		if (users.containsKey(mobile)) {
			return WebStandIn.Reply.text("0");
		}
		if (!codeOf(request, mobile, request.param("verifycode"))) {
			return WebStandIn.Reply.text("2");
		}
		if (request.param("password") == null || !request.param("password").equals(request.param("rpassword"))) {
			return WebStandIn.Reply.text("3");
		}
		sessionCodes.remove(request.param("PHPSESSID"));
		users.put(mobile, request.param("password"));
		return WebStandIn.Reply.text("1");
	}

	/** "1" the SMS code is right (the number may then set a new password), "0" it is not. */
	private WebStandIn.Reply checkVerifyCode(WebStandIn.Request request) {
		String mobile = request.param("mobile_no");
		if (!codeOf(request, mobile, request.param("verifycode")) || !sessionMobiles.containsKey(request.param("PHPSESSID"))) {
			return WebStandIn.Reply.text("0");
		}
		sessionCodes.remove(request.param("PHPSESSID"));
		verified.add(mobile);
		return WebStandIn.Reply.text("1");
	}

	/** "1" the password of a verified number is set, "0" the number was not verified. */
	private WebStandIn.Reply newPassword(WebStandIn.Request request) {
		String mobile = request.param("mobile_no");
		if (!users.containsKey(mobile) || !verified.remove(mobile) || request.param("password") == null) {
			return WebStandIn.Reply.text("0");
		}
		users.put(mobile, request.param("password"));
		return WebStandIn.Reply.text("1");
	}

	/** Change of password with the old one (field names as the app's strings give them): "true" or "false". */
	private WebStandIn.Reply updatePassword(WebStandIn.Request request) {
		String user = request.param("json_name_username");
		String old = users.get(user);
		String password = request.param("json_name_newpwd");
		if (old == null || !old.equals(request.param("json_name_oldpwd")) || password == null || password.isEmpty()) {
			return WebStandIn.Reply.text("false");
		}
		users.put(user, password);
		return WebStandIn.Reply.text("true");
	}

	/** Keeps a user's child profile, form or multipart with the picture b_poster: "true", or "false" for no such user. */
	private WebStandIn.Reply setBabyInfo(WebStandIn.Request request) {
		Map<String, byte[]> parts = multipart(request);
		String user = text(request, parts, "username");
		if (user == null || !users.containsKey(user)) {
			return WebStandIn.Reply.text("false");
		}
		JSONObject baby = new JSONObject(true);
		for (String field : new String[] { "b_nkname", "b_birthdate", "b_sex", "b_parent" }) {
			baby.put(field, text(request, parts, field));
		}
		if (parts.containsKey("b_poster")) {
			uploads.put("babyposter/" + user + ".jpg", parts.get("b_poster"));
			baby.put("b_poster", user + ".jpg");
		}
		babies.put(user, baby);
		return WebStandIn.Reply.text("true");
	}

	/** The child profile of the user named (queryName or http_param_username, as the callers' strings say); empty when none. */
	private WebStandIn.Reply getBabyInfo(WebStandIn.Request request) {
		String user = request.param("queryName") != null ? request.param("queryName") : request.param("http_param_username");
		JSONObject baby = user == null ? null : babies.get(user);
		return baby == null ? WebStandIn.Reply.text("") : WebStandIn.Reply.json(baby);
	}

	private WebStandIn.Reply upload(WebStandIn.Request request) {
		byte[] content = uploads.get(request.path.substring((PORTAL + "/uploads/products/").length()));
		if (content == null) {
			return WebStandIn.Reply.status(404, "no such file");
		}
		WebStandIn.Reply reply = new WebStandIn.Reply();
		reply.contentType = "image/jpeg";
		reply.body = content;
		return reply;
	}

	/** The splash activity, its picture's address made whole with the host asked. */
	private WebStandIn.Reply activity(WebStandIn.Request request) {
		JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(splash));
		info.put("imgurl", "http://" + request.host + PORTAL + "/uploads/products/" + splash.getString("imgurl"));
		info.put("realurl", "http://" + request.host + splash.getString("realurl"));
		return WebStandIn.Reply.json(info);
	}

	/** Gateway sign-in of a user registered through the gateway (password as its MD5). */
	private Object skyLogin(WebStandIn.Request request) {
		JSONObject param = request.jsonParam();
		JSONObject user = standIn.users.get(param.getString("account"));
		JSONObject result = new JSONObject(true);
		result.put("success", user != null && user.getString("password").equals(param.getString("password")));
		return result;
	}

	private static String text(WebStandIn.Request request, Map<String, byte[]> parts, String name) {
		return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : request.param(name);
	}

	/** The parts of a multipart/form-data body by name (none for another body). */
	private static Map<String, byte[]> multipart(WebStandIn.Request request) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = request.headers.get("content-type");
		if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find() && part.endsWith("\r\n")) {
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}
}
