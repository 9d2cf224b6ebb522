/*
 * Stand-in of a program, not the app's own code: the TV / dongle the app drives. A device is not
 * rebuilt here; this small program answers the app's two UDP protocols the way a device does and
 * keeps its own state, so the app's device layer can run against it on this machine:
 * - old (MaxDevice type 1): SQ -> SF, CONREQ for CommandService, SkyInput, InfoService, SkySensor and
 *   AliveService, {"value":"alivecheck"} -> {"value":"yes"}, raw "@bye";
 * - new (type 2): FINDSP, CONNECTSP for ServerService, aliveCheck, DISCONNECTSP, and announces in
 *   the FINDSP reply form to the phone's announce port.
 * State: volume, mute, what is playing (kind, name, URL) and where (position advancing while it
 * plays; positions and lengths go on the wire in ms, as the app's screens read them), definition, TV settings, the Wi-Fi networks it sees, the ones it knows and the one it
 * joined, its name and version. Info queries are answered and notifies sent from that state; every
 * command is recorded. A pushed URL that points at this machine is fetched, to prove it works.
 * README ("Stand-ins") tells how to start it and point the app at it.
 */
package standin;

import com.obbetia.deservice.data.DEDefine;
import com.obbetia.deservice.temp.Base64;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.deservice.temp.SkyDataComposer;
import com.obbetia.deservice.temp.SkyMediaItem;
import com.obbetia.deservice.temp.SkyMediaType;
import com.obbetia.deservice.temp.SkyZipper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceStandIn {

	/** One command the device received. */
	public static class Command {
		public final String stack;
		public final String name;
		public final String param;

		Command(String stack, String name, String param) {
			this.stack = stack;
			this.name = name;
			this.param = param;
		}

		@Override
		public String toString() {
			return stack + " " + name + " " + param;
		}
	}

	private static final List<String> OLD_SERVICES = Arrays.asList("CommandService", "SkyInput", "InfoService",
			"SkySensor", "AliveService");
	private static final String[] KINDS = {"MEDIA_VIDEO", "MEDIA_AUDIO", "MEDIA_PICTURE", "", "MEDIA_LIVE"};
	// The TV's settings: key, starting value, then the values it offers (none: a level or a text).
	private static final String[][] SETTINGS = {
			{"SKY_CFG_TV_VOLUME", "30"}, {"SKY_CFG_TV_AUDIO_MUTE", "SKY_CFG_TV_OFF_MODE"},
			{"SKY_CFG_TV_BRIGHTNESS", "50"}, {"SKY_CFG_TV_CONTRAST", "50"}, {"SKY_CFG_TV_COLOR", "50"},
			{"SKY_CFG_TV_HUE", "50"}, {"SKY_CFG_TV_SHARPNESS", "50"}, {"SKY_CFG_TV_SUBWOOFER_VOLUME", "50"},
			{"SKY_CFG_TV_SURROUND", "SKY_CFG_TV_OFF_MODE"}, {"SKY_CFG_TV_SUBWOOFER", "SKY_CFG_TV_OFF_MODE"},
			{"SKY_CFG_TV_WALL_SOUND_EFFECTS", "SKY_CFG_TV_OFF_MODE"}, {"SKY_CFG_TV_VOICE_READER", "SKY_CFG_TV_OFF_MODE"},
			{"SKY_CFG_TV_SLEEP_TIMER", "SKY_CFG_TV_SLEEP_TIMER_OFF"},
			{"SKY_CFG_TV_COLOR_TEMPERATURE", "SKY_CFG_TV_COLOR_TEMPERATURE_STANDARD", "SKY_CFG_TV_COLOR_TEMPERATURE_COOL",
					"SKY_CFG_TV_COLOR_TEMPERATURE_STANDARD", "SKY_CFG_TV_COLOR_TEMPERATURE_WARM"},
			{"SKY_CFG_TV_DNR", "SKY_CFG_TV_DNR_AUTO", "SKY_CFG_TV_DNR_OFF", "SKY_CFG_TV_DNR_LOW", "SKY_CFG_TV_DNR_MID",
					"SKY_CFG_TV_DNR_HIGH", "SKY_CFG_TV_DNR_AUTO"},
			{"SKY_CFG_TV_PICTURE_MODE", "SKY_CFG_TV_PICTURE_MODE_STANDARD", "SKY_CFG_TV_PICTURE_MODE_STANDARD",
					"SKY_CFG_TV_PICTURE_MODE_VIVID", "SKY_CFG_TV_PICTURE_MODE_GENTLE", "SKY_CFG_TV_PICTURE_MODE_USER"},
			{"SKY_CFG_TV_SOUND_MODE", "SKY_CFG_TV_SOUND_MODE_STANDARD", "SKY_CFG_TV_SOUND_MODE_STANDARD",
					"SKY_CFG_TV_SOUND_MODE_MOVIE", "SKY_CFG_TV_SOUND_MODE_MUSIC", "SKY_CFG_TV_SOUND_MODE_NEWS"},
			{"SKY_CFG_TV_SOUND_SPDIF", "SKY_CFG_TV_SOUND_SPDIF_PCM", "SKY_CFG_TV_SOUND_SPDIF_PCM",
					"SKY_CFG_TV_SOUND_SPDIF_SOURCE"},
			{"SKY_CFG_TV_SOURCE_SELECT", "SKY_CFG_TV_SOURCE_DTV", "SKY_CFG_TV_SOURCE_DTV", "SKY_CFG_TV_SOURCE_ATV",
					"SKY_CFG_TV_SOURCE_AV1", "SKY_CFG_TV_SOURCE_HDMI1", "SKY_CFG_TV_SOURCE_HDMI2"},
			{"SKY_CFG_TV_BOOT_SOURCE", "SKY_CFG_TV_BOOT_SOURCE_DTV", "SKY_CFG_TV_BOOT_SOURCE_DTV",
					"SKY_CFG_TV_BOOT_SOURCE_ATV", "SKY_CFG_TV_BOOT_SOURCE_HDMI1", "SKY_CFG_TV_BOOT_SOURCE_REMEMBER"}};

	// fixed identity
	private final String type;
	private final String mac = "0200004c5a01";
	private final String serial = "LZ-STANDIN-0001";
	private String updateServer = "127.0.0.1";
	private int mediaLength = 600;

	// state
	private String name;
	private String version = "1.0.3";
	private int volume = 30;
	private boolean muted;
	private int kind = -1; // -1 none, 0 video, 1 music, 2 picture, 4 live (the app's play types)
	private String mediaName;
	private String mediaUrl;
	private boolean paused;
	private long position; // ms, up to the last tick; times go out in ms, as the app reads them
	private String definition = "SOURCE_HD";
	private final Map<String, String> settings = new LinkedHashMap<>();
	private final Map<String, String[]> networks = new LinkedHashMap<>(); // ssid -> flags, level, freq, key
	private final Map<String, String> known = new LinkedHashMap<>(); // ssid -> key the device was given
	private String joined;
	private String fetchedUrl;
	private long fetchedBytes = -1;
	private final List<Command> commands = new ArrayList<>();
	// session peer "ip:port" -> "old:<service>" or "new:ServerService"
	private final Map<SocketAddress, String> sessions = new LinkedHashMap<>();

	private MulticastSocket socket;
	private String ip;
	private volatile boolean running;

	public DeviceStandIn(String name, String type) {
		this.name = name;
		this.type = type;
		resetSettings();
		addNetwork("HomeNet", "[WPA2-PSK-CCMP][ESS]", -45, 2437, "homepass");
		addNetwork("Neighbour", "[WPA2-PSK-CCMP][ESS]", -70, 5180, "neighbourpass");
		addNetwork("OpenCafe", "[ESS]", -80, 2412, null);
	}

	private void resetSettings() {
		settings.clear();
		for (String[] s : SETTINGS) {
			settings.put(s[0], s[1]);
		}
		settings.put("SKY_CFG_TV_TVNAME", name);
		volume = 30;
		muted = false;
	}

	/** A network the device sees; key null for an open one. */
	public synchronized void addNetwork(String ssid, String flags, int level, int freq, String key) {
		networks.put(ssid, new String[] {flags, String.valueOf(level), String.valueOf(freq), key});
	}

	/** The server the device names for its upgrades (GET_UPGRADEDATA / DONGLE_UPDATE). */
	public synchronized void setUpdateServer(String server) {
		updateServer = server;
	}

	/** How long each video or music item plays, in seconds. */
	public synchronized void setMediaLength(int seconds) {
		mediaLength = seconds;
	}

	/**
	 * Binds host:port (port 0: any free port) and joins the discovery group when it is a multicast
	 * address. Returns this.
	 */
	public DeviceStandIn start(String host, int port) throws Exception {
		socket = new MulticastSocket(new InetSocketAddress(InetAddress.getByName(host), port));
		InetAddress group = InetAddress.getByName(DEDefine.IP_ADDR);
		if (group.isMulticastAddress()) {
			socket.joinGroup(group);
		}
		InetAddress local = socket.getLocalAddress();
		ip = local.isAnyLocalAddress() ? InetAddress.getLoopbackAddress().getHostAddress() : local.getHostAddress();
		running = true;
		Thread receiver = new Thread(this::receive, "device-standin");
		receiver.setDaemon(true);
		receiver.start();
		Thread ticker = new Thread(this::tick, "device-standin-clock");
		ticker.setDaemon(true);
		ticker.start();
		return this;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void stop() {
		running = false;
		socket.close();
	}

	/** Announces the device to host:port in the FINDSP reply form, as it does when it comes up. */
	public void announce(String host, int port) throws Exception {
		send(new InetSocketAddress(InetAddress.getByName(host), port), findReply().toString());
	}

	public synchronized List<Command> commands() {
		return new ArrayList<>(commands);
	}

	/** Waits up to ms for the first received command of that name after index from. */
	public synchronized Command waitFor(String name, int from, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			for (int i = from; i < commands.size(); i++) {
				if (commands.get(i).name.equals(name)) {
					return commands.get(i);
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
	}

	public synchronized String name() { return name; }
	public synchronized String version() { return version; }
	public synchronized int volume() { return volume; }
	public synchronized boolean muted() { return muted; }
	public synchronized int kind() { return kind; }
	public synchronized String mediaUrl() { return mediaUrl; }
	public synchronized String mediaName() { return mediaName; }
	public synchronized boolean playing() { return kind != -1 && !paused; }
	public synchronized int position() { return (int) (position / 1000); }
	public synchronized String definition() { return definition; }
	public synchronized String setting(String key) { return settings.get(key); }
	public synchronized String joined() { return joined; }
	public synchronized boolean knows(String ssid) { return known.containsKey(ssid); }
	public synchronized String fetchedUrl() { return fetchedUrl; }
	public synchronized long fetchedBytes() { return fetchedBytes; }
	public synchronized int sessions() { return sessions.size(); }

	// ---- transport

	private void receive() {
		byte[] buf = new byte[65536];
		while (running) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
				handle(p.getSocketAddress(), new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
			} catch (Exception e) {
				if (running) {
					e.printStackTrace();
				}
			}
		}
	}

	private void send(SocketAddress to, String json) {
		byte[] b = json.getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(b, b.length, to));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void handle(SocketAddress from, String text) throws Exception {
		if (text.equals("@bye")) {
			sessions.remove(from);
			return;
		}
		JSONObject m = new JSONObject(text);
		String session = sessions.get(from);
		if ("SQ".equals(m.optString("command"))) {
			for (String s : m.optString("services").split("/")) {
				if (!s.isEmpty() && !OLD_SERVICES.contains(s)) {
					return;
				}
			}
			JSONObject sf = new JSONObject().put("command", "SF").put("name", name + "|" + type + "|" + ip)
					.put("version", versionCode());
			send(from, sf.toString());
		} else if ("CONREQ".equals(m.optString("command"))) {
			boolean offered = OLD_SERVICES.contains(m.optString("service"));
			if (offered) {
				sessions.put(from, "old:" + m.optString("service"));
			}
			send(from, new JSONObject().put("response", offered ? "accepted" : "refused").toString());
		} else if ("FINDSP".equals(m.optString("cmd"))) {
			send(from, findReply().toString());
		} else if ("CONNECTSP".equals(m.optString("cmd"))) {
			boolean offered = "ServerService".equals(new JSONObject(m.optString("param")).optString("servicesName"));
			if (offered) {
				sessions.put(from, "new:ServerService");
			}
			send(from, new JSONObject().put("type", "connect").put("cmd", "CONNECTSP")
					.put("param", new JSONObject().put("response", offered ? "accepted" : "refused")).toString());
		} else if (session == null) {
			return; // not connected: dropped
		} else if (session.startsWith("new:")) {
			handleNew(from, m);
		} else {
			handleOld(from, session, m);
		}
	}

	// ---- new protocol (deservice1)

	private JSONObject findReply() throws Exception {
		JSONObject param = new JSONObject().put("name", name).put("version", version)
				.put("servicesName", "ServerService").put("deviceType", type);
		return new JSONObject().put("type", "search").put("cmd", "FINDSP").put("param", param.toString());
	}

	private void handleNew(SocketAddress from, JSONObject m) throws Exception {
		String cmd = m.optString("cmd");
		String param = m.optString("param");
		if ("aliveCheck".equals(cmd)) {
			send(from, new JSONObject().put("type", "response").put("cmd", "aliveCheck").put("param", "").toString());
			return;
		}
		if ("DISCONNECTSP".equals(cmd)) {
			sessions.remove(from);
			return;
		}
		if ("info".equals(m.optString("type"))) {
			String value = info(cmd);
			if (value != null) {
				send(from, new JSONObject().put("type", "response").put("cmd", cmd).put("param", value).toString());
			}
			return;
		}
		record("new", cmd, param);
		JSONObject p = param.startsWith("{") ? new JSONObject(param) : new JSONObject();
		switch (cmd) {
		case "SKY_COMMAND_PLAYER_PLAY":
			play(Arrays.asList(KINDS).indexOf(p.optString("mediaType")), p.optString("name"), p.optString("url"),
					p.optInt("seekTime"));
			break;
		case "SKY_COMMAND_PLAYER_SEEK":
			if (p.length() == 0 || p.optBoolean("isExecute", true)) {
				position = p.length() == 0 ? Integer.parseInt(param.trim()) : p.optInt("seekTime");
			}
			break;
		case "SKY_COMMAND_SET_VOLUME":
			setVolume(p.optInt("volumeValue"));
			break;
		case "SKY_COMMAND_CONNECT_AP":
			String ssid = p.optString("ssid");
			String[] net = networks.get(ssid);
			String key = p.isNull("password") ? known.get(ssid) : p.optString("password");
			boolean ok = net != null && (net[3] == null || net[3].equals(key));
			if (ok) {
				known.put(ssid, key);
				joined = ssid;
			}
			tell("SKY_INFO_CONNECTAP_STATE", ok ? "succeed" : "failed");
			return;
		case "SKY_COMMAND_FORGET_AP":
			known.remove(p.optString("ssid"));
			if (p.optString("ssid").equals(joined)) {
				joined = null;
			}
			tell("SKY_INFO_FORGETAP_STATE", "succeed");
			return;
		case "SKY_COMMAND_DISCONNECT_AP":
			joined = null;
			tell("SKY_INFO_DISCONNECTAP_STATE", "succeed");
			return;
		default:
			command(cmd, param, p);
		}
		playStateChanged();
	}

	// ---- old protocol (deservice)

	private void handleOld(SocketAddress from, String session, JSONObject m) throws Exception {
		if (session.equals("old:AliveService")) {
			if ("alivecheck".equals(m.optString("value"))) {
				send(from, new JSONObject().put("value", "yes").toString());
			} else if ("@bye".equals(m.optString("value"))) {
				sessions.remove(from);
			}
			return;
		}
		if ("query".equals(m.optString("action"))) {
			String value = info(m.optString("attr"));
			if (value != null) {
				send(from, notify(m.optString("attr"), value));
			}
			return;
		}
		String name = "input".equals(m.optString("type")) ? m.optString("action") : m.optString("command");
		String param = m.optString("params");
		record("old", name, param);
		switch (name) {
		case "SKY_COMMAND_CALL_PLAYER":
			SkyMediaItem item = new SkyMediaItem(param);
			String url = "null".equals(item.url) ? item.preUrl : item.url;
			int k = item.type == SkyMediaType.MEDIA_DLNA_RENDER_PICTURE ? 2
					: item.type == SkyMediaType.MEDIA_PHONE_RENDER_AUDIO ? 1 : 0;
			play("LIVE".equals(item.subType) ? 4 : k, item.name, url, 0);
			tell("SKY_INFO_PUSH_STATUS", "succeed");
			break;
		case "SKY_COMMAND_PLAYER_VOLUME_SEEK":
			setVolume(Integer.parseInt(param.trim()));
			break;
		case "SKY_COMMAND_PLAYER_SEEK":
			JSONObject p = param.startsWith("{") ? new JSONObject(param) : null;
			if (p == null || "YES".equals(p.optString("seek"))) {
				position = Integer.parseInt(p == null ? param.trim() : p.optString("time"));
			}
			break;
		case "SKY_COMMAND_CHANG_SETTING":
			SkyData d = new SkyData(param);
			changeSetting(d.getString("config"), d.getString("value"));
			tell("SKY_SYSTEM_SETTING", info("SKY_SYSTEM_SETTING"));
			return;
		case "SKY_COMMAND_GET_DONGLEINFO":
			send(from, notify("SKY_INFO_DONGLE_DATA", info("SKY_INFO_DONGLE_DATA")));
			return;
		case "SKY_COMMAND_EXEC_UPGRADE":
			command("SKY_COMMAND_SET_UPGRADE", param, new JSONObject().put("finalVersion",
					new SkyData(param).getString("final_version")));
			return;
		default:
			command(name, param, new JSONObject());
		}
		playStateChanged();
	}

	private String notify(String attr, String value) throws Exception {
		return new JSONObject().put("type", "notify").put("action", "notify").put("attr", attr).put("value", value)
				.toString();
	}

	// ---- what the commands do

	private void record(String stack, String name, String param) {
		commands.add(new Command(stack, name, param));
		notifyAll();
	}

	private void command(String cmd, String param, JSONObject p) {
		switch (cmd) {
		case "SKY_COMMAND_PLAYER_STOP":
			kind = -1;
			break;
		case "SKY_COMMAND_PLAYER_PAUSE":
			paused = true;
			break;
		case "SKY_COMMAND_PLAYER_RESUME":
			paused = false;
			break;
		case "SKY_COMMAND_PLAYER_PAUSE_OR_RESUME":
		case "SKY_COMMAND_PLAYER_PLAY_OR_PAUSE":
			paused = !paused;
			break;
		case "SKY_COMMAND_SET_MUTE":
			setMuted(true);
			break;
		case "SKY_COMMAND_SET_UNMUTE":
			setMuted(false);
			break;
		case "SKY_COMMAND_DONGLE_SWITCH_SOURCE":
			definition = param;
			break;
		case "SKY_COMMAND_CHANG_SETTING":
			changeSetting(p.optString("config"), p.optString("value"));
			break;
		case "SKY_COMMAND_SET_UPGRADE":
			if (p.optString("finalVersion").length() > 0) {
				version = p.optString("finalVersion");
			}
			break;
		case "SKY_COMMAND_TV_RESET":
		case "SKY_COMMAND_SET_SYSTEM_RESTORE":
			resetSettings();
			known.clear();
			joined = null;
			break;
		default:
			break; // keys, pointer, sensor, voice text, apps: recorded only
		}
	}

	private void changeSetting(String key, String value) {
		for (String[] s : SETTINGS) {
			// A choice comes as its index in the list the TV offers.
			if (s[0].equals(key) && s.length > 2 && value.matches("[0-9]+") && Integer.parseInt(value) < s.length - 2) {
				value = s[2 + Integer.parseInt(value)];
			}
		}
		settings.put(key, value);
		if ("SKY_CFG_TV_VOLUME".equals(key)) {
			volume = Integer.parseInt(value);
		} else if ("SKY_CFG_TV_AUDIO_MUTE".equals(key)) {
			muted = "SKY_CFG_TV_ON_MODE".equals(value);
		} else if ("SKY_CFG_TV_TVNAME".equals(key)) {
			name = value;
		}
	}

	private void setVolume(int v) {
		changeSetting("SKY_CFG_TV_VOLUME", String.valueOf(v));
	}

	private void setMuted(boolean m) {
		changeSetting("SKY_CFG_TV_AUDIO_MUTE", m ? "SKY_CFG_TV_ON_MODE" : "SKY_CFG_TV_OFF_MODE");
	}

	private void play(int kind, String name, String url, int seekMillis) {
		this.kind = kind;
		this.mediaName = name;
		this.mediaUrl = url;
		this.paused = false;
		this.position = seekMillis;
		fetch(url);
	}

	/** Fetches a pushed URL of this machine (the phone's media server here) in the background. */
	private void fetch(final String url) {
		try {
			final URL u = new URL(url);
			String host = u.getHost();
			InetAddress a = host.matches("[0-9.]+|\\[[0-9a-fA-F:.]+]") ? InetAddress.getByName(host) : null;
			if (a == null || !(a.isLoopbackAddress() || a.isAnyLocalAddress() || NetworkInterface.getByInetAddress(a) != null)) {
				return; // elsewhere: a device would play it, the stand-in reaches nothing off this machine
			}
			Thread t = new Thread(() -> {
				long n = 0;
				try {
					HttpURLConnection c = (HttpURLConnection) u.openConnection();
					try (InputStream in = c.getInputStream()) {
						n = in.transferTo(OutputStream.nullOutputStream());
					}
				} catch (Exception e) {
					n = -1;
				}
				synchronized (DeviceStandIn.this) {
					fetchedUrl = url;
					fetchedBytes = n;
					DeviceStandIn.this.notifyAll();
				}
			}, "device-standin-fetch");
			t.setDaemon(true);
			t.start();
		} catch (Exception e) {
			// not a URL: nothing to fetch
		}
	}

	/** Advances the position while playing and tells the connected phones the time, once a second. */
	private void tick() {
		while (running) {
			try {
				Thread.sleep(1000);
				synchronized (this) {
					if (kind == 0 || kind == 1) {
						if (!paused) {
							position += 1000;
						}
						if (position >= mediaLength * 1000L) {
							kind = -1;
							playStateChanged();
						} else {
							tell("SKY_INFO_GET_TIMEDATA", info("SKY_INFO_GET_TIMEDATA"));
							tell("SKY_INFO_DONGLE_CURTIME", info("SKY_INFO_DONGLE_CURTIME"));
							tell("SKY_INFO_PLAYER_SEEK", info("SKY_INFO_PLAYER_SEEK"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void playStateChanged() {
		tell("SKY_INFO_GET_PLAYDATA", info("SKY_INFO_GET_PLAYDATA"));
		tell("SKY_INFO_DONGLE_DATA", info("SKY_INFO_DONGLE_DATA"));
	}

	/** Sends a notify to each connected phone that speaks the stack the name belongs to. */
	private void tell(String attr, String value) {
		boolean old = attr.startsWith("SKY_SYSTEM") || attr.equals("SKY_INFO_PUSH_STATUS")
				|| attr.equals("SKY_INFO_DONGLE_DATA") || attr.equals("SKY_INFO_DONGLE_CURTIME")
				|| attr.equals("SKY_INFO_PLAYER_SEEK");
		try {
			for (Map.Entry<SocketAddress, String> s : sessions.entrySet()) {
				if (old && s.getValue().equals("old:InfoService")) {
					send(s.getKey(), notify(attr, value));
				} else if (!old && s.getValue().startsWith("new:")) {
					send(s.getKey(), new JSONObject().put("type", "notify").put("cmd", attr).put("param", value).toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The value of an info name, from the device's state; null for a name it does not answer. */
	private String info(String attr) {
		try {
			int total = kind == 0 || kind == 1 ? mediaLength * 1000 : 0;
			switch (attr) {
			case "SKY_INFO_GET_PLAYDATA":
			case "SKY_INFO_DONGLE_DATA":
				return new JSONObject().put("type", kind).put("curTime", position).put("totalTime", total)
						.put("isPlaying", kind != -1).put("isPausing", kind != -1 && paused).put("volumeValue", volume)
						.put("isMute", muted || volume == 0).put("currentSource", definition)
						.put("sourceList", "SOURCE_SD,SOURCE_HD,SOURCE_UD").put("sourceCount", 3).toString();
			case "SKY_INFO_GET_TIMEDATA":
			case "SKY_INFO_DONGLE_CURTIME":
				return new JSONObject().put("curTime", position).put("totalTime", total).toString();
			case "SKY_INFO_PLAYER_SEEK":
				return position + "/" + total;
			case "SKY_INFO_GET_RESOURCEDATA":
				return new JSONObject().put("resourceUrl", mediaUrl == null ? "" : mediaUrl).toString();
			case "SKY_INFO_GET_UPGRADEDATA":
			case "SKY_INFO_DONGLE_UPDATE":
				return new JSONObject().put("mac", mac).put("server", updateServer).put("version", version)
						.put("devSN", serial).toString();
			case "SKY_INFO_SYSTEM_NAME":
				return name;
			case "SKY_INFO_GET_CONNECTINFO":
				return new JSONObject().put("connectState", joined != null ? "connected" : "disconnected")
						.put("connectSsid", joined != null ? joined : "").toString();
			case "SKY_INFO_GET_APINFO":
				return new JSONObject().put("apListInfo", apList()).put("stateListInfo", stateList()).toString();
			case "SKY_INFO_GET_APLIST":
				return new JSONObject().put("apListInfo", apList()).toString();
			case "SKY_INFO_GET_APSTATELIST":
				return new JSONObject().put("stateListInfo", stateList()).toString();
			case "SKY_SYSTEM_SETTING":
			case "SKY_INFO_SYSTEM_SETTING":
				Map<String, String> all = new LinkedHashMap<>();
				for (Map.Entry<String, String> e : settings.entrySet()) {
					Map<String, String> one = new LinkedHashMap<>();
					one.put("current", e.getValue());
					for (String[] s : SETTINGS) {
						if (s[0].equals(e.getKey()) && s.length > 2) {
							one.put("enumCount", String.valueOf(s.length - 2));
							for (int i = 2; i < s.length; i++) {
								one.put("enum" + (i - 2), s[i]);
							}
						}
					}
					all.put(e.getKey(), skyData(one));
				}
				return skyData(all);
			default:
				return null;
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private String apList() throws Exception {
		JSONArray list = new JSONArray();
		for (Map.Entry<String, String[]> n : networks.entrySet()) {
			list.put(new JSONObject().put("ssid", n.getKey()).put("flags", n.getValue()[0])
					.put("level", Integer.parseInt(n.getValue()[1])).put("freq", Integer.parseInt(n.getValue()[2])));
		}
		return list.toString();
	}

	private String stateList() throws Exception {
		JSONArray list = new JSONArray();
		for (String ssid : known.keySet()) {
			list.put(new JSONObject().put("ssid", ssid).put("flags", ssid.equals(joined) ? "connected" : "disconnected"));
		}
		return list.toString();
	}

	/** The old stack's SkyData text: composer text, gzipped, in Base64. */
	private static String skyData(Map<String, String> values) {
		SkyDataComposer c = new SkyDataComposer();
		for (Map.Entry<String, String> e : values.entrySet()) {
			c.addValue(e.getKey(), e.getValue());
		}
		return Base64.encodeToString(SkyZipper.zip(c.toString().getBytes(StandardCharsets.UTF_8)));
	}

	private int versionCode() {
		return Integer.parseInt(version.replaceAll("[^0-9]", ""));
	}

	/**
	 * Runs the device on the settings' port (README "Addresses") until stopped. Arguments: name,
	 * kind (the dongle or linux literal AdaptateUtils knows, any other word for a TV), bind address,
	 * upgrade server.
	 */
	public static void main(String[] args) throws Exception {
		DeviceStandIn device = new DeviceStandIn(args.length > 0 ? args[0] : "LianziBox", args.length > 1 ? args[1] : "tv");
		if (args.length > 3) {
			device.setUpdateServer(args[3]);
		}
		device.start(args.length > 2 ? args[2] : "0.0.0.0", DEDefine.PROVIDER_PORT);
		device.announce(DEDefine.IP_ADDR, DEDefine.CLIENT_PORT);
		System.out.println("Device stand-in \"" + device.name() + "\" on port " + device.getPort());
		Thread.currentThread().join();
	}
}
