/*
 * Lazily created singleton that drives a remote TV dongle: each public action packs its arguments
 * into an SRTDEData key-value payload and hands the command name plus payload to executeCommand,
 * which sends them through the UDP service client's "ServerService" on one background thread.
 * Search runs the client's start() on a fresh thread via TvConnectorImpl$ScannTv, after
 * skySearchTV stores the listener and timeout. skyConnectTV records the device only when the
 * client reports CONNECTED, and isConnected and getConnectedDevice read that record until
 * skyDisconnectTV clears it. Update checks go over HTTP to a configured server and block the
 * caller until the reply is read.
 */
package com.obbetia.deservice1.api;

import android.hardware.Sensor;
import android.util.Log;

import com.obbetia.deservice1.SPFoundListener;
import com.obbetia.deservice1.SRTDEData;
import com.obbetia.deservice1.SRTDEListener;
import com.obbetia.deservice1.SRTDEServiceClient.SRTServiceClientListener;
import com.obbetia.deservice1.SRTDEUDPServiceClient;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceCommandEnum;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceHeadsetOperationEnum;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceInfoEnum;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceInputEnum;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyUserServiceCmdEnum;
import com.obbetia.deservice1.data.DongleNetInfo;
import com.obbetia.deservice.temp.SkyMediaParseStatus;
import com.obbetia.deservice1.temp.SkyMediaType;
import com.obbetia.deservice1.utils.StringToEnumUtil;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap;
import com.vallelin.config.NetSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TvConnectorImpl {

	public static final String DONGLE_UPDATE_SERVER = NetSettings.get("device.update_server", "dg.upgrade-server.example");

	/**
	 * Package-private so TvConnectorImpl$ScannTv can start it; created in initService and shared
	 * by every command, search and connect path.
	 */
	SRTDEUDPServiceClient serviceClient;

	private Logger log = Logger.getLogger(this.getClass().getSimpleName());
	/**
	 * Set false in initService; isConnected goes by currentDevice, not by this flag.
	 */
	private boolean connected;

	/**
	 * Singleton slot, filled on the first getInstance call and kept for the rest of the process.
	 */
	private static TvConnectorImpl connector;

	/**
	 * One worker thread, so queued commands reach the service in submission order and never two at
	 * a time.
	 */
	private final ExecutorService sender = Executors.newSingleThreadExecutor();

	/**
	 * Set only by skyConnectTV on a CONNECTED reply and cleared by skyDisconnectTV; a non-null
	 * value is what isConnected reports as connected.
	 */
	private Device currentDevice;

	private SRTDEListener mySRTDEInfoListener;

	private ArrayList spNames;

	public static int SEARCH_NORMAL = 0;
	public static int SEARCH_TWODIMEN = 1;

	private int searchId = 0;

	/**
	 * Private so instances come only from getInstance; the service client exists before any method
	 * can reach it.
	 */
	private TvConnectorImpl() {
		initService();
	}

	/**
	 * Thin pass-through used by skySensor; builds nothing itself.
	 */
	private void changeSensor(String cmd, String sensorInfo) {
		executeCommand(cmd, sensorInfo);
	}

	/**
	 * Delegates the whole handshake, timeout and code string included, to the service client;
	 * skyConnectTV decides what to record from the returned value.
	 */
	private com.obbetia.deservice1.api.ConnectResponce connect_(
			Device device, long timeout,String codeStr) {
		return serviceClient.connectSP(device, timeout,codeStr);
	}

	/**
	 * Every public send path ends here. On the worker thread, when the client has no
	 * "ServerService" yet, or the command name matches none of the three enums, the message is
	 * dropped with no error or callback. The enums are tried command, then input, then info, so a
	 * name present in more than one goes out under the first. session and mode are "" unless
	 * skySendMsgToTvApps supplies them.
	 */
	private void executeCommand(final String command, final String params,
			final String session, final String mode) {
		System.out.println("[executeCommand command = " + command + "][params="
				+ params + "][session=" + session + "][mode=" + mode + "]");
		// The message type is chosen by the enum the command name belongs to. Sent off the
		// caller's thread but in call order: a screen's query follows the command it confirms.
		sender.execute(new Runnable() {

			@Override
			public void run() {
				// Looked up at send time rather than when queued, so a service that appears after
				// the command was queued is still used.
				if (serviceClient.getSRTDEService("ServerService") != null) {
					if (StringToEnumUtil.<SkyDEServiceCommandEnum> valueOf(
							SkyDEServiceCommandEnum.class, command) != null) {
						// The three branches build the same five fields and differ only in the
						// type value.
						SRTDEData data = new SRTDEData();
						data.addValue("type", "command");
						data.addValue("cmd", command);
						data.addValue("param", params);
						data.addValue("session", session);
						data.addValue("mode", mode);

						serviceClient.getSRTDEService("ServerService")
								.sendData(data.toByteArray());
					} else if (StringToEnumUtil
							.<SkyDEServiceInputEnum> valueOf(
									SkyDEServiceInputEnum.class, command) != null) {
						SRTDEData data = new SRTDEData();
						data.addValue("type", "input");
						data.addValue("cmd", command);
						data.addValue("param", params);
						data.addValue("session", session);
						data.addValue("mode", mode);

						serviceClient.getSRTDEService("ServerService")
								.sendData(data.toByteArray());
					} else if (StringToEnumUtil.<SkyDEServiceInfoEnum> valueOf(
							SkyDEServiceInfoEnum.class, command) != null) {
						SRTDEData data = new SRTDEData();
						data.addValue("type", "info");
						data.addValue("cmd", command);
						data.addValue("param", params);
						data.addValue("session", session);
						data.addValue("mode", mode);

						serviceClient.getSRTDEService("ServerService")
								.sendData(data.toByteArray());
					}
				}
			}
		});
	}

	/**
	 * Synchronized so two first callers cannot each build an instance and its service client.
	 */
	public static synchronized TvConnectorImpl getInstance() {
		if (null == connector) {
			connector = new TvConnectorImpl();
		}
		return connector;
	}

	/**
	 * Packs x and y as numbers, unlike the sensor payload, which sends them as strings.
	 */
	private String getMoveParam(float x, float y) {
		SRTDEData data = new SRTDEData();
		data.addValue("x", x);
		data.addValue("y", y);
		return data.toString();
	}

	/**
	 * x, y and z go in as their String.valueOf text (for example 9.81f becomes "9.81") while
	 * accuracy and sensorType stay integers, so the receiver sees that mix.
	 */
	private String getSensorChangedData(int sensorType, int accuracy, float x,
			float y, float z) {
		SRTDEData data = new SRTDEData();
		List<String> sensorInfo = new ArrayList<String>();
		data.addValue("x", String.valueOf(x));
		data.addValue("y", String.valueOf(y));
		data.addValue("z", String.valueOf(z));
		data.addValue("accuracy", accuracy);
		data.addValue("sensorType", sensorType);
		return data.toString();

	}

	/**
	 * Each coordinate becomes its String.valueOf text in its own list, x and y kept apart, and
	 * press is sent as an int. Empty arrays give empty lists, and a null array throws
	 * NullPointerException in the for-each loop.
	 */
	private String getTouchData(float[] xValues, float[] yValues, int press) {
		SRTDEData data = new SRTDEData();
		List<String> xV = new ArrayList<String>();
		List<String> yV = new ArrayList<String>();
		for (float f : xValues) {
			xV.add(String.valueOf(f));
		}
		for (float f : yValues) {
			yV.add(String.valueOf(f));
		}
		data.addValue("press", press);
		data.addValue("x-values", xV);
		data.addValue("y-values", yV);
		return data.toString();
	}

	/**
	 * Turns an x,y,z reading into a whole-degree angle in [0, 360). Example: x=0, y=-9.8, z=0
	 * gives atan2(9.8, 0) about 1.5708, which times 57.29578 rounds to 90, so 90-90 = 0; x=-9.8,
	 * y=0 gives atan2(0, -9.8) about 3.1416, scaled to 180, so 90-180 = -90, which the second loop
	 * lifts to 270.
	 */
	private int getorientation(float x, float y, float z) {
		int degree = 0;
		// Compares 4(x²+y²) with z², that is, the x-y magnitude with half of |z|, without a square
		// root; for x=1, y=0, z=3 that is 4 < 9, so 0 is returned, a value the caller cannot tell
		// apart from a true 0-degree result.
		float sqrt_p = (x * x + y * y) * 4;
		float sqrt_g = (z * z);
		// Too flat to tell the orientation
		if (sqrt_p < sqrt_g) {
			return degree;
		}
		float orititude = (float) Math.atan2(-y, x);
		degree = 90 - Math.round(57.29578F * orititude);
		// The loops fold any result into 0..359; since atan2 lies in [-π, π], degree starts
		// between -90 and 270, so at most one pass is ever needed.
		while (degree >= 360) {
			degree -= 360;
		}
		while (degree < 0) {
			degree += 360;
		}
		return degree;
	}

	/**
	 * Builds a fresh UDP service client and resets connection state; setConnectFirst(false) and
	 * setCheckNum(15) are applied here, before any search or connect can use the client.
	 */
	private void initService() {
		serviceClient = new SRTDEUDPServiceClient();
		serviceClient.setConnectFirst(false);
		serviceClient.setCheckNum(15);
		connected = false;
		currentDevice = null;
		spNames = new ArrayList();
	}

	@SuppressWarnings("unused")
	private boolean isChineseCharacter(String source) {
		boolean isChinese = false;
		char[] ch = source.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			char c = ch[i];
			if ((c >= 0x4E00) && (c <= 0x9FBB)) {
				isChinese = true;
				break;
			}
		}
		return isChinese;
	}

	/**
	 * Same request as TvConnectorImpl$CheckUpdateCallable.call but without its empty-MAC check,
	 * run on the caller's thread; the mac is concatenated into the query as given, and any
	 * connection or read failure propagates as IOException.
	 */
	private String requestUpdateInfo(String mac) throws IOException {
		String param = "_r=base/upgrade/upgradeAction/getUpgradeInfo&mac=" + mac
				+ "&ws&_new";
		String params = "http://" + DONGLE_UPDATE_SERVER
				+ "/Framework/tvos/index.php?" + param;
		String res = "";
		URL url = new URL(params);
		URLConnection conn = url.openConnection();
		conn.connect();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		String line = null;
		try {
			while ((line = in.readLine()) != null) {
				res += line;
			}
		} finally {
			in.close();
		}
		return res;
	}

	/**
	 * Blocks until the callable finishes even though it runs on a pool thread, because future.get
	 * waits for the reply; a new cached pool is made per call. Interruption or any failure inside
	 * call, such as an IOException, yields the text "Error"; a null or empty mac yields "". The
	 * listener, when non-null, gets the same string that is returned, on the calling thread.
	 */
	public String checkDongleUpdateInfo(String mac,
			OnCheckUpdagteInfoListener listener) {
		String res = null;

		ExecutorService executor = Executors.newCachedThreadPool();
		TvConnectorImpl$CheckUpdateCallable callable = new TvConnectorImpl$CheckUpdateCallable(this, mac);
		Future<String> future = executor.submit(callable);
		try {
			res = future.get();
		} catch (InterruptedException e) {
			res = "Error";
			e.printStackTrace();
		} catch (ExecutionException e) {
			res = "Error";
			e.printStackTrace();
		}
		if (listener != null) {
			listener.responseUpdagteInfo(res);
		}

		return res;
	}

	public void clearTVData(
			SkyUserServiceCmdEnum skyUserServiceCmdEnum) {
		executeCommand(SkyDEServiceCommandEnum.SKY_COMMAND_CLEAR_TV_DATA
				.toString(), skyUserServiceCmdEnum.toString());
	}

	public void closeApp(String packageName) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_STOP_APP.toString(),
				packageName);
	}
	
	/**
	 * Sends a bracketed subcommand string inside the payload; for example port 5000 ends it with
	 * ",PORT:5000]", and ip is inserted as given.
	 */
	public void connectHeadset(String ip,int port) {
		SRTDEData data = new SRTDEData();
		String subcommand="[CMD:Connect,IP:" + ip + ",PORT:" + port + "]";
		data.addValue("subcommand", subcommand);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_HEADSET_AUDIO_CTRL.toString(),
				data.toString());
	}

	public void disConnectWifi() {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_DISCONNECT_AP.toString(),
				"");
	}
	
	/**
	 * Each listed operation maps to a fixed bracketed subcommand; for any other enum value the
	 * payload goes out with no subcommand key, and a null op throws NullPointerException at the
	 * switch.
	 */
	public void executeCmdForHeadset(SkyDEServiceHeadsetOperationEnum op) {
		SRTDEData data = new SRTDEData();
		String subcommand="";
		switch (op) {
		case SKY_HEADSET_START:
			subcommand="[CMD:Start]";
			data.addValue("subcommand", subcommand);
			break;
		case SKY_HEADSET_PAUSE:
			subcommand="[CMD:Pause]";
			data.addValue("subcommand", subcommand);
			break;
		case SKY_HEADSET_STOP:
			subcommand="[CMD:Stop]";
			data.addValue("subcommand", subcommand);
			break;
		case SKY_HEADSET_LIVE:
			subcommand="[CMD:Live]";
			data.addValue("subcommand", subcommand);
			break;
		case SKY_HEADSET_RESET:
			subcommand="[CMD:Reset]";
			data.addValue("subcommand", subcommand);
			break;

		default:
			break;
		}
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_HEADSET_AUDIO_CTRL.toString(),
				data.toString());
	}

	/**
	 * Public two-argument form; session and mode are sent as empty strings.
	 */
	public void executeCommand(String command, String params) {
		executeCommand(command, params, "", "");
	}

	public void forgetWifiAp(String ssid) {
		SRTDEData data = new SRTDEData();
		data.addValue("ssid", ssid);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_FORGET_AP.toString(),
				data.toString());
	}

	public Device getConnectedDevice() {
		return currentDevice;
	}

	public boolean isConnected() {
		return currentDevice != null;
	}

	/**
	 * The info enum name is sent with empty params; executeCommand routes it as type "info" unless
	 * the same name exists in the command or input enum.
	 */
	public void queryInfo(SkyDEServiceInfoEnum operation) {
		executeCommand(operation.toString(), "");
	}

	/**
	 * Wraps the reboot request as a subcommand of the dongle system-control command, unlike
	 * resetDongle, which sends its own command with empty params.
	 */
	public void rebootDongle() {
		SRTDEData data = new SRTDEData();
		data.addValue("subcommand",
				"SYSTEM_CTRL_REBOOT");
		executeCommand(SkyDEServiceCommandEnum.SKY_COMMAND_DONGLE_SYSTEM_CTRL
				.toString(), data.toString());
	}

	public void resetDongle() {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_SET_SYSTEM_RESTORE
						.toString(), "");
	}

	/**
	 * Delegates to the service client's findDongle with the given timeout and returns its result
	 * unchanged.
	 */
	public Device searchDongle(long timeout) {
		return serviceClient.findDongle(timeout);
	}

	public void sendHeadsetData(String msg) {
		SRTDEData data = new SRTDEData();
		data.addValue("subcommand", msg);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_HEADSET_AUDIO_CTRL.toString(),
				data.toString());
	}

	/**
	 * Sends any command enum constant by name with empty params.
	 */
	public void sendOperation(SkyDEServiceCommandEnum operation) {
		executeCommand(operation.toString(), "");
	}

	/**
	 * op is placed under the subcommand key as given, inside the TV system-control command rather
	 * than the dongle one used by rebootDongle.
	 */
	public void sendSystemCtrl(String op) {
		SRTDEData data = new SRTDEData();
		data.addValue("subcommand", op);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_TV_SYSTEM_CTRL
						.toString(), data.toString());
	}

	public void setClientVersion(String pakckage) {
		serviceClient.setClientVersion(pakckage);
	}

	public void setDongleDefinition(String value) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_DONGLE_SWITCH_SOURCE
						.toString(), value);
	}

	/**
	 * Differs from setTvSeek: here the seconds travel in a payload with an isExecute flag, while
	 * setTvSeek sends the bare number text, for example 90 as "90".
	 */
	public void setDongleSeek(int seconds, boolean jump2) {
		SRTDEData data = new SRTDEData();
		data.addValue("seekTime", seconds);
		data.addValue("isExecute", jump2);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_SEEK.toString(),
				data.toString());
	}

	public void setDongleVoice(int voice) {
		SRTDEData data = new SRTDEData();
		data.addValue("volumeValue", voice);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_SET_VOLUME.toString(),
				data.toString());
	}
	/**
	 * All five values go into one connect-access-point payload; the password is included in the
	 * payload text as given.
	 */
	public void setDongleWifi(String ssid, String password,String flags,boolean isNewConnect,int freq) {
		SRTDEData data = new SRTDEData();
		data.addValue("ssid", ssid);
		data.addValue("password", password);
		data.addValue("flags", flags);
		data.addValue("isNewConnect", isNewConnect);
		data.addValue("freq", freq);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_CONNECT_AP.toString(),
				data.toString());
	}

	/**
	 * This and the next two setters only hand the listener to the service client; nothing in this
	 * class calls them back.
	 */
	public void setInfoListener(SRTDEListener infoListener) {
		serviceClient.setInfoListener(infoListener);
	}

	public void setOnSPFoundListen(SPFoundListener lisener) {
		serviceClient.setOnSPFoundListen(lisener);
	}

	public void setServiceClientListenner(SRTServiceClientListener listener) {
		serviceClient.setListener(listener);
	}

	/**
	 * The int and String overloads build identical payloads except for the value's type.
	 */
	public void setTvConfig(String key, int value) {
		SRTDEData data = new SRTDEData();
		data.addValue("config", key);
		data.addValue("value", value);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_CHANG_SETTING.toString(),
				data.toString());
	}

	public void setTvConfig(String key, String value) {
		SRTDEData data = new SRTDEData();
		data.addValue("config", key);
		data.addValue("value", value);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_CHANG_SETTING.toString(),
				data.toString());
	}

	public void setTvSeek(int seconds) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_SEEK.toString(),
				String.valueOf(seconds));
	}

	/**
	 * Returns the client's response unchanged; any response other than CONNECTED leaves
	 * currentDevice as it was, so a failed attempt does not clear an earlier connection.
	 */
	public ConnectResponce skyConnectTV(Device device, long timeout, String codeStr) {
		ConnectResponce responce = connect_(device, timeout, codeStr);
		Log.i("hq", "skyConnectTV response=" + responce);
		if (responce == ConnectResponce.CONNECTED) {
			currentDevice = device;
		}
		return responce;
	}

	/**
	 * currentDevice is cleared before the client disconnects, so isConnected turns false even if
	 * the disconnect call throws.
	 */
	public void skyDisconnectTV() {
		currentDevice = null;
		serviceClient.disconnect();
	}


	/**
	 * Stores the listener and timeout on the client first, then start() launches the scan thread;
	 * this form passes a null address to setSearchPramas.
	 */
	public void skySearchTV(OnSearchListener listener, long authTimeout) {
		serviceClient.setSearchPramas(listener, authTimeout, null);
		start();
	}

	/**
	 * Same as the two-argument form, but passes the given address on to the client's search
	 * parameters.
	 */
	public void skySearchTV(OnSearchListener listener, long authTimeout,
			InetAddress AddressToStation) {
		serviceClient.setSearchPramas(listener, authTimeout, AddressToStation);
		start();
	}

	/**
	 * The one public path that sets session and mode; the command name still has to match one of
	 * the three enums to be sent.
	 */
	public void skySendMsgToTvApps(String command, String params,
			String session, String mode) {
		executeCommand(command, params, session, mode);
	}

	public void skySendVoice(String txt) {
		executeCommand(SkyDEServiceCommandEnum.SKY_COMMAND_VOICE_TEXT
				.toString(), txt);
	}

	/**
	 * Only the accelerometer and gyroscope types build a message, both with accuracy fixed at 1
	 * and the same sensor-changed command; for any other type, command and param stay null when
	 * passed to changeSensor.
	 */
	public void skySensor(int sensorType, float xV, float yV, float zV) {
		String command = null;
		String param = null;
		switch (sensorType) {
		case Sensor.TYPE_ACCELEROMETER: {
			command = SkyDEServiceCommandEnum.SKY_COMMAND_SENSOR_CHANGED
					.toString();
			param = getSensorChangedData(Sensor.TYPE_ACCELEROMETER, 1, xV, yV,
					zV);

		}
			break;
		case Sensor.TYPE_GYROSCOPE: {
			command = SkyDEServiceCommandEnum.SKY_COMMAND_SENSOR_CHANGED
					.toString();
			param = getSensorChangedData(Sensor.TYPE_GYROSCOPE, 1, xV, yV, zV);
		}
			break;
		}
		changeSensor(command, param);
	}

	/**
	 * Touch points are sent as an input-type message built by getTouchData.
	 */
	public void skyTouchMove(float[] xValues, float[] yValues, int press) {
		executeCommand(SkyDEServiceInputEnum.SKY_COMMAND_INPUT_TOUCH.toString(),
				getTouchData(xValues, yValues, press));
	}

	/**
	 * Each call makes and starts a new thread; scannThread keeps only the latest, and earlier
	 * threads are not stopped here.
	 */
	public void start() {
		scannThread = new Thread(new TvConnectorImpl$ScannTv(this));
		scannThread.start();
	}

	private Thread scannThread;

	public void startApp(String packageName) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_START_APP.toString(),
				packageName);
	}

	public void syncHeadset(int position) {
		SRTDEData data = new SRTDEData();
		String subcommand="[CMD:Sync,PID:" + position + "]";
		data.addValue("subcommand", subcommand);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_HEADSET_AUDIO_CTRL.toString(),
				data.toString());
	}

	public void uninstallApp(String packageName) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_UNINSTALL_APP.toString(),
				packageName);
	}

	public void updateApp(String appId) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_UPDATE_APP.toString(),
				appId);
	}

	/**
	 * Packs all fields into one payload; serviceClass is sent under the iconUrl key and url under
	 * downloadUrl.
	 */
	public void updateApp(String appId, String appName, String packageName,
			String serviceClass, String version, String size, String url) {
		SRTDEData data = new SRTDEData();
		data.addValue("id", appId);
		data.addValue("appName", appName);
		data.addValue("packageName", packageName);
		data.addValue("iconUrl", serviceClass);
		data.addValue("version", version);
		data.addValue("size", size);
		data.addValue("downloadUrl", url);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_UPDATE_APP.toString(),
				data.toString());
	}

	/**
	 * netInfo must be non-null; its five fields are copied into the upgrade payload, with fileSize
	 * going out as filesize.
	 */
	public void updateDongle(final DongleNetInfo netInfo) {
		SRTDEData data = new SRTDEData();
		data.addValue("downloadUrl", netInfo.downloadUrl);
		data.addValue("md5", netInfo.md5);
		data.addValue("filesize", netInfo.fileSize);
		data.addValue("finalVersion", netInfo.finalVersion);
		data.addValue("packageOwner", netInfo.packageOwner);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_SET_UPGRADE.toString(),
				data.toString());
	}

	/**
	 * Delegates with empty userId, id and childId, historyId 0, seekTime 0 and a null
	 * thirdResource.
	 */
	public void skyPushMedia(String ptyId, SKY_MEDIA_TYPE mediaType,
			String mediaName, String mediaUrl) {
		skyPushMedia(ptyId, mediaType, mediaName, mediaUrl, "", 0, 0, "", "",
				null);
	}

	/**
	 * As above, but passes position as the seekTime.
	 */
	public void skyPushMedia(String ptyId, SKY_MEDIA_TYPE mediaType,
			String mediaName, String mediaUrl, int position) {
		skyPushMedia(ptyId, mediaType, mediaName, mediaUrl, "", 0, position,
				"", "", null);
	}
	public void skyRemoteKeyClick(ObbetiaKeyMap.ObbetiaKey key) {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = key.toString();
		executeCommand(command, param);
	}

	public void skyRemoteBack() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_BACK.toString();
		executeCommand(command, param);
	}

	public void skyRemoteCenter() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CENTER.toString();
		executeCommand(command, param);

	}

	public void skyRemoteDown() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_DOWN.toString();
		executeCommand(command, param);

	}

	public void skyRemoteHome() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_HOME.toString();
		executeCommand(command, param);
	}

	public void skyRemoteLeft() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_LEFT.toString();
		executeCommand(command, param);
	}

	public void skyRemoteMenu() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_MENU.toString();
		executeCommand(command, param);
	}

	public void skyRemotePower() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_POWER.toString();
		executeCommand(command, param);
	}

	public void skyRemoteRight() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_RIGHT.toString();
		executeCommand(command, param);
	}

	/**
	 * Levels 1 to 5 map to the SHUTTLE_RIGHT key speeds here, while the clockwise method uses
	 * SHUTTLE_LEFT; any other level sends nothing.
	 */
	public void skyRemoteShuttleAntiClockwise(int level) {
		int numLevel = level;
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = null;
		switch (numLevel) {
		case 1:
			param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_1.toString();
			break;
		case 2:
			param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_2.toString();
			break;
		case 3:
			param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_3.toString();
			break;
		case 4:
			param =ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_4.toString();
			break;
		case 5:
			param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_5.toString();
			break;
		default:
			break;
		}
		if (param != null) {
			executeCommand(command, param);
		}
	}

	/**
	 * Levels 1 to 5 select SHUTTLE_LEFT speeds; 0, 6 or a negative level leaves param null and
	 * nothing is sent.
	 */
	public void skyRemoteShuttleClockwise(int level) {
		int numLevel = level;
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = null;
		switch (numLevel) {
		case 1:
			param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_1.toString();
			break;
		case 2:
			param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_2.toString();
			break;
		case 3:
			param =ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_3.toString();
			break;
		case 4:
			param =ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_4.toString();
			break;
		case 5:
			param =ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_5.toString();
			break;
		default:
			break;
		}
		if (param != null) {
			executeCommand(command, param);
		}

	}

	public void skyRemoteUp() {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
				.toString();
		String param = ObbetiaKeyMap.ObbetiaKey.SKY_KEY_UP.toString();
		executeCommand(command, param);
	}

	/**
	 * dx and dy are packed as numbers by getMoveParam and sent as a move input.
	 */
	public void skyMouseMove(float dx, float dy) {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOVE
				.toString();
		String param = getMoveParam(dx, dy);
		executeCommand(command, param);
	}

	public void skyMouseClick(ObbetiaKeyMap.ObbetiaKey Key) {
		String command = SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOUSE_CLICK
				.toString();
		String param = Key.toString();
		executeCommand(command, param);
	}

	/**
	 * Picks fields per media type: video sends voolePath as extra and ptyId as mediaID; live sends
	 * mediaID but no seekTime; music and image send preUrl as the text "null". Only
	 * SKY_ONLINE_DONGLE marks the URL unparsed and adds userId, historyId, id, childId and
	 * thirdResource, the last even when null. A type no case matches sends nothing, and a null
	 * mediaType throws NullPointerException at the switch.
	 */
	public void skyPushVoole(String voolePath, SKY_MEDIA_TYPE mediaType,
			String mediaName, String ptyId, String preUrl, String mediaUrl,
			String userId, long historyId, int seeTime, String id,
			String childId, JSONObject thirdResource) {

		switch (mediaType) {
		case SKY_MUSIC: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_AUDIO.toString());
			data.addValue("preUrl", "null");
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("seekTime", seeTime);
			// parseStatus is sent as the enum ordinal in text form, so reordering
			// SkyMediaParseStatus changes what the receiver gets.
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_VIDEO: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_VIDEO.toString());
			data.addValue("preUrl", preUrl);
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("extra", voolePath);
			data.addValue("seekTime", seeTime);
			data.addValue("mediaID", ptyId);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_IMAGE: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_PICTURE.toString());
			data.addValue("preUrl", "null");
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_LIVE: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_LIVE.toString());
			data.addValue("preUrl", preUrl);
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("mediaID", ptyId);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_ONLINE_DONGLE: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_VIDEO.toString());
			data.addValue("preUrl", preUrl);
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("userId", userId);
			data.addValue("historyId", historyId);
			data.addValue("seekTime", seeTime);
			data.addValue("id", id);
			data.addValue("childId", childId);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_UNPARSE.ordinal()));
			data.addValue("thirdResource", thirdResource);
			executeCommand(command, data.toString());
		}
			break;
		}

	}

	/**
	 * The payload always carries the text "null" as preUrl whatever preUrl is passed. A null list
	 * becomes an empty-string urlList rather than being left out.
	 */
	public void skyPushLive(String preUrl, int liveType, String ptyId,
			String mediaName, String mediaUrl, List list) {
		String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
				.toString();
		SRTDEData data = new SRTDEData();
		data.addValue("mediaType", SkyMediaType.MEDIA_LIVE.toString());
		data.addValue("preUrl", "null");
		// A URL ending in the parse marker is cut at the first occurrence of that marker, so for u
		// followed by the marker only u is sent; a null mediaUrl throws NullPointerException here.
		if (mediaUrl.endsWith("?skyworthneedparse")) {
			mediaUrl = mediaUrl.substring(0, mediaUrl
					.indexOf("?skyworthneedparse"));
		}
		data.addValue("url", mediaUrl);
		data.addValue("name", mediaName);
		data.addValue("mediaID", ptyId);

		if (list != null) {
			data.addValue("urlList", list);
		} else {
			data.addValue("urlList", "");
		}
		data.addValue("parseStatus", String
				.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
		Log.i("hq", "data.toString()=" + data.toString());
		executeCommand(command, data.toString());
	}

	/**
	 * Same as skyPushLive, plus urlInfo, urlListInfo and a fixed version "1" in the payload.
	 */
	public void skyPushWebLive(String preUrl, int liveType, String ptyId,
			String mediaName, String mediaUrl, List list, String url,
			String urllstString) {
		String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
				.toString();
		SRTDEData data = new SRTDEData();
		data.addValue("mediaType", SkyMediaType.MEDIA_LIVE.toString());
		data.addValue("preUrl", "null");
		if (mediaUrl.endsWith("?skyworthneedparse")) {
			mediaUrl = mediaUrl.substring(0, mediaUrl
					.indexOf("?skyworthneedparse"));
		}
		data.addValue("url", mediaUrl);
		data.addValue("name", mediaName);
		data.addValue("mediaID", ptyId);
		data.addValue("urlInfo", url);
		data.addValue("urlListInfo", urllstString);
		data.addValue("version", "1");

		if (list != null) {
			data.addValue("urlList", list);
		} else {
			data.addValue("urlList", "");
		}
		data.addValue("parseStatus", String
				.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
		Log.i("hq", "data.toString()=" + data.toString());
		executeCommand(command, data.toString());
	}

	/**
	 * Unlike skyPushVoole, video puts ptyId under extra and sends preUrl as "null"; live carries
	 * no mediaID and adds thirdResource only when non-null; SKY_ONLINE_DONGLE sends mediaUrl as
	 * both preUrl and url.
	 */
	public void skyPushMedia(String ptyId, SKY_MEDIA_TYPE mediaType,
			String mediaName, String mediaUrl, String userId, long historyId,
			int seekTime, String id, String childId,
			JSONObject thirdResource) {

		switch (mediaType) {
		case SKY_MUSIC: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_AUDIO.toString());
			data.addValue("preUrl", "null");
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("seekTime", seekTime);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_VIDEO: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_VIDEO.toString());
			data.addValue("preUrl", "null");
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("extra", ptyId);
			data.addValue("seekTime", seekTime);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_IMAGE: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_PICTURE.toString());
			data.addValue("preUrl", "null");
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			executeCommand(command, data.toString());
		}
			break;
		case SKY_LIVE: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_LIVE.toString());
			data.addValue("preUrl", "null");
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_PARSED.ordinal()));
			if (thirdResource != null) {
				data.addValue("thirdResource", thirdResource);
			}
			executeCommand(command, data.toString());
		}
			break;
		case SKY_ONLINE_DONGLE: {
			String command = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PLAY
					.toString();
			SRTDEData data = new SRTDEData();
			data.addValue("mediaType", SkyMediaType.MEDIA_VIDEO.toString());
			data.addValue("preUrl", mediaUrl);
			data.addValue("url", mediaUrl);
			data.addValue("name", mediaName);
			data.addValue("userId", userId);
			data.addValue("historyId", historyId);
			data.addValue("seekTime", seekTime);
			data.addValue("id", id);
			data.addValue("childId", childId);
			// The only case marked unparsed, with thirdResource added even when null.
			data.addValue("parseStatus", String
					.valueOf(SkyMediaParseStatus.MEDIA_URL_UNPARSE.ordinal()));
			data.addValue("thirdResource", thirdResource);
			executeCommand(command, data.toString());
		}
			break;
		}

	}
}
