package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Stand-in for the app's web servers, which cannot be had: one small HTTP program on 127.0.0.1
 * serving the routes the app calls, plus the log server's TCP listener. It keeps what it is sent
 * (users, uploads, log records, files) and answers from that and from the fixed data a real server
 * holds (its channel list, its video catalogue, the apps registered with it).
 *
 * Run: mvn -q compile exec:java@standin -Dstandin.args="8080 8081"
 * (HTTP port, log TCP port); it prints the settings that point the app at it.
 * In a test: WebStandIn s = WebStandIn.start(); s.pointSettingsHere(gateway hosts...); ... s.stop().
 * A route is one method: route("GET", "/some/path", this::handler) for HTTP (a "*" path segment
 * matches any one segment), gateway("namespace/Controller/Action", this::handler) for the web SDK.
 */
public class WebStandIn {

	/** One HTTP route. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** One web SDK gateway action; its reply is JSON, encrypted for signed calls. */
	public interface GatewayAction {
		Object handle(Request request) throws Exception;
	}

	/** A request: method, path, headers, query and form fields, raw body. */
	public static class Request {
		public String method;
		public String path;
		public String host;
		public Map<String, String> headers = new HashMap<String, String>();
		public Map<String, String> params = new LinkedHashMap<String, String>();
		public byte[] body;

		public String param(String name) {
			return params.get(name);
		}

		public JSONObject jsonParam() {
			return JSON.parseObject(param("jsonParam"));
		}
	}

	/** A reply: status, content type, body and extra headers. */
	public static class Reply {
		public int status = 200;
		public String contentType = "text/plain; charset=utf-8";
		public byte[] body = new byte[0];
		public Map<String, String> headers = new HashMap<String, String>();

		public static Reply text(String text) {
			Reply reply = new Reply();
			reply.body = text.getBytes(StandardCharsets.UTF_8);
			return reply;
		}

		public static Reply json(Object object) {
			Reply reply = text(JSON.toJSONString(object));
			reply.contentType = "application/json; charset=utf-8";
			return reply;
		}

		public static Reply status(int status, String text) {
			Reply reply = text(text);
			reply.status = status;
			return reply;
		}
	}

	/** A decoded log record: the packet's name and the record's fields. */
	public static class LogRecord {
		public String name;
		public List<String> fields = new ArrayList<String>();
	}

	// What it has been sent.
	public final List<Map<String, String>> logLookups = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<LogRecord> logRecords = Collections.synchronizedList(new ArrayList<LogRecord>());
	public final List<JSONObject> alarms = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, List<Map<String, String>>> histories = Collections.synchronizedMap(new HashMap<String, List<Map<String, String>>>());
	public final Map<String, JSONObject> users = Collections.synchronizedMap(new HashMap<String, JSONObject>());
	public final Map<String, String> captchas = Collections.synchronizedMap(new HashMap<String, String>());
	public final List<JSONObject> activations = Collections.synchronizedList(new ArrayList<JSONObject>());
	public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
	/** The release the upgrade check offers: apkurl (a file name here), des, size, vercode, version. */
	public final Map<String, String> release = Collections.synchronizedMap(new HashMap<String, String>());

	// Fixed data of the servers.
	/**
	 * Web SDK resources by type id (topCate): channels 00061, programmes 00062, media 0001 (the
	 * video catalogue, MediaRoutes.catalogue, listed when the stand-in starts).
	 */
	public final Map<String, List<JSONObject>> resources = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
	/** Web SDK applications: app id to its authentication key. */
	public final Map<String, String> sdkApps = Collections.synchronizedMap(new HashMap<String, String>());
	/** Video open API applications: app key to its secret (the app's own key pair). */
	public final Map<String, String> videoApps = Collections.synchronizedMap(new HashMap<String, String>());

	private final Map<String, Map<String, Route>> routes = new LinkedHashMap<String, Map<String, Route>>();
	private final Map<String, GatewayAction> gatewayActions = new HashMap<String, GatewayAction>();
	private final List<String> settingsSet = new ArrayList<String>();
	private HttpServer http;
	private ExecutorService executor;
	private ServerSocket logListener;

	/** Starts on ephemeral ports of 127.0.0.1. */
	public static WebStandIn start() throws IOException {
		return start(0, 0);
	}

