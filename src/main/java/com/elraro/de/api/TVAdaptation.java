/*
 * Routes connection, remote-control, media-push and configuration calls to one of two
 * device-service operation objects, using the type of the connected device. Type 1 goes to
 * mOldTvOperation, type 2 goes to mTVOperation, and type 0 does nothing. connecte sets mDevice
 * through connecteDE or connecteDE1, and most command methods return at once while mDevice is
 * null. Incoming info from both services goes through onReceiverInfo. It handles the "aliveCheck"
 * identifier directly and posts everything else to the registered QueryInfoListener on the
 * Handler's thread. disConnect clears state at once and runs the library disconnects on a
 * background thread, which the next connect joins before connecting.
 */
package com.elraro.de.api;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.obbetia.deservice.SRTDEInfoService;
import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.DeviceInfo;
import com.obbetia.deservice.api.OnSearchListener;
import com.obbetia.deservice1.SRTDEListener;
import com.obbetia.deservice1.SRTDEService;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceHeadsetOperationEnum;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

import java.util.List;

public class TVAdaptation {

	public static final int MEDIA_IMAGE = 0;
	public static final int MEDIA_MUSIC = 1;
	public static final int MEDIA_VIDEO = 2;
	public static final int MEDIA_LIVE = 3;
	public static final int MEDIA_ONLINE = 4;

	/**
	 * Returned when no synchronous result exists: the type-0 background path, an unmapped library
	 * response, or a device type other than 0, 1 or 2.
	 */
	public static final int CONNECT_NONE = -1;
	
	/**
	 * Codes produced by the switches in connecteDE and connecteDE1, which map each library's
	 * ConnectResponce onto one shared set.
	 */
	public static final int CONNECT_CONNECTED = 0;
	public static final int CONNECT_FAILED = 1;
	public static final int CONNECT_REFUSED = 2;

	/**
	 * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
	 * non-null instance also sees it fully constructed.
	 */
	private static volatile TVAdaptation instance = null;
	
	/**
	 * Set together with mDevice: true with a non-null mDevice after a successful connect, and
	 * false with null after a failed connect or disConnect.
	 */
	private boolean isConnect = false;
	private boolean isConnecting = false;
	/**
	 * Its getType() selects which operation object each command uses; while it is null, commands
	 * that check it do nothing.
	 */
	private MaxDevice mDevice = null;
	/**
	 * Set on entry to connecte and cleared only on the synchronous path, so after a type-0 call it
	 * keeps that device until a later synchronous connect finishes.
	 */
	private MaxDevice mConnecttingDevice = null;
	private DeviceInfo mDeviceInfo = null;
	private String systemName = "";
	private String info = "";

	/**
	 * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
	 * that thread must have a Looper, and listener callbacks run there.
	 */
	private Handler hanlder = new Handler();

	private SkyAliveCheckListener mAliveCheckListener;
	
	public interface QueryInfoListener {
		void onReceiveInfo(String exchangedIdentifier, String info);
	}

	/**
	 * Read on the calling thread to skip posting, and read again inside the posted Runnable.
	 */
	QueryInfoListener listener;

	/**
	 * All field initializers run before this body, including mTVOperation and mOldTvOperation
	 * declared at the end of the class, so both operation objects and both listeners already exist
	 * here.
	 */
	private TVAdaptation() {
		
		//监听tv2.0所有接口
		mOldTvOperation.setInfoListener(infoProcess);
		//监听tv3.0所有接口 1
		mTVOperation.setInfoListener(infoProcess1);
	}


	/**
	 * Listener for the mTVOperation service: it forwards received info to onReceiverInfo, returns
	 * null to queries, and ignores interruption and disconnection.
	 */
	private SRTDEListener infoProcess1 = new SRTDEListener() {

		@Override
		public String onQueryInfo(String exchangedIdentifier) {
			return null;
		}

		@Override
		public void onReceiveInfo(String machineId, String exchangedIdentifier,
								  String info) {
			onReceiverInfo(exchangedIdentifier, info);
		}

		@Override
		public void onInterrupted(SRTDEService arg0, String arg1) {

		}

		@Override
		public void onDisConnected(SRTDEService arg0, String arg1) {
			
		}
	};

