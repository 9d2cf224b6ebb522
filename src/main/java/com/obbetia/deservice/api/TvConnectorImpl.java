/*
 * Exposes a single shared connector that turns phone-side actions (remote keys, mouse and touch
 * moves, sensor readings, media pushes, settings and upgrades) into command strings for a TV or
 * dongle. Requests go through one UDP service client, which owns four registered services for
 * commands, input, info queries and sensors. Most public methods build a parameter string with
 * SkyData or SRTDEData and hand it, with an enum name, to executeCommand. executeCommand runs each
 * request on a new thread and picks the service whose enum defines that name. Connection state is
 * tracked in currentDevice, which skyConnectTV sets and skyDisconnectTV clears.
 */
package com.obbetia.deservice.api;

import android.hardware.Sensor;
import android.util.Log;

import com.obbetia.deservice.SRTDECommandService;
import com.obbetia.deservice.SRTDEData;
import com.obbetia.deservice.SRTDEInfoService;
import com.obbetia.deservice.SRTDEInputService;
import com.obbetia.deservice.SRTDESensorService;
import com.obbetia.deservice.SRTDEServiceClient.SRTServiceClientListener;
import com.obbetia.deservice.SRTDEUDPServiceClient;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceCommandEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceInfoEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceInputEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyUserServiceCmdEnum;
import com.obbetia.deservice.data.DongleNetInfo;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.deservice.temp.SkyMediaItem;
import com.obbetia.deservice.temp.SkyMediaParseStatus;
import com.obbetia.deservice.temp.SkyMediaType;
import com.obbetia.deservice.utils.StringToEnumUtil;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TvConnectorImpl {

	private Logger log = Logger.getLogger(getClass().getSimpleName());
	
	/**
	 * Device from the last skyConnectTV call that returned CONNECTED; null before any such call
	 * and after skyDisconnectTV.
	 */
	private Device currentDevice;

	/**
	 * Lazily created shared instance, guarded by the synchronized getInstance.
	 */
	private static TvConnectorImpl connector = null;

	
	private String clientName = "unknow";

	/**
	 * Transport shared by every request; the four services below are registered on it in
	 * initService.
	 */
	SRTDEUDPServiceClient serviceClient;
	SRTDECommandService commandService;
	SRTDEInfoService infoService;
	SRTDEInputService inputService;
	SRTDESensorService sensorService;

	public static int SEARCH_NORMAL = 0;
	public static int SEARCH_TWODIMEN = 1;
	private int searchId = 0;
	
	private ArrayList spNames;
	
	private static final int CONNECT_SP_TIME_OUT = 1000;
	private static final int CONNECT_SP_TRY_TIME = 6;
	
	/**
	 * Reassigned on each start() call, so it refers only to the most recent scan thread.
	 */
	private Thread scannThread;

	/**
	 * Private so that instances come only from getInstance; the client and services are built here
	 * once per instance.
	 */
	private TvConnectorImpl() {
		initService();
		
	}

	/**
	 * Runs off the caller's thread; command and param reach sensorService unchanged, even when
	 * null.
	 */
	private void changeSensor(final String command,final String param){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sensorService.controlSensor(command, param);
			}
		}).start();
	}
	/**
	 * Synchronous: blocks the calling thread until serviceClient.connectSP returns its response.
	 */
	private ConnectResponce connect_(Device device, long time, String clientName) {
		return serviceClient.connectSP(device, time, clientName);

	}

	/**
	 * Each call starts its own thread, so two calls made back to back are not guaranteed to reach
	 * the services in call order. The command name is checked against the command enum first, then
	 * input, then info; the first match wins, and a name found in none of the three is dropped
	 * without any call.
	 */
	private void executeCommand(final String command, final String param) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				// Route the command to the service whose enum defines it
				if (StringToEnumUtil.valueOf(
						SkyDEServiceCommandEnum.class, command) != null) {
					commandService.execCmd(command, param);
				} else if (StringToEnumUtil.valueOf(
						SkyDEServiceInputEnum.class, command) != null) {
					inputService.input(command, param);
				} else if (StringToEnumUtil.valueOf(
						SkyDEServiceInfoEnum.class, command) != null) {
					// The info service receives only the command name; param is not passed on.
					infoService.queryInfo(command);
				}
			}
		}).start();
		
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances, and with them two
	 * service clients.
	 */
	public static synchronized TvConnectorImpl getInstance() {
		if (connector == null) {
			connector = new TvConnectorImpl();
		}
		return connector;

	}

	/**
	 * Puts x and y into SkyData as float values, unlike touch data, which carries strings.
	 */
	final String getMoveParam(float x, float y) {
		SkyData data = new SkyData();
		data.add("x", x);
		data.add("y", y);
		return data.toString();
	}

	/**
	 * The three axes are stored as strings in x, y, z order under "values"; skySensor always
	 * passes accuracy 1.
	 */
	private String getSensorChangedData(int sensorType, int accuracy, float x,
			float y, float z) {
		SkyData data = new SkyData();
		ArrayList values = new ArrayList();
		values.add(String.valueOf(x));
		values.add(String.valueOf(y));
		values.add(String.valueOf(z));
		data.add("values", values);
		data.add("accuracy", accuracy);
		data.add("sensorType", sensorType);
		return data.toString();
	}

	/**
	 * Each coordinate becomes its decimal string, and x and y are copied into separate lists, so
	 * each list keeps the length of its own array.
	 */
	final String getTouchData(float[] x, float[] y, int pressure) {
		SkyData data = new SkyData();
		ArrayList xValues = new ArrayList();
		ArrayList yValues = new ArrayList();
		for (float fx : x) {
			xValues.add(String.valueOf(fx));
		}
		for (float fy : y) {
			yValues.add(String.valueOf(fy));
		}
		data.add("press", pressure);
		data.add("x-values", xValues);
		data.add("y-values", yValues);
		return data.toString();
	}

	// Orientation angle in degrees (0..359) from the x/y components; 0 when z dominates
	private int getorientation(float x, float y, float z) {
		int ret = 0;
		// z dominates when z squared exceeds four times x squared plus y squared, that is, when
		// |z| is more than twice the x/y magnitude; for example x=0.1, y=0, z=9.8 gives 0.04 <
		// 96.04, so the result stays 0.
		if ((x * x + y * y) * 4.0F >= z * z) {
			// atan2's result in radians is scaled to degrees and subtracted from 90; for x=0, y=1,
			// atan2(-1, 0) is -90 degrees, so ret = 180, while x=1, y=0 gives 90.
			ret = 90 - Math.round(57.29578F * (float) Math.atan2(-y, x));
			// The loops fold any result into 0..359, e.g. 90 - (-300) = 390 becomes 30.
			while (ret >= 360) {
				ret -= 360;
			}
			while (ret < 0) {
				ret += 360;
			}
		}
		return ret;
	}

	/**
	 * Runs once from the constructor; the service objects created here are the ones every later
	 * call uses.
	 */
	private void initService() {
		serviceClient = new SRTDEUDPServiceClient();
		serviceClient.setConnectFirst(false);
		serviceClient.setCheckNum(15);
		commandService = new SRTDECommandService();
		infoService = new SRTDEInfoService();
		inputService = new SRTDEInputService();
		sensorService = new SRTDESensorService();

		// Registration puts the command, input, info and sensor services on the same client, so
		// they share its connection.
		serviceClient.addService(commandService);
		serviceClient.addService(inputService);
		serviceClient.addService(infoService);
		serviceClient.addService(sensorService);
		connected = false;
		currentDevice = null;
		spNames = new ArrayList();
	}

	/**
	 * True as soon as any char falls in the range 0x4e00 to 0x9fbb; an empty string returns false.
	 */
	private boolean isChineseCharacter(String str) {
		boolean ret = false;
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if ((c[i] >= 0x4e00) && (c[i] <= 0x9fbb)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	
	public void clearTVData(SkyUserServiceCmdEnum cmd) {
		executeCommand(SkyDEServiceCommandEnum.SKY_COMMAND_CLEAR_TV_DATA.toString(), cmd.toString());
	}

	public Device getConnectedDevice() {
		return currentDevice;
	}

	private boolean connected;

	/**
	 * Depends only on currentDevice, so it stays true after a connection drops until
	 * skyDisconnectTV is called.
	 */
	public boolean isConnected() {
		if (currentDevice == null) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Goes straight to infoService on a new thread, without the enum lookup that executeCommand
	 * does.
	 */
	public void queryInfo(final SkyDEServiceInfoEnum info) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				infoService.queryInfo(info.toString());
				
				
			}
		}).start();
	}

	/**
	 * Blocks the caller for the search and returns whatever findDongle yields, without changing
	 * currentDevice.
	 */
	public Device searchDongle(long timeOut) {
		return serviceClient.findDongle(timeOut);
	}

	public void sendOperation(SkyDEServiceCommandEnum cmd) {

		executeCommand(cmd.toString(), "");
	}

	public void setDongleDefinition(String definition) {

		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_DONGLE_SWITCH_SOURCE
						.toString(), definition);
	}

	/**
	 * Sends a structured SRTDEData parameter with "time" and a YES/NO "seek" flag, while setTvSeek
	 * sends the bare number under the same command.
	 */
	public void setDongleSeek(int seekTime, boolean isSeek) {
		SRTDEData srtData = new SRTDEData();
		srtData.addValue("time", String.valueOf(seekTime));
		if (isSeek) {
			srtData.addValue("seek", "YES");
		} else {
			srtData.addValue("seek", "NO");
		}
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_SEEK.toString(),
				srtData.toString());
	}

	public void setDongleVoice(int volume) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_VOLUME_SEEK
						.toString(), String.valueOf(volume));
	}

	public void setInfoListener(SRTDEInfoService.SRTDEInfoListener ifoListener) {
		infoService.setListener(ifoListener);
	}

	public void setServiceClientListenner(SRTServiceClientListener listenner) {
		serviceClient.setListener(listenner);
	}

	/**
	 * Both overloads build the same "config"/"value" pair and differ only in the value's type.
	 */
	public void setTvConfig(String config, int value) {
		SkyData data = new SkyData();
		data.add("config", config);
		data.add("value", value);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_CHANG_SETTING.toString(),
				data.toString());
	}

	public void setTvConfig(String config, String value) {
		SkyData data = new SkyData();
		data.add("config", config);
		data.add("value", value);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_CHANG_SETTING.toString(),
				data.toString());
	}

	/**
	 * Parameter is just the decimal seek time, e.g. 120 becomes "120".
	 */
	public void setTvSeek(int seekTime) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_SEEK.toString(),
				String.valueOf(seekTime));
	}

	

	/**
	 * A response other than CONNECTED leaves currentDevice as it was, including any device from an
	 * earlier connection.
	 */
	public ConnectResponce skyConnectTV(Device device, long time, String clientName) {
		log.log(Level.INFO, "connect");
		ConnectResponce resp = connect_(device, time, clientName);
		if (resp == ConnectResponce.CONNECTED) {
			currentDevice = device;
		}
		return resp;
	}

	/**
	 * currentDevice is cleared before the client disconnects, so isConnected reports false even if
	 * disconnect throws.
	 */
	public void skyDisconnectTV() {
		currentDevice = null;
		serviceClient.disconnect();
	}

	/**
	 * The info-enum name lets executeCommand route this to infoService, which ignores the empty
	 * parameter.
	 */
	public void skyListAppList() {
		executeCommand(
				SkyDEServiceInfoEnum.SKY_INFO_APP_LIST.toString(),
				"");

	}

	
	/**
	 * Sends the key name to inputService on a new thread, without going through executeCommand.
	 */
	public void skyMouseClick(final ObbetiaKeyMap.ObbetiaKey key) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				inputService.input(
						SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOUSE_CLICK
						.toString(), key.toString());
			}
		}).start();
		
	}
	