	public static WebStandIn start(int httpPort, int logPort) throws IOException {
		WebStandIn standIn = new WebStandIn();
		standIn.open(httpPort, logPort);
		return standIn;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int logPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
		WebStandIn standIn = start(port, logPort);
		System.out.println("Web stand-in on " + standIn.host() + ", log server TCP on port " + standIn.logPort()
				+ ". Point the app here with:");
		for (Map.Entry<String, String> setting : standIn.settings().entrySet()) {
			System.out.print(" -D" + setting.getKey() + "=" + setting.getValue());
		}
		System.out.println("\n(one -Dlianzi.websdk.HOST=" + standIn.host() + " per web SDK host the app calls)");
		Thread.currentThread().join();
	}

	public final AccountRoutes accounts = new AccountRoutes(this);
	public final SearchRoutes search = new SearchRoutes(this);
	public final HubRoutes hub = new HubRoutes(this);
	public final DongleRoutes dongle = new DongleRoutes(this);
	public final MediaRoutes media = new MediaRoutes(this);

	public WebStandIn() {
		seed();
		route("POST", "/", this::logServerLookup);
		route("POST", "/*/sysalarm", this::alarm);
		route("POST", "/*/v2/vhome/pushHistory", this::pushHistory);
		route("GET", "/*/qqlzapk/listapk/getInfo", this::upgradeInfo);
		route("GET", "/files/*", this::file);
		route("GET", "/Framework/tvos/index.php", this::gateway);
		route("POST", "/Framework/tvos/index.php", this::gateway);
		route("GET", "/open_active.gif", this::videoActivation);
		route("GET", "/video/mobile.json", this::videoAddress);
		gateway("aggregation/Api/ListSource", this::listSource);
		gateway("aggregation/Api/ShowSource", this::showSource);
		gateway("base/user/SkyUser/GetCaptcha", this::getCaptcha);
		gateway("base/user/SkyUser/Register", this::register);
		gateway("base/user/SkyUser/GetUserInfo", this::getUserInfo);
		gateway("base/user/SkyUser/UpdateUserInfo", this::updateUserInfo);
	}

	/** The servers' fixed data. */
	private void seed() {
		List<JSONObject> channels = new ArrayList<JSONObject>();
		channels.add(channel("1", "70012", "News One", "Evening news"));
		channels.add(channel("2", "70012", "News Two", "World report"));
		channels.add(channel("3", "70011", "Kids", "Cartoons"));
		resources.put("00061", channels);
		resources.put("00062", new ArrayList<JSONObject>());
		videoApps.put("YOUR_APP_ID", "YOUR_APP_KEY");
	}

	private static JSONObject channel(String id, String category, String name, String programme) {
		JSONObject channel = new JSONObject(true);
		channel.put("ch_id", id);
		channel.put("category_id", category);
		channel.put("ch_name", name);
		channel.put("ch_img", "http://127.0.0.1/img/" + id + ".png");
		channel.put("ch_url", "http://127.0.0.1/live/" + id + ".m3u8");
		channel.put("ch_urls", "[{\"ch_url\":\"http://127.0.0.1/live/" + id + ".m3u8\"}]");
		channel.put("pg_name", programme);
		channel.put("start_time", "2024-05-01 20:00");
		return channel;
	}

	public void route(String method, String path, Route route) {
		synchronized (routes) {
			if (!routes.containsKey(path)) {
				routes.put(path, new HashMap<String, Route>());
			}
			routes.get(path).put(method, route);
		}
	}

	public void gateway(String action, GatewayAction handler) {
		synchronized (gatewayActions) {
			gatewayActions.put(action, handler);
		}
	}

	public String host() {
		return "127.0.0.1:" + http.getAddress().getPort();
	}

	public int logPort() {
		return logListener.getLocalPort();
	}

	/** The app's settings (system properties) that point it at this stand-in. */
	public Map<String, String> settings(String... gatewayHosts) {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		settings.put("lianzi.portal", host());
		settings.put("lianzi.logserver.lookup", "http://" + host());
		settings.put("lianzi.logserver.host", "127.0.0.1");
		settings.put("lianzi.logserver.port", String.valueOf(logPort()));
		settings.put("lianzi.videoapi", host());
		settings.put("lianzi.videoapi.stats", host());
		for (String gatewayHost : gatewayHosts) {
			settings.put("lianzi.websdk." + gatewayHost, host());
		}
		return settings;
	}