	/**
	 * Both service listeners call this on whatever thread delivers the info; a null
	 * exchangedIdentifier throws at the equals call.
	 */
	public void onReceiverInfo(final String exchangedIdentifier, final String info) {

		// Heartbeats are handled synchronously on the delivering thread and return early, so they
		// never reach the QueryInfoListener.
		if (exchangedIdentifier.equals("aliveCheck")) {
			if (mAliveCheckListener != null)
				mAliveCheckListener.skyAliveCheck();
			return;
		}

		// With no listener registered the info is dropped rather than posted.
		if (listener == null)
			return;

		hanlder.post(new Runnable() {

			@Override
			public void run() {
				// The listener is read again because it may be replaced or cleared between posting
				// and running.
				QueryInfoListener current = listener;
				if (current != null)
					current.onReceiveInfo(exchangedIdentifier, info);
			}
		});
	}


	/**
	 * Listener for the mOldTvOperation service: received info joins the same onReceiverInfo path,
	 * queries get null, and activation callbacks are ignored.
	 */
	private SRTDEInfoService.SRTDEInfoListener infoProcess = new SRTDEInfoService.SRTDEInfoListener() {

		@Override
		public void onServiceDeactived(com.obbetia.deservice.SRTDEService arg0,
									   String arg1) {
		}

		@Override
		public void onServiceActived(com.obbetia.deservice.SRTDEService arg0,
									 String arg1) {
		}

		@Override
		public void onReceiveInfo(String exchangedIdentifier, String info) {
			onReceiverInfo(exchangedIdentifier, info);
		}

		@Override
		public String onQueryInfo(String exchangedIdentifier) {
			return null;
		}
	};


	/**
	 * The first check avoids locking once the instance exists; the second, under the lock, stops
	 * two racing threads from each constructing one.
	 */
	public static TVAdaptation getInstance() {
		if (instance == null) {
			synchronized (TVAdaptation.class) {
				if (instance == null) {
					instance = new TVAdaptation();
				}
			}
		}
		return instance;
	}

	/**
	 * 连接设备
	 * @param maxDevice 设备对象
	 * @param timeout 超时时间
	 * @return 连接结果码
	 */
	public synchronized int connecte(MaxDevice maxDevice, long timeout) {
		// Uses clientName, which defaults to Build.MODEL.
		return connecte(maxDevice, timeout, this.clientName);
	}