/**
 * Each move starts a separate thread, so fast successive moves may arrive out of order.
 */
public void skyMouseMove(final float x, final float y) {
	new Thread(new Runnable() {
		
		@Override
		public void run() {
			inputService.input(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_MOVE
					.toString(), getMoveParam(x, y));
			
		}
	}).start();
		
	}

	/**
	 * Defaults skyResId to an empty string, which only the SKY_ONLINE_TV case reads.
	 */
	public void skyPushMedia(String extra , SKY_MEDIA_TYPE mType, String name, String url) {
		skyPushMedia(extra, mType, name, url, "");
	}


	/**
	 * Builds one SkyMediaItem and sends it as a player call; the cases differ in media type, in
	 * which of preUrl and url carry the address, and in parse status. Dongle cases put the address
	 * in url with preUrl set to the string "null", while TV cases set both fields to it.
	 */
	public void skyPushMedia(String extra ,SKY_MEDIA_TYPE mType, String name, String url, String skyResId) {
		SkyMediaItem item = new SkyMediaItem();
		item.name = name;
		item.extra = extra;
		Log.i("hq", "type=" + mType + " playUrl=" + url + "skyResId=" + skyResId);
		switch (mType) {
			case SKY_IMAGE_DONGLE:
				item.type = SkyMediaType.MEDIA_DLNA_RENDER_PICTURE;
				item.preUrl = "null";
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			case SKY_MUSIC_DONGLE:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_AUDIO;
				item.preUrl = "null";
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			case SKY_VIDEO_DONGLE:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
				item.preUrl = "null";
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			
			case SKY_LIVE_DONGLE:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
				item.preUrl = "null";
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			// The online dongle case is the reverse: the address goes only into preUrl, url holds
			// "null", and the item is marked unparsed.
			case SKY_ONLINE_DONGLE:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
				item.preUrl = url;
				item.url = "null";
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_UNPARSE;
				break;
			case SKY_IMAGE_TV:
				item.type = SkyMediaType.MEDIA_DLNA_RENDER_PICTURE;
				item.preUrl = url;
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			case SKY_MUSIC_TV:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_AUDIO;
				item.preUrl = url;
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			case SKY_VIDEO_TV:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
				item.preUrl = url;
				item.url = url;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			case SKY_LIVE_TV:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
				item.preUrl = url;
				item.url = url;
				// Live TV adds the "LIVE" subtype to an otherwise plain video item.
				item.subType = "LIVE";
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_PARSED;
				break;
			case SKY_ONLINE_TV:
				item.type = SkyMediaType.MEDIA_PHONE_RENDER_VIDEO;
				item.preUrl = url;
				item.url = url;
				// Only this case carries skyResId, and it is marked unparsed even though both
				// address fields are filled.
				item.id = skyResId;
				item.parseStatus = SkyMediaParseStatus.MEDIA_URL_UNPARSE;
				break;	
			// An unlisted type leaves the item with only name and extra set, and it is still sent.
			default:
				break;
		}
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_CALL_PLAYER.toString(),
				item.toString());
		

	}

	public void skyRemoteBack() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_BACK
						.toString());

	}

	public void skyRemoteCenter() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_CENTER
						.toString());

	}

	public void skyRemoteDown() {

		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_DOWN
						.toString());
	}

	public void skyRemoteHome() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_HOME
						.toString());

	}

	/**
	 * Generic form of the fixed-key methods around it: any key name is sent as a key press.
	 */
	public void skyRemoteKeyClick(ObbetiaKey key) {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), key.toString());

	}

	public void skyRemoteLeft() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_LEFT
						.toString());

	}

	public void skyRemoteMenu() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_MENU
						.toString());

	}

	public void skyRemotePower() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_POWER
						.toString());

	}

	public void skyRemoteRight() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_RIGHT
						.toString());

	}

	/**
	 * Anticlockwise maps to the SHUTTLE_RIGHT keys, e.g. speed 2 sends
	 * SKY_KEY_SHUTTLE_RIGHT_SPEED_2; any speed outside 1..5 sends nothing.
	 */
	public void skyRemoteShuttleAntiClockwise(int shuttleSpeed) {
		if (shuttleSpeed == 1) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_1
							.toString());
		} else if (shuttleSpeed == 2) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_2
							.toString());
		} else if (shuttleSpeed == 3) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_3
							.toString());
		} else if (shuttleSpeed == 4) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_4
							.toString());
		} else if (shuttleSpeed == 5) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_RIGHT_SPEED_5
							.toString());
		}
	}

	/**
	 * Clockwise maps to the SHUTTLE_LEFT keys, e.g. speed 3 sends SKY_KEY_SHUTTLE_LEFT_SPEED_3;
	 * any speed outside 1..5 sends nothing.
	 */
	public void skyRemoteShuttleClockwise(int shuttleSpeed) {
		if (shuttleSpeed == 1) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_1
							.toString());
		} else if (shuttleSpeed == 2) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_2
							.toString());
		} else if (shuttleSpeed == 3) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_3
							.toString());
		} else if (shuttleSpeed == 4) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_4
							.toString());
		} else if (shuttleSpeed == 5) {
			executeCommand(
					SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
							.toString(),
					ObbetiaKeyMap.ObbetiaKey.SKY_KEY_SHUTTLE_LEFT_SPEED_5
							.toString());
		}
	}

	public void skyRemoteUp() {
		executeCommand(
				SkyDEServiceInputEnum.SKY_COMMAND_INPUT_KEY_PRESS
						.toString(), ObbetiaKeyMap.ObbetiaKey.SKY_KEY_UP
						.toString());

	}

	public void skySearchTV(OnSearchListener listener, long timeOut) {
		skySearchTV(listener, timeOut, null);
		
		 
	}

	/**
	 * Search parameters are stored on the client before start() launches the thread that calls
	 * serviceClient.start(); a null address is what the two-argument overload passes.
	 */
	public void skySearchTV(OnSearchListener listener, long timeOut, final InetAddress address) {
		
		serviceClient.setSearchPramas(listener, timeOut, address);
		start();
	}

	public void skySendVoice(String text) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_VOICE_TEXT.toString(),
				text);
	}

	/**
	 * Only accelerometer and gyroscope readings get a command and payload; both use the same
	 * command name and differ only in the sensorType field.
	 */
	public void skySensor(int sensorType, float x, float y, float z) {
		String param = null;
		String command = null;
		switch (sensorType) {
		case Sensor.TYPE_ACCELEROMETER:
			command = "SKY_COMMAND_SENSOR_CHANGED";
			param = getSensorChangedData(Sensor.TYPE_ACCELEROMETER, 1, x, y, z);
			break;
		case Sensor.TYPE_GYROSCOPE:
			command = "SKY_COMMAND_SENSOR_CHANGED";
			param = getSensorChangedData(Sensor.TYPE_GYROSCOPE, 1, x, y, z);
			break;
		}
		// For any other sensor type, command and param are still null here and are handed to
		// changeSensor as they are.
		changeSensor(command, param);
		
	}

	public void skyStartApp(String pkgName) {
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_START_APP.toString(),
				pkgName);
	}

	public void skyTouchMove(final float[] x, final float[] y, final int pressure) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				inputService.input(
						SkyDEServiceInputEnum.SKY_COMMAND_INPUT_TOUCH
								.toString(), getTouchData(x, y, pressure));
				
			}
		}).start();
		
	}

	/**
	 * Returns right away; serviceClient.start() runs on a new thread, and every call starts
	 * another one.
	 */
	public void start() {
		
		scannThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				serviceClient.start();
				
			}
		});
		scannThread.start();
	}

	/**
	 * Copies the dongle package details into SkyData; "desc" is always sent as an empty string.
	 */
	public void upDateDongle(DongleNetInfo dongleInfo) {
		SkyData skyData = new SkyData();
		skyData.add("download_url", dongleInfo.downloadUrl);
		skyData.add("md5", dongleInfo.md5);
		skyData.add("desc", "");
		skyData.add("filesize", dongleInfo.fileSize);
		skyData.add("final_version", dongleInfo.finalVersion);
		skyData.add("package_owner", dongleInfo.packageOwner);
		executeCommand(
				SkyDEServiceCommandEnum.SKY_COMMAND_EXEC_UPGRADE.toString(),
				skyData.toString());

	}

}