	/** Sets the settings of settings(gatewayHosts) until stop(). */
	public void pointSettingsHere(String... gatewayHosts) {
		for (Map.Entry<String, String> setting : settings(gatewayHosts).entrySet()) {
			System.setProperty(setting.getKey(), setting.getValue());
			settingsSet.add(setting.getKey());
		}
	}

	private void open(int httpPort, int logPort) throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread thread = new Thread(r, "web-stand-in");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(executor);
		http.createContext("/", this::exchange);
		http.start();
		resources.put("0001", media.asMedia(host()));
		logListener = new ServerSocket(logPort, 50, loopback);
		Thread accept = new Thread(this::acceptLogs, "log-stand-in");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		for (String setting : settingsSet) {
			System.clearProperty(setting);
		}
		http.stop(0);
		executor.shutdownNow();
		try {
			logListener.close();
		} catch (IOException ignored) {
		}
	}

	private Route find(String method, String path) {
		synchronized (routes) {
			for (Map.Entry<String, Map<String, Route>> route : routes.entrySet()) {
				if (matches(route.getKey(), path) && route.getValue().containsKey(method)) {
					return route.getValue().get(method);
				}
			}
		}
		return null;
	}

	private static boolean matches(String pattern, String path) {
		String[] want = pattern.split("/", -1);
		String[] have = path.split("/", -1);
		if (want.length != have.length) {
			return false;
		}
		for (int i = 0; i < want.length; i++) {
			if (!want[i].equals("*") && !want[i].equals(have[i])) {
				return false;
			}
		}
		return true;
	}

	private void exchange(HttpExchange exchange) throws IOException {
		try {
			Request request = new Request();
			request.method = exchange.getRequestMethod();
			request.path = exchange.getRequestURI().getPath();
			request.host = exchange.getRequestHeaders().getFirst("Host");
			for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
				request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
			}
			request.body = exchange.getRequestBody().readAllBytes();
			parseForm(exchange.getRequestURI().getRawQuery(), request.params);
			String type = request.headers.get("content-type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
			}
			Route route = find(request.method, request.path);
			Reply reply = route == null ? Reply.status(404, "no route " + request.method + " " + request.path) : route.handle(request);
			for (Map.Entry<String, String> header : reply.headers.entrySet()) {
				exchange.getResponseHeaders().set(header.getKey(), header.getValue());
			}
			exchange.getResponseHeaders().set("Content-Type", reply.contentType);
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		} catch (IOException e) {
			// the client went away (e.g. a paused download)
		} catch (Exception e) {
			byte[] text = e.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, text.length);
			exchange.getResponseBody().write(text);
		} finally {
			exchange.close();
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(name.startsWith("/") ? name.substring(1) : name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	// ---- Log server: the address lookup over HTTP, the records over TCP.

	private Reply logServerLookup(Request request) {
		logLookups.add(new HashMap<String, String>(request.params));
		if (!"1000".equals(request.param("cmd"))) {
			return Reply.status(400, "unknown cmd " + request.param("cmd"));
		}
		return Reply.text("127.0.0.1:" + logPort());
	}

	private void acceptLogs() {
		while (!logListener.isClosed()) {
			try (Socket socket = logListener.accept()) {
				logRecords.addAll(decodeLogPacket(socket.getInputStream().readAllBytes()));
			} catch (IOException | RuntimeException e) {
				// closed by stop(), or a broken packet
			}
		}
	}

	/**
	 * A packet (big-endian): total length 4, version 2, command 2, sequence 4, padding length 2
	 * and padding, name length 2 and name; command 2 carries a count 2 and per record a length 2
	 * and its text, fields separated by 0x05 and ended by a line feed.
	 */
	static List<LogRecord> decodeLogPacket(byte[] packet) {
		java.nio.ByteBuffer in = java.nio.ByteBuffer.wrap(packet);
		int length = in.getInt();
		if (length != packet.length) {
			throw new IllegalArgumentException("length " + length + " of a " + packet.length + " byte packet");
		}
		in.getShort();
		short command = in.getShort();
		in.getInt();
		short padding = in.getShort();
		in.position(in.position() + padding);
		byte[] name = new byte[in.getShort()];
		in.get(name);
		List<LogRecord> records = new ArrayList<LogRecord>();
		if (command == 2) {
			int count = in.getShort();
			for (int i = 0; i < count; i++) {
				byte[] text = new byte[in.getShort()];
				in.get(text);
				LogRecord record = new LogRecord();
				record.name = new String(name, StandardCharsets.UTF_8);
				String content = new String(text, StandardCharsets.UTF_8);
				for (String field : content.substring(0, content.length() - 1).split("\u0005", -1)) {
					record.fields.add(field);
				}
				records.add(record);
			}
		}
		return records;
	}

	// ---- Portal server: uploads and the upgrade check.

	private Reply alarm(Request request) {
		alarms.add(JSON.parseObject(request.param("data")));
		return Reply.text("true");
	}

	private Reply pushHistory(Request request) {
		String uid = request.param("pre_uid");
		synchronized (histories) {
			if (!histories.containsKey(uid)) {
				histories.put(uid, new ArrayList<Map<String, String>>());
			}
			histories.get(uid).add(new HashMap<String, String>(request.params));
		}
		return Reply.text("true");
	}

	private Reply upgradeInfo(Request request) {
		if (release.isEmpty()) {
			return Reply.json(new JSONObject());
		}
		JSONObject info = new JSONObject(new LinkedHashMap<String, Object>(release));
		info.put("apkurl", "http://" + request.host + "/files/" + release.get("apkurl"));
		return Reply.json(info);
	}

	/** A kept file; a "Range: bytes=N-" request gets the rest from byte N (206). */
	private Reply file(Request request) {
		byte[] content = files.get(request.path.substring("/files/".length()));
		if (content == null) {
			return Reply.status(404, "no such file");
		}
		Reply reply = new Reply();
		reply.contentType = "application/octet-stream";
		String range = request.headers.get("range");
		if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			reply.status = 206;
			reply.headers.put("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
			reply.body = java.util.Arrays.copyOfRange(content, from, content.length);
		} else {
			reply.body = content;
		}
		return reply;
	}

	// ---- Video open API: activation and the video address, signed with the app's secret.

	private Reply videoActivation(Request request) {
		JSONObject client = JSON.parseObject(request.param("client_info"));
		if (client == null || !videoApps.containsKey(client.getString("appkey"))) {
			return Reply.json(videoError("unknown app", "000002"));
		}
		activations.add(client);
		JSONObject reply = new JSONObject(true);
		reply.put("result", "activated");
		reply.put("machine_id", client.getString("machine_id"));
		return Reply.json(reply);
	}

	private Reply videoAddress(Request request) {
		String secret = videoApps.get(request.param("appkey"));
		if (secret == null) {
			return Reply.json(videoError("unknown app", "000002"));
		}
		TreeMap<String, String> signed = new TreeMap<String, String>(request.params);
		signed.remove("sign");
		StringBuilder values = new StringBuilder();
		for (String value : signed.values()) {
			values.append(value);
		}
		if (!DigestUtils.md5Hex(values + secret).equals(request.param("sign"))) {
			return Reply.json(videoError("bad sign", "000003"));
		}
		JSONObject video = media.address(request.host, request.param("vid"));
		return Reply.json(video != null ? video : videoError("no such video", "000004"));
	}

	private static JSONObject videoError(String message, String errno) {
		JSONObject error = new JSONObject(true);
		error.put("err", message);
		error.put("errno", errno);
		return error;
	}

	// ---- Web SDK gateway: index.php?_r=namespace/Controller/Action (also "/_r" as the client
	// builds it), a session _s; signed calls add timestamp, appid and sig and get their reply
	// encrypted with the app's key.

	private Reply gateway(Request request) throws Exception {
		String action = request.param("_r");
		GatewayAction handler;
		synchronized (gatewayActions) {
			handler = gatewayActions.get(action);
		}
		if (handler == null) {
			return Reply.status(404, "no action " + action);
		}
		// The dongle's upgrade server (base/upgrade) takes no session.
		if ((request.param("_s") == null || request.param("_s").isEmpty()) && !action.startsWith("base/upgrade/")) {
			return Reply.status(403, "no session");
		}
		String key = null;
		if (request.param("sig") != null) {
			key = sdkApps.get(request.param("appid"));
			if (key == null || !signature(key, request.params).equals(request.param("sig"))) {
				return Reply.status(403, "bad signature");
			}
		}
		String reply = JSON.toJSONString(handler.handle(request));
		return Reply.text(key == null ? reply : encrypt(reply, key));
	}

	/** MD5 of key, then name and value of each non-empty field in name order, then timestamp. */
	static String signature(String key, Map<String, String> params) {
		StringBuilder text = new StringBuilder(key);
		for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
			if (!param.getKey().equals("sig") && !param.getValue().isEmpty()) {
				text.append(param.getKey()).append(param.getValue());
			}
		}
		return DigestUtils.md5Hex(text + params.get("timestamp"));
	}

	/** XOR with characters 7 to 24 of MD5(key), then Base64 with '+' '/' '=' as ',' '_' '.'. */
	static String encrypt(String text, String key) {
		byte[] mask = DigestUtils.md5Hex(key).substring(7, 25).getBytes(StandardCharsets.US_ASCII);
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] ^= mask[i % mask.length];
		}
		return Base64.getEncoder().encodeToString(bytes).replace('+', ',').replace('/', '_').replace('=', '.');
	}

	/** Resources of a type (topCate) whose fields equal the condition's, one page of them. */
	private Object listSource(Request request) {
		List<JSONObject> all = resources.get(request.param("topCate"));
		JSONObject condition = JSON.parseObject(request.param("condition"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject resource : all == null ? new ArrayList<JSONObject>() : all) {
			boolean match = true;
			for (String field : condition == null ? Collections.<String>emptySet() : condition.keySet()) {
				String want = condition.getString(field);
				match &= want == null || want.isEmpty() || want.equals(resource.getString(field));
			}
			if (match) {
				found.add(resource);
			}
		}
		return page(request, found);
	}

	/** One page (page, pagesize) of a list, as a ResultList. */
	static JSONObject page(Request request, List<?> found) {
		int page = Integer.parseInt(request.param("page"));
		int size = Integer.parseInt(request.param("pagesize"));
		JSONObject list = new JSONObject(true);
		list.put("page", page);
		list.put("total", found.size());
		list.put("pagesize", size);
		list.put("result", found.subList(Math.min(page * size, found.size()), Math.min((page + 1) * size, found.size())));
		return list;
	}

	private Object showSource(Request request) {
		List<JSONObject> shown = new ArrayList<JSONObject>();
		for (String id : request.param("ids").split(",")) {
			for (JSONObject resource : resources.getOrDefault(request.param("topCate"), new ArrayList<JSONObject>())) {
				if (id.equals(resource.getString("ch_id")) || id.equals(resource.getString("id"))) {
					shown.add(resource);
				}
			}
		}
		return shown;
	}

	private static JSONObject result(boolean success, Object data) {
		JSONObject result = new JSONObject(true);
		result.put("success", success);
		if (data != null) {
			result.put("data", data);
		}
		return result;
	}

	/** Sends an SMS code to the mobile: here it is kept in captchas. */
	private Object getCaptcha(Request request) {
		String code = String.format("%06d", new Random().nextInt(1000000));
		captchas.put(request.jsonParam().getString("mobile"), code);
		return result(true, null);
	}

	private Object register(Request request) {
		JSONObject param = request.jsonParam();
		String mobile = param.getString("mobile");
		String code = captchas.get(mobile);
		if (code == null || !code.equals(param.getString("captcha")) || users.containsKey(mobile)) {
			return result(false, null);
		}
		captchas.remove(mobile);
		JSONObject user = new JSONObject(true);
		user.put("account", mobile);
		user.put("password", param.getString("password"));
		users.put(mobile, user);
		return result(true, null);
	}

	private Object getUserInfo(Request request) {
		JSONObject user = users.get(request.jsonParam().getString("account"));
		if (user == null) {
			return result(false, null);
		}
		JSONObject info = new JSONObject(true);
		for (String prop : request.jsonParam().getString("props").split(",")) {
			if (!prop.equals("password") && user.containsKey(prop)) {
				info.put(prop, user.get(prop));
			}
		}
		return result(true, info);
	}

	private Object updateUserInfo(Request request) {
		JSONObject param = request.jsonParam();
		JSONObject user = users.get(param.getString("account"));
		if (user == null) {
			return result(false, null);
		}
		for (String field : param.keySet()) {
			if (!field.equals("account") && !field.equals("password")) {
				user.put(field, param.get(field));
			}
		}
		return result(true, null);
	}
}