	/**
	 * 连接设备
	 * @param maxDevice 设备对象
	 * @param timeout 超时时间
	 * @param clientName 本机名
	 * @return 连接结果码
	 */
	public synchronized int connecte(MaxDevice maxDevice, long timeout,
									 String clientName) {
		// The instance lock is held for the whole call, including the blocking connect helpers, so
		// concurrent connects run one after another.
		int connecteResponce = CONNECT_NONE;
		isConnecting = true;
		mConnecttingDevice = maxDevice;
		Bundle bundle;
		boolean isSynchronized = true;// 同步
		 Log.i("hq", "device.getType()=" + maxDevice.getType());
		// Any type other than 0, 1 or 2 matches no case, leaving CONNECT_NONE with isSynchronized
		// still true.
		switch (maxDevice.getType()) {
			case 1: { // tv
				connecteResponce = connecteDE(maxDevice, timeout, clientName);
				break;
			}
			case 2: { // dongle

				connecteResponce = connecteDE1(maxDevice, timeout, clientName);
				 Log.i("hq", "status=" + connecteResponce);
				break;
			}
			case 0:
				// 异步搜索机顶盒后再连接
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Runs off the lock: searchDongle waits up to 5000 ms, then the recursive
						// connecte takes the lock again and connects to the device found. Nothing
						// happens if no device is found.
						MaxDevice maxDevice = searchDongle(5000);
						if (maxDevice != null) {
							connecte(maxDevice, 5000);
						}
					}
				}).start();
				// Returns before the search finishes, so isConnecting is false again at once and
				// the caller learns the outcome only from isConnected or getConnectDevice later.
				connecteResponce = CONNECT_NONE;
				isSynchronized = false;
				break;
		}
		 Log.i("hq", "TvAdatation isSynchronized=" + isSynchronized);
		// Only the synchronous path has a final result, so only it clears the in-progress device.
		if (isSynchronized) {
			mConnecttingDevice = null;
			bundle = new Bundle();
			bundle.putInt("status", connecteResponce);
			Log.i("hq", "TvAdatation handleInfo DEVICE_CONNECTED");
		}

		isConnecting = false;
		return connecteResponce;
	}

	// 做阻塞操作, 不能在ui线程执行
	private int connecteDE1(MaxDevice maxDevice, long timeout,
							String clientName) {
		// Joins the last disconnect thread first; otherwise its pending disConnecte on this
		// service could tear down the connection being made.
		awaitDisConnect();
		int connecteResponce = CONNECT_NONE;

		com.obbetia.deservice1.api.Device device = maxDevice.getDE1();

		com.obbetia.deservice1.api.ConnectResponce connectResponce1 = mTVOperation
				.connecte(device, timeout, clientName);
		 Log.i("hq", "connecteDE1 responce=" + connectResponce1);
		// mDevice and isConnect are updated before the response is mapped, so any failure, refusal
		// or unknown response leaves the instance disconnected.
		if (connectResponce1 == com.obbetia.deservice1.api.ConnectResponce.CONNECTED) {
			mDevice = maxDevice;
			isConnect = true;
		} else {
			isConnect = false;
			mDevice = null;
		}

		switch (connectResponce1) {
			case CONNECTED:
				connecteResponce = CONNECT_CONNECTED;
				break;
			case FAILED:
				connecteResponce = CONNECT_FAILED;
				break;
			case REFUSED:
				connecteResponce = CONNECT_REFUSED;
				break;
			default:
				connecteResponce = CONNECT_NONE;
				break;
		}
		return connecteResponce;
	}

	// 做阻塞操作, 不能在ui线程执行
	private int connecteDE(MaxDevice maxDevice, long timeout, String clientName) {
		// Same ordering as connecteDE1: wait for any running library disconnect before connecting
		// through mOldTvOperation.
		awaitDisConnect();
		int connecteResponce = CONNECT_NONE;

		Device device = maxDevice.getDE();

		ConnectResponce connectResponce = mOldTvOperation.connecte(device,
				timeout, clientName);

		if (connectResponce == ConnectResponce.CONNECTED) {
			mDevice = maxDevice;
			isConnect = true;
		} else {
			isConnect = false;
			mDevice = null;
		}

		switch (connectResponce) {
			case CONNECTED:
				connecteResponce = CONNECT_CONNECTED;
				break;
			case FAILED:
				connecteResponce = CONNECT_FAILED;
				break;
			case REFUSED:
				connecteResponce = CONNECT_REFUSED;
				break;
			default:
				connecteResponce = CONNECT_NONE;
				break;
		}
		return connecteResponce;
	}

	/**
	 * Forwarded only when a type-2 device is connected; in every other case the listener is never
	 * called.
	 */
	public void checkDongleUpdateInfo(String CDNData,
									  OnCheckUpdagteInfoListener listener) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.checkDongleUpdateInfo(CDNData, listener);
				break;
			case 0:
				break;
		}

	}

	/**
	 * 清除
	 * @param type 类型
	 */
	public void clearTVData(UIDEServiceDefs.UserServiceCmdEnum type) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.clearTVData(type);
				break;
			case 2:
				mTVOperation.clearTVData(type);
				break;
			case 0:
				break;
		}

	}

	/**
	 * Headset pairing exists only on the type-2 service, so type 1 ignores it.
	 */
	public void connectHeadset(String deviceMac, int deviceType) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.connectHeadset(deviceMac, deviceType);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 停止连接
	 */
	public void disConnect() {
		mDevice = null;
		isConnect = false;
		// A connect waits for these library disconnects (awaitDisConnect).
		mDisConnecting = new Thread() {
			@Override
			public void run() {

				mOldTvOperation.disConnecte();
				mTVOperation.disConnecte();

			}
		};
		// A second call replaces mDisConnecting, so awaitDisConnect joins only the most recent
		// disconnect thread.
		mDisConnecting.start();
	}

	private Thread mDisConnecting;

	/**
	 * Copies the field so that a concurrent disConnect replacing it does not change the thread
	 * being joined; joining a finished thread returns at once.
	 */
	private void awaitDisConnect() {
		Thread disConnecting = mDisConnecting;
		try {
			if (disConnecting != null) {
				disConnecting.join();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag and returns without waiting, so the connect goes ahead
			// while the disconnect may still be running.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 停止wifi
	 */
	public void disConnectWifi() {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.disConnectWifi();
				break;
			case 0:
				break;
		}
	}

	/**
	 * 执行操作
	 * @param skyAction 操作类型
	 */
	public void executeCmdForHeadset(SkyDEServiceHeadsetOperationEnum skyAction) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.executeCmdForHeadset(skyAction);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 忘记wifi
	 * @param ssid 热点名
	 */
	public void forgetWifiAp(String ssid) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 2:
				mTVOperation.forgetWifiAp(ssid);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取连接设备
	 * @return 设备对象
	 */
	public MaxDevice getConnectDevice() {
		return mDevice;
	}

	/**
	 * 获取连接设备
	 * @return 设备对象
	 */
	public MaxDevice getConnecttingDevice() {
		return mConnecttingDevice;
	}

	public DeviceInfo getInfo() {
		return mDeviceInfo;
	}

	public String getSystemName() {
		return systemName;
	}

	public boolean isConnected() {
		return isConnect;
	}

	public boolean isConnecting() {
		return isConnecting;
	}

	/**
	 * 查询信息
	 * @param infoType 信息枚举
	 */
	public void queryInfo(UIDEServiceDefs.InfoEnum infoType) {
		if (mDevice == null)
			return;

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.queryInfo(infoType);
				break;
			case 2:
				mTVOperation.queryInfo(infoType);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 注册心跳
	 * @param aliveCheckListener 监听器
	 */
	public void registerAliveCheckListener(
			SkyAliveCheckListener aliveCheckListener) {
		mAliveCheckListener = aliveCheckListener;
	}

	/**
	 * 注册查询
	 * @param listener 监听器
	 */
	public void registerQueryInfoListener(QueryInfoListener listener) {
		this.listener = listener;
	}

	/**
	 * 停止心跳
	 */
	public void removeAliveCheckListener() {
		mAliveCheckListener = null;
	}

	/**
	 * 查询设备
	 * @param tv2_0Listener tv2.0监听器
	 * @param tv3_0Listener tv3.0监听器
	 * @param timeout 超时时间
	 */
	public void searchDevice(OnSearchListener tv2_0Listener,
							 com.obbetia.deservice1.api.OnSearchListener tv3_0Listener, long timeout) {

		mOldTvOperation.searchDevice(tv2_0Listener, timeout);
		mTVOperation.searchDevice(tv3_0Listener, timeout);
	}

	/**
	 * 查询设备
	 * @param listener 监听器
	 * @param timeout 超时时间
	 */
	public void searchDevice(final OnSearchLMaxDeviceistener listener,
							 long timeout) {

		mOldTvOperation.searchDevice(new OnSearchListener() {
			@Override
			public void end() {
				listener.end();
			}

			@Override
			public void DeviceSearched(Device device) {
				listener.DeviceSearched(new MaxDevice(device));
			}
		}, timeout);
		mTVOperation
				.searchDevice(
						new com.obbetia.deservice1.api.OnSearchListener() {
							@Override
							public void end() {
								listener.end();
							}

							@Override
							public void DeviceSearched(
									com.obbetia.deservice1.api.Device device) {
								listener.DeviceSearched(new MaxDevice(device));
							}

						}, timeout);
	}

	/**
	 * Tries the mTVOperation service first and falls back to mOldTvOperation only when that finds
	 * nothing. If each search waits out its timeout, a miss takes twice the timeout, for example
	 * 10000 ms for the 5000 passed from connecte.
	 */
	public MaxDevice searchDongle(long timeout) {

		MaxDevice maxDevice = null;

		com.obbetia.deservice1.api.Device device = mTVOperation
				.searchDongle(timeout);

		if (device != null) {
			maxDevice = new MaxDevice(device);
		} else {
			Device device2_0 = mOldTvOperation.searchDongle(timeout);
			if (device2_0 != null) {
				maxDevice = new MaxDevice(device2_0);
			}
		}
		return maxDevice;
	}

	/**
	 * 发送数据
	 * @param headsetData 数据
	 */
	public void sendHeadsetData(String headsetData) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.sendHeadsetData(headsetData);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 发送操作
	 * @param operation 操作类型
	 */
	public void sendOperation(final UIDEServiceDefs.CommandEnum operation) {

		if (mDevice == null)
			return;

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.sendOperation(operation);
				break;
			case 2:
				mTVOperation.sendOperation(operation);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 设置机顶盒清晰度
	 * @param definition 清晰度
	 */
	public void setDongleDefinition(String definition) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.setDongleDefinition(definition);
				break;
			case 2:
				mTVOperation.setDongleDefinition(definition);
				break;
			case 0:
				break;
		}
	}

	/**
	 * position and isAbsolute are passed through unchanged to either service.
	 */
	public void setDongleSeek(int position, boolean isAbsolute) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.setDongleSeek(position, isAbsolute);
				break;
			case 2:
				mTVOperation.setDongleSeek(position, isAbsolute);
				break;
			case 0:
				break;
		}
	}

	public void setDongleVoice(int voice) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.setDongleVoice(voice);
				break;
			case 2:
				mTVOperation.setDongleVoice(voice);
				break;
			case 0:
				break;
		}
	}

	/**
	 * Wi-Fi credentials go only to a type-2 device; type 1 drops them.
	 */
	public void setDongleWifi(String name, String pwd, String encryption_type,
							  boolean iSHiddenSSID, int wifiType) {

		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.setDongleWifi(name, pwd, encryption_type,
						iSHiddenSSID, wifiType);
				break;
			case 0:
				break;
		}
	}

	/**
	 * The int and String overloads route identically and differ only in the value type passed to
	 * the service.
	 */
	public void setTvConfig(String key, int value) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.setTvConfig(key, value);
				break;
			case 2:
				mTVOperation.setTvConfig(key, value);
				break;
			case 0:
				break;
		}
	}

	public void setTvConfig(String key, String value) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.setTvConfig(key, value);
				break;
			case 2:
				mTVOperation.setTvConfig(key, value);
				break;
			case 0:
				break;
		}
	}

	public void setTvSeek(int value) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.setTvSeek(value);
				break;
			case 2:
				mTVOperation.setTvSeek(value);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 鼠标点击
	 * @param key 按键
	 */
	public void skyMouseClick(ObbetiaKey key) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skyMouseClick(key);
				break;
			case 2:
				mTVOperation.skyMouseClick(key);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 鼠标移动
	 * @param distanceX x距离
	 * @param distanceY y距离
	 */
	public void skyMouseMove(float distanceX, float distanceY) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skyMouseMove(distanceX, distanceY);
				break;
			case 2:
				mTVOperation.skyMouseMove(distanceX, distanceY);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 播放点播
	 * @param path 链接地址
	 * @param time 片长
	 * @param topic 主题
	 * @param info 详情
	 * @param drmContent 版权
	 */
	public void skyPushLive(String path, int time, String topic, String info,
							List drmContent) {
		// Sent to mTVOperation without checking mDevice, so it is issued even with no device or a
		// type-1 device connected.
		mTVOperation.skyPushLive(path, time, topic, info, drmContent);
	}

	/**
	 * 播放
	 * @param path 地址路径
	 * @param duration 时长
	 * @param title 标题
	 * @param info 详情
	 */
	public void skyPushMedia(String path, int duration, String title,
							 String info) {
		// Fills the defaults: empty mediaID, playPrice 0, startPostion 0.
		skyPushMedia(path, duration, title, info, "", 0, 0);
	}
	
	/**
	 * 播放
	 * @param path 地址路径
	 * @param duration 时长
	 * @param title 标题
	 * @param info 详情
	 * @param startPostion 开始时间
	 */
	public void skyPushMedia(String path, int duration, String title,
			String info, int startPostion) {
		// Same defaults as above, except that the start position is passed through.
		skyPushMedia(path, duration, title, info, "", 0, startPostion);
	}

	/**
	 * 播放媒体
	 * @param path 地址路径
	 * @param duration 时长
	 * @param title 标题
	 * @param info 详情
	 * @param mediaID 媒体id
	 * @param playPrice 播放费用
	 * @param startPostion 开始时间
	 */
	public void skyPushMedia(String path, int duration, String title,
							 String info, String mediaID, long playPrice, int startPostion) {

		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:

				// Type-1 devices are split again: device types 1 and 2 get the dongle push, 0 gets
				// the TV push, and any other value is ignored. mediaID, playPrice and startPostion
				// reach only type 2.
				int deviceType = AdaptateUtils.getDeviceType(mDevice.getDE());

				switch (deviceType) {
					case 1:
					case 2:
						mOldTvOperation.skyPushMediaToDongle(path, duration,
								title, info);
						break;
					case 0:
						mOldTvOperation.skyPushMediaToTv(path, duration, title,
								info);
						break;
					default:
						break;
				}

				break;
			case 2:
				mTVOperation.skyPushMedia(path, duration, title, info, mediaID,
						playPrice, startPostion);
				break;
			case 0:
				break;
		}

	}

	/**
	 * Reboot and reset exist only on the type-2 service.
	 */
	public void skyRebootDevice() {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.rebootDongle();
				break;
			case 0:
				break;
		}
	}

	public void skyRemoteKeyClick(ObbetiaKey key) {

		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skyRemoteKeyClick(key);
				break;
			case 2:
				mTVOperation.skyRemoteKeyClick(key);
				break;
			case 0:
				break;
		}
	}

	public void skyRemoteShuttleAntiClockwise(int position) {

		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skyRemoteShuttleAntiClockwise(position);
				break;
			case 2:
				mTVOperation.skyRemoteShuttleAntiClockwise(position);
				break;
			case 0:
				break;
		}
	}

	public void skyRemoteShuttleClockwise(int position) {

		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skyRemoteShuttleClockwise(position);
				break;
			case 2:
				mTVOperation.skyRemoteShuttleClockwise(position);
				break;
			case 0:
				break;
		}
	}

	public void skyResetDevice() {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.resetDongle();
				break;
			case 0:
				break;
		}
	}

	/**
	 * 发送消息到tv app
	 * @param pkgName 包名
	 * @param action 动作
	 * @param name 名字
	 * @param info 消息
	 */
	public void skySendMsgToTvApps(String pkgName, String action, String name,
								   String info) {

		// Like skyStartApp, skyUninstallApk and both skyUpdateApk overloads, this always goes to
		// mTVOperation, whatever the connection state.
		mTVOperation.skySendMsgToTvApps(pkgName, action, name, info);

	}

	/**
	 * 发送语音
	 * @param data 语音数据
	 */
	public void skySendVoice(String data) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skySendVoice(data);
				break;
			case 2:
				mTVOperation.skySendVoice(data);
				break;
			case 0:
				break;
		}

	}

	/**
	 * 传感器
	 * @param type 类型
	 * @param distanceX x坐标距离
	 * @param distanceY y坐标距离
	 * @param distanceZ z坐标距离
	 */
	public void skySensor(int type, float distanceX, float distanceY,
						  float distanceZ) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skySensor(type, distanceX, distanceY, distanceZ);
				break;
			case 2:
				mTVOperation.skySensor(type, distanceX, distanceY, distanceZ);
				break;
			case 0:
				break;
		}

	}

	/**
	 * 启动app
	 * @param packageName 包名
	 */
	public void skyStartApp(String packageName) {
		// No mDevice check: the request goes to mTVOperation even when nothing is connected.
		mTVOperation.startApp(packageName);
	}

	/**
	 * 触摸移动
	 * @param xArray x轴坐标
	 * @param yArray y轴坐标
	 * @param pointerCount 数量
	 */
	public void skyTouchMove(float[] xArray, float[] yArray, int pointerCount) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				mOldTvOperation.skyTouchMove(xArray, yArray, pointerCount);
				break;
			case 2:
				mTVOperation.skyTouchMove(xArray, yArray, pointerCount);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 卸载分套
	 * @param packageName 包名
	 */
	public void skyUninstallApk(String packageName) {
		mTVOperation.uninstallApp(packageName);
	}

	/**
	 * 升级app
	 * @param CDNData 更新内容
	 */
	public void skyUpdateApk(final String CDNData) {
		mTVOperation.updateApp(CDNData);
	}

	/**
	 * 更新app
	 * @param pkgName 包名
	 * @param appName app名
	 * @param version 版本
	 * @param Sign 签名
	 * @param downloadUrl 下载地址
	 * @param recommendation 推荐
	 * @param logoUrl 图片地址
	 */
	public void skyUpdateApk(String pkgName, String appName, String version,
							 String Sign, String downloadUrl, String recommendation, String logoUrl) {
		mTVOperation.updateApp(pkgName, appName, version, Sign, downloadUrl,
				recommendation, logoUrl);
	}

	/**
	 * 同步
	 * @param type 类型
	 */
	public void syncHeadset(int type) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				break;
			case 2:
				mTVOperation.syncHeadset(type);
				break;
			case 0:
				break;
		}
	}

	/**
	 * 跟新机顶盒
	 */
	public void updateDongle(DongleNetInfo dongleNetInfo) {
		if (mDevice == null) {
			return;
		}

		switch (mDevice.getType()) {
			case 1:
				// The type-1 service names this method upDateDongle; both get the same
				// DongleNetInfo.
				mOldTvOperation.upDateDongle(dongleNetInfo);
				break;
			case 2:
				mTVOperation.updateDongle(dongleNetInfo);
				break;
			case 0:
				break;
		}
	}

	/**
	 * Passed through checkDongleUpdateInfo to mTVOperation, which delivers the update response.
	 */
	public interface OnCheckUpdagteInfoListener {

		void responseUpdagteInfo(String byteJSON);
	}

	/**
	 * Receives MaxDevice-wrapped results from both searches in searchDevice, including one end()
	 * from each.
	 */
	public interface OnSearchLMaxDeviceistener {
		/**
		 * 设备搜索结果
		 */
		void DeviceSearched(MaxDevice Device);

		void end();
	}

	/**
	 * Called from onReceiverInfo on the delivering thread whenever an "aliveCheck" identifier
	 * arrives.
	 */
	public interface SkyAliveCheckListener {
		void skyAliveCheck();
	}

    //加入 原tv3.0操作类
	final TVOperation1 mTVOperation = new TVOperation1();

	//加入 原tv2.0操作类
	final OldTvOperation mOldTvOperation = new OldTvOperation();

    /**
     * Default local name sent by the two-argument connecte; Build.MODEL is the device model
     * string.
     */
    private String clientName = Build.MODEL;

}
