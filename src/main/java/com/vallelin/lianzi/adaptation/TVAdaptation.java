/*
 * Bridges the app's MainService to two device-control stacks, an older one (OldTvOperation) and a
 * newer one (TVOperation1), and keeps the one current connection that chooses between them. The
 * connected MaxDevice's type picks the stack: type 1 goes to the old stack and type 2 to the new
 * one, while type 0 first searches for a dongle on a background thread and then connects to it.
 * Nearly every remote-control, push and config method forwards to the stack that matches mDevice
 * and does nothing when no device is connected. Connection, interruption and info events from both
 * stacks become HandlerCommand notifications through MainServiceHandlerCommand, which DEHandlers
 * subscribe to by filter. A disconnect clears state at once and runs the library disconnects on a
 * thread that the next connect joins before it starts.
 */
package com.vallelin.lianzi.adaptation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.VideoPlayerActivity;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.DongleNetInfo;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.monitor.TVMonitor;
import com.vallelin.lianzi.monitor.TempPicture;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.tvoperation.OldTvOperation;
import com.vallelin.lianzi.tvoperation.TVOperation1;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;
import com.obbetia.deservice.SRTDEInfoService.SRTDEInfoListener;
import com.obbetia.deservice.SRTDEServiceClient;
import com.obbetia.deservice.SRTDEServiceClient.SRTServiceClientListener;
import com.obbetia.deservice.SRTDEService;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceChannelOperationEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceInfoEnum;
import com.obbetia.deservice.SkyDEServiceDefs.SkyUserServiceCmdEnum;
import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.DeviceInfo;
import com.obbetia.deservice.api.OnSearchListener;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.deservice1.SPFoundListener;
import com.obbetia.deservice1.SRTDEListener;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

import java.util.HashMap;
import java.util.List;

public class TVAdaptation {
	
	final static public int		MEDIA_IMAGE = 0;
	final static public int		MEDIA_MUSIC = 1;
	final static public int		MEDIA_VIDEO = 2;
	final static public int		MEDIA_LIVE = 3;
	final static public int		MEDIA_ONLINE = 4;
	
	public int getServicePort() {
		return mContext.getServicePort();
	}
	/**
	 * Results of connecte, also sent to handlers as the "status" int of DEVICE_CONNECTED;
	 * CONNECT_NONE is returned at once by a type-0 connect, whose real result arrives later by
	 * notification.
	 */
	final static public int		CONNECT_CONNECTED = 0;
	final static public int		CONNECT_FAILED = 1;
	final static public int		CONNECT_REFUSED = 2;
	final static public int		CONNECT_NONE = -1;
	
	/**
	 * Owning service; it supplies preferences, package info and the port, and it gets
	 * DEVICE_CONNECTED results through dataHandle.
	 */
	MainService		mContext;
	MainServiceHandlerCommand mMainServiceHandlerCommand;
	/**
	 * Maps each registered DEHandler to its filter, so unregistering can find the commands it was
	 * subscribed to.
	 */
	private HashMap						mHandlerFilter = new HashMap();
	
	/**
	 * Non-null only after a successful connecteDE or connecteDE1; its type (1 or 2) picks the
	 * stack for every forwarding method below.
	 */
	MaxDevice		mDevice;
	/**
	 * Device passed to connecte, kept while a connect is in progress; cleared when a type 1 or 2
	 * connect returns.
	 */
	private MaxDevice mConnecttingDevice;
	/**
	 * Set together with mDevice: true exactly when a stack reported CONNECTED, false after any
	 * failure or disconnect.
	 */
	boolean isConnect = false;
	boolean isConnecting = false;
	/**
	 * Stacks are built once in the constructor with their listeners already attached; both exist
	 * for the whole life of this object.
	 */
	final TVOperation1 mTVOperation;
	final OldTvOperation mOldTvOperation;
	
	/**
	 * Picture list and selected index, stored for other screens to share; neither is checked
	 * against the other.
	 */
	private List 							mImageDataList;
	private int									mImageDataPosition = 0;
	/**
	 * Default client name sent when connecting; the constructor sets it to the device model.
	 */
	String clientName;
	
	private DeviceInfo 					mDeviceInfo;
	
	/**
	 * Private "SP" preferences, used here to record the last pushed media URL.
	 */
	private SharedPreferences mSp;
	
	/**
	 * Hears every info the new stack reports, as DongleConfigActivity reads it.
	 */
	public interface QueryInfoListener {
		void onReceiveInfo(String exchangedIdentifier, String info);
	}
	
	/**
	 * A single slot: a new registration replaces the old one, and null stops forwarding.
	 */
	private QueryInfoListener mQueryInfoListener;
	/**
	 * Posts new-stack info to the UI thread, since stack callbacks may arrive on other threads.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Set by the constructor, so it holds the most recently created instance.
	 */
	private static TVAdaptation sInstance;
	
	/**
	 * The adaptation of the running MainService; null before the service is created.
	 */
	public static TVAdaptation getInstance() {
		return sInstance;
	}
	
	public void registerQueryInfoListener(QueryInfoListener listener) {
		mQueryInfoListener = listener;
	}
	
	/**
	 * Wires both stacks to their listeners before anything can connect; registering sInstance
	 * first makes the object reachable while the rest is set up.
	 */
	public TVAdaptation(MainService context) {
		sInstance = this;
		mContext = context;
		mSp = mContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
		
		//new versions
		this.mTVOperation = new TVOperation1();
		this.mTVOperation.setInfoListener(this.infoProcess1);
		this.mTVOperation.setOnSPFoundListen(this.mySPFoundListener);
		// Stays empty if the package lookup fails, and the new stack is then given an empty client
		// version.
		String versionName = "";
		try {
			versionName = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.mTVOperation.setClientVersion(versionName);
		
		//old versions
		this.mOldTvOperation = new OldTvOperation();
		this.mOldTvOperation.setInfoListener(this.infoProcess);
		this.mOldTvOperation.setServiceClientListenner(this.serviceClientListenner);
		
		//Handle command
		this.mMainServiceHandlerCommand = new MainServiceHandlerCommand(this.mContext);
		clientName = android.os.Build.MODEL;
	}
	
	/**
	 * Handlers see DEVICE_INTERRUNPTED before disConnect sends DEVICE_DISCONNECTED, so they can
	 * tell a lost link from a user disconnect.
	 */
	final void interrunpted() {
		mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_INTERRUNPTED, null);
		disConnect();
	}
	
	private SRTDEServiceClient.SRTServiceClientListener serviceClientListenner = new SRTServiceClientListener() {
		
		@Override
		public void onRecovered(String netApName) {
			
		}
		
		// An old-stack link drop on a type-1 device gets one reconnect try with a 1000 ms timeout;
		// a failed try, or a device of another type, falls through to a full disconnect.
		@Override
		public void onInterrunpted() {
			if(mDevice != null){
				if(mDevice.getType() == 1){
					// Calls connecteDE directly rather than connecte, so no CONNECTTING or
					// CONNECTED notification is sent for the retry.
					int status = connecteDE(mDevice, 1000, clientName);
					if (status != CONNECT_CONNECTED) {
						interrunpted();
					}
				}else{
					interrunpted();
				}
			}
		}
		
		@Override
		public void onDisconnected() {
		}
		
		@Override
		public void onConnected(String netApName) {
			
		}
	};
	
	/**
	 * Connects through the old stack and maps its ConnectResponce to a CONNECT_* code, updating
	 * mDevice and isConnect to match.
	 */
	final int connecteDE(MaxDevice device, long timeout, String clientName) {
		// Waits for any background disconnect to finish first; otherwise its late disConnecte
		// could tear down the link being made.
		awaitDisConnect();
		int status = CONNECT_CONNECTED;
		Device de = device.getDE();
		// Only names that AdaptateUtils treats as dongles are tried; any other device returns
		// CONNECT_FAILED without contacting it.
		if (AdaptateUtils.isDongleDevice(de.getName())) { // a dongle device
			ConnectResponce responce = mOldTvOperation.connecte(de,
					timeout, clientName);
			if (responce == ConnectResponce.CONNECTED) {
				mDevice = device;
				isConnect = true;
			} else {
				mDevice = null;
				isConnect = false;
			}
			switch (responce) {
			case CONNECTED: 
				status = CONNECT_CONNECTED;
				break;
			case FAILED:
				status = CONNECT_FAILED;
				break;
			case REFUSED:
				status = CONNECT_REFUSED;
				break;
			// Any response other than the three known ones is reported as CONNECT_NONE.
			default:
				status = CONNECT_NONE;
				break;
			}
		} else { // a TV device
			status = CONNECT_FAILED;
		}
		
		return status;
	}
	
	/**
	 * Same flow as connecteDE, but with the device's new-stack handle and TVOperation1.
	 */
	final int connecteDE1(MaxDevice device, long timeout, String clientName) {
		awaitDisConnect();
		int status = CONNECT_CONNECTED;
		
		com.obbetia.deservice1.api.Device de = device.getDE1();
		if (AdaptateUtils.isDongleDevice(de.getName())) { // a dongle device
			com.obbetia.deservice1.api.ConnectResponce responce = mTVOperation.connecte(de, timeout, clientName);
			if (responce == com.obbetia.deservice1.api.ConnectResponce.CONNECTED) {
				mDevice = device;
				isConnect = true;
			} else {
				mDevice = null;
				isConnect = false;
			}
			switch (responce) {
			case CONNECTED: 
				status = CONNECT_CONNECTED;
				break;
			case FAILED:
				status = CONNECT_FAILED;
				break;
			case REFUSED:
				status = CONNECT_REFUSED;
				break;
			default:
				status = CONNECT_NONE;
				break;
			}
		} else { // a TV device
			status = CONNECT_FAILED;
		}
		
		return status;
	}
	
	/**
	 * Type 1 passes the command straight through; type 2 needs the new library's enum, so it is
	 * converted by constant name.
	 */
	public void clearTVData(SkyUserServiceCmdEnum type){
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.clearTVData(type);
				break;
			case 2:
				// valueOf needs a constant with the same name in the new enum, or it throws
				// IllegalArgumentException.
				mTVOperation.clearTVData(com.obbetia.deservice1.SkyDEServiceDefs.SkyUserServiceCmdEnum.valueOf(type.name()));
				break;
			}
		}
	}
	
	/**
	 * Uses the device model as the client name.
	 */
	public synchronized int connecte(MaxDevice device, long timeout) {
		return connecte(device, timeout, clientName);
	}
	
	/**
	 * Synchronized, so connects run one at a time; handlers first get DEVICE_CONNECTTING and later
	 * DEVICE_CONNECTED carrying the status.
	 */
	public synchronized int connecte(final MaxDevice device, long timeout, final String clientName) {
		boolean isDirectRetrun = true;
		isConnecting = true;
		mConnecttingDevice = device;
		mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING, null);
		int status = CONNECT_NONE;
		// Type 0 returns CONNECT_NONE at once and finishes in the background; types 1 and 2 block
		// until their stack answers; any other type only reports CONNECT_NONE.
		switch(device.getType()){
		case 0:
			isDirectRetrun = false;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Searches for up to 5 seconds per stack, off the caller's thread, because
					// connecte itself would otherwise block on the search.
					MaxDevice dongleDevice = searchDongle(5 * 1000);
					if (dongleDevice == null) {
						Bundle data = new Bundle();
						// 1 matches CONNECT_FAILED; this result goes only to the command handlers,
						// not to mContext.dataHandle.
						data.putInt("status", 1);
						mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED, data);
					} else {
						// Re-enters connecte with the found device, whose type is 1 or 2; it waits
						// for the lock until the outer call returns, then reports its own result.
						connecte(dongleDevice, 5 * 1000);
					}
				}
			}).start();
			break;
		case 1:
			status = connecteDE(device, timeout, clientName);
			break;
		case 2:
			status = connecteDE1(device, timeout, clientName);
			break;
		}
		
		// Only direct connects report here; the type-0 path reports from its thread.
		if(isDirectRetrun){
			mConnecttingDevice = null;
			Bundle data = new Bundle();
			data.putInt("status", status);
			mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED, data);
			mContext.dataHandle(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED, data);
		}
		isConnecting=false;
		return status;
	}
	
	public void disConnect() {
		mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED, null);
		mDevice = null;
		isConnect = false;
		// State is cleared on the caller's thread at once. The library disconnects run in the
		// background, on both stacks whatever the device type; a connect waits for them.
		mDisConnecting = new Thread(){
			public void run() {
				mOldTvOperation.disConnecte();
				mTVOperation.disConnecte();
			}
		};
		mDisConnecting.start();
		// A disconnect also ends any push in progress.
		setPushing(false);
	}
	
	/**
	 * Last background disconnect thread, or null if none was ever started.
	 */
	private Thread mDisConnecting;
	
	/**
	 * Joins the last disconnect thread; a finished or absent thread returns at once.
	 */
	private void awaitDisConnect() {
		Thread disConnecting = mDisConnecting;
		try {
			if (disConnecting != null) {
				disConnecting.join();
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it; the connect then goes
			// ahead without waiting.
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Wi-Fi control exists only on the new stack, so a type-1 device makes this a no-op.
	 */
	public void disConnectWifi() {
		if(mDevice == null)
			return;
		
		switch(mDevice.getType()){
		case 1:
			break;
		case 2:
			mTVOperation.disConnectWifi();
			break;
		}
	}
	
	public void forgetWifiAp(String apName){
		if(mDevice == null)
			return;
		
		switch(mDevice.getType()){
		case 1:
			break;
		case 2:
			mTVOperation.forgetWifiAp(apName);
			break;
		}
	}
	
	// Opens the remote screen that fits the connected device,
	// or shows a tip if no device is connected.
	public void startRemote(Context context, View topView) {
		// Both checks are needed: mDevice and isConnect are set together, but this rejects either
		// being unset.
		if (mDevice == null || !isConnected()) {
			ToastUtil.showToast(context, R.string.no_connected, Toast.LENGTH_SHORT);
		} else {
			switch (AdaptateUtils.getDeviceType(mDevice)) {
			// Type 0 passes a snapshot of topView through TempPicture, so TVMonitor can show it as
			// soon as it opens.
			case 0: {
				TempPicture.setBitmap(getBitmapFromView(topView));
				Intent intent = new Intent(context, TVMonitor.class);
				context.startActivity(intent);
			}
				break;
			case 1: {
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("playmode", 0);
				context.startActivity(intent);
			}
				break;
			// Finishes the calling activity before starting the player, so it is not kept on the
			// back stack; context must be an Activity here.
			case 2:{
				((Activity) context).finish();
				
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				intent.putExtra("playmode", 0);
				context.startActivity(intent);
			}
				break;
			}
			((Activity) context).overridePendingTransition(R.anim.activity_anim, R.anim.activity_alpha);
		}
	}
	
	/**
	 * Builds the view's drawing cache and makes a Bitmap from it before the cache is destroyed.
	 */
	private Bitmap getBitmapFromView(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.destroyDrawingCache();
		return bitmap;
	}
	
	public MaxDevice getConnectDevice() {
		return this.mDevice;
	}
	
	public MaxDevice getConnecttingDevice() {
		return mConnecttingDevice;
	}
	
	public int getImageDataPosition() {
		return mImageDataPosition;
	}
	
	public DeviceInfo getInfo() {
		return this.mDeviceInfo;
	}
	
	public List getPictureListData() {
		return mImageDataList;
	}
	
	/**
	 * Empty until the old stack reports SKY_INFO_SYSTEM_NAME; new-stack info does not update it.
	 */
	public String getSystemName() {
		return systemName;
	}
	
	/**
	 * Lets callers send any command through the same handler registry used for connection events.
	 */
	public void handleInfo(MainServiceHandlerCommand.HandlerCommand command, Bundle bundle) {
		mMainServiceHandlerCommand.handleInfo(command, bundle);
	}
	
	public boolean isConnected() {
		return this.isConnect;
	}
	
	public boolean isConnecting() {
		return this.isConnecting;
	}
	
	public boolean isPushing() {
		return bPushing;
	}
	
	/**
	 * Receives new-stack events: disconnect clears all state, interruption tries one reconnect,
	 * and info is passed on to handlers.
	 */
	private SRTDEListener infoProcess1 = new SRTDEListener() {
		
		@Override
		public void onDisConnected(com.obbetia.deservice1.SRTDEService service, String target) {
			mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED, null);
			mDevice = null;
			isConnect = false;
			isConnecting = false;
			setPushing(false);
		}
		
		@Override
		public void onInterrupted(com.obbetia.deservice1.SRTDEService service, String reason) {
			if(mDevice!=null){
				if(mDevice.getType() == 2){
					// Type-2 counterpart of the old stack's retry: one reconnect with a 1000 ms
					// timeout, then a full disconnect if it fails.
					int status = connecteDE1(mDevice, 1000, clientName);
					if (status != CONNECT_CONNECTED) {
						interrunpted();
					}
				}else{
					interrunpted();
				}
			}
				
		}
		
		@Override
		public String onQueryInfo(String value) {
			
			return mMainServiceHandlerCommand.onQueryInfo(value);
		}
		
		@Override
		public void onReceiveInfo(String source, final String attribute, final String value) {	//attribute: SPService Cmd
			// Read once into a local, so a listener replaced meanwhile does not change which one
			// the posted task calls.
			final QueryInfoListener listener = mQueryInfoListener;
			if (listener != null) {
				// Heard on the main thread: the listener drives its screen.
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onReceiveInfo(attribute, value);
					}
				});
			}
			// Attribute names unknown to the new enum stay null and reach only the
			// QueryInfoListener, not the command handlers.
			com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceInfoEnum attributeEnum = null;
			try {
				attributeEnum = com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceInfoEnum.valueOf(attribute);
			} catch (IllegalArgumentException e) {

			}
			if (attributeEnum != null) {
				// Only a default branch, so every known attribute goes to onReceiveInfo1
				// unchanged.
				switch (attributeEnum.ordinal()) {

				default:
					mMainServiceHandlerCommand.onReceiveInfo1(attributeEnum,value);
					break;
				}
			}
		}
		
	};
	String systemName = "";
	/**
	 * Handles old-stack info: the system name is stored, TV channel events are decoded, and the
	 * other known attributes go to the command handlers.
	 */
	private SRTDEInfoListener infoProcess = new SRTDEInfoListener() {
		
		@Override
		public String onQueryInfo(String value) {
			
			return mMainServiceHandlerCommand.onQueryInfo(value);
		}
		
		@Override
		public void onReceiveInfo(String _attribute, String value) {	//attribute: SPService Cmd
			Log.i("hq", "infoProcess _attribute="+_attribute+" value="+value);
			SkyDEServiceInfoEnum attributeEnum = null;
			try {
				attributeEnum = SkyDEServiceInfoEnum.valueOf(_attribute);
			} catch (IllegalArgumentException e) {

			}
			if (attributeEnum != null) {
				switch (attributeEnum) {
				// The AP list is only logged and is not passed on to handlers.
				case SKY_INFO_APLIST:
					Log.i("hq","收到");
					break;
				case SKY_INFO_SYSTEM_NAME:
					systemName = value;
					break;
				case SKY_INFO_TV_CHANNEL:
					// The value is a SkyData record whose "operation" field names a channel
					// operation; "channel" is itself another SkyData record.
					SkyData data = new SkyData(value);
					SkyDEServiceChannelOperationEnum operation = SkyDEServiceChannelOperationEnum.valueOf(data.getString("operation"));
					String source = data.getString("source");
					String channel = data.getString("channel");
					String to = data.getString("to");
					String from = data.getString("from");

					switch (operation) {
					case SKY_CHANNEL_SWITCH:
						// For example, a channel record with name "CCTV1" and parentID "5" reaches
						// GET_TV_CHANEL handlers as chanelName="CCTV1" and chanelParentId="5".
						SkyData skyData = new SkyData(channel);
						Bundle bundle = new Bundle();
						bundle.putString("chanelName", skyData.getString("name"));
						bundle.putString("chanelParentId", skyData.getString("parentID"));
						mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.GET_TV_CHANEL, bundle);
						break;
					case SKY_SOURCE_SWITCH:
						// the source changed, ask the TV for its current channel
						mOldTvOperation.queryInfo(SkyDEServiceInfoEnum.SKY_INFO_QUERY_TV_CHANNEL);
						break;

					default:
						break;
					}
					break;
				default:
					mMainServiceHandlerCommand.onReceiveInfo(attributeEnum,value);
					break;
				}
			}
		}

		@Override
		public void onServiceActived(SRTDEService service, String enventType) {

		}

		@Override
		public void onServiceDeactived(SRTDEService service, String enventType) {

		}
	};
	
	/**
	 * True from skyPushMedia until a disconnect, a new-stack disconnect event or a handler
	 * unregistration clears it.
	 */
	private boolean bPushing = false;
	
	/**
	 * Info queries, like the forwarding methods below, go to the stack of the connected device's
	 * type and are dropped when none is connected.
	 */
	public void queryInfo(UIDEServiceDefs.InfoEnum shortCutIndex) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.queryInfo(shortCutIndex);
				break;
			case 2:
				mTVOperation.queryInfo(shortCutIndex);
				break;
			}
		}
	}
	
	/**
	 * Each device the new stack finds is sent as a string under "device" to DEVICE_CONNECTED
	 * handlers (with no "status" key) and to the service as DEVICE_FIND_LISTON.
	 */
	private SPFoundListener mySPFoundListener = new SPFoundListener() {
		@Override
		public void findDevice(com.obbetia.deservice1.api.Device device) {
			Bundle data = new Bundle();
			data.putString("device", new MaxDevice(device).toString());
			mMainServiceHandlerCommand.handleInfo(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED, data);
			mContext.dataHandle(MainServiceHandlerCommand.HandlerCommand.DEVICE_FIND_LISTON, data);
		}
	};
	
	/**
	 * A handler already in the map is ignored, even with a different filter; a filter with no
	 * commands still records the handler.
	 */
	public void registerMainServiceHandler(DEHandler handler, MainServiceHandlerFilter filter) {
		if (mHandlerFilter.get(handler) == null) {
			mHandlerFilter.put(handler, filter);
			
			List commands = filter.getCommands();
			if (commands != null) {
				for (int i = 0; i < commands.size(); i++) {
					mMainServiceHandlerCommand.registerHandler((HandlerCommand) commands.get(i), handler);
				}
			}
		}
	}
	
	/*
	 * timeout: 单位毫秒
	 */
	public void searchDevice(OnSearchListener listener, com.obbetia.deservice1.api.OnSearchListener listenerTV1, long timeout) {
		// Both stacks search with the same timeout, each reporting to its own listener type.
		mOldTvOperation.searchDevice(listener, timeout);
		mTVOperation.searchDevice(listenerTV1, timeout);
	}
	
	/**
	 * The new stack is tried first; the old stack is searched only if that returns null, and each
	 * search gets the full timeout; null means neither found a dongle.
	 */
	public MaxDevice searchDongle(long timeout) {
		MaxDevice dongle = null;
		
		com.obbetia.deservice1.api.Device dongle1 = mTVOperation.searchDongle(timeout);
		if (dongle1 != null) {
			dongle = new MaxDevice(dongle1);
		} else {
			Device dongle2 = mOldTvOperation.searchDongle(timeout);
			if (dongle2 != null) {
				dongle = new MaxDevice(dongle2);
			}
		}
		
		return dongle;
	}
	
	public void sendOperation(UIDEServiceDefs.CommandEnum commandIndex) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.sendOperation(commandIndex);
				break;
			case 2:
				mTVOperation.sendOperation(commandIndex);
				break;
			}
		}
	}
	
	public void setDongleDefinition(String definition) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.setDongleDefinition(definition);
				break;
			case 2:
				mTVOperation.setDongleDefinition(definition);
				break;
			}
		}
	}
	
	
	public void setDongleSeek(int seek, boolean isPlaying) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.setDongleSeek(seek, isPlaying);
				break;
			case 2:
				mTVOperation.setDongleSeek(seek, isPlaying);
				break;
			}
		}
	}
	
	public void setDongleVoice(int value) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.setDongleVoice(value);
				break;
			case 2:
				mTVOperation.setDongleVoice(value);
				break;
			}
		}
	}
	
	/**
	 * Only the new stack can set dongle Wi-Fi; type-1 devices are skipped.
	 */
	public void setDongleWifi(String Ssid, String Psw, String IpSetting,
			boolean hidden, int encryption) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				break;
			case 2:
				mTVOperation.setDongleWifi(Ssid, Psw, IpSetting, hidden, encryption);
				break;
			}
		}
	}
	
	/**
	 * Not checked against the list size; readers must check the bounds themselves.
	 */
	public void setImageDataPosition(int position) {
		mImageDataPosition = position;
	}
	
	public void setPictureListData(List data) {
		mImageDataList = data;
	}
	
	public void setPushing(boolean pushing) {
		bPushing = pushing;
	}
	
	/**
	 * skyPushLive takes no device check: it goes straight to the new stack, whatever type is
	 * connected.
	 */
	public void setTvConfig(String attribute, int value) {
		// Integer and string overloads dispatch the same way; the value type decides which stack
		// overload is used.
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.setTvConfig(attribute, value);
				break;
			case 2:
				mTVOperation.setTvConfig(attribute, value);
				break;
			}
		}
	}
	
	public void setTvConfig(String attribute, String value) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.setTvConfig(attribute, value);
				break;
			case 2:
				mTVOperation.setTvConfig(attribute, value);
				break;
			}
		}
	}
	
	public void setTvSeek(int seekPosition) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.setTvSeek(seekPosition);
				break;
			case 2:
				mTVOperation.setTvSeek(seekPosition);
				break;
			}
		}
	}
	
	public void skyMouseClick(ObbetiaKey key) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skyMouseClick(key);
				break;
			case 2:
				mTVOperation.skyMouseClick(key);
				break;
			}
		}
	}
	
	public void skyMouseMove(float vx, float vy) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skyMouseMove(vx, vy);
				break;
			case 2:
				mTVOperation.skyMouseMove(vx, vy);
				break;
			}
		}
	}
	
	public void skyPushLive(String chanelUrl, int sorceType, String source, String url, List urlList) {
		mTVOperation.skyPushLive(chanelUrl, sorceType, source, url, urlList);
		// Logs the pushed URL to standard output.
		System.out.println("xxf推送给TV的链接----->" + url);
	}
	
	/**
	 * Records the URL and marks pushing before dispatch, so both happen for any connected device,
	 * even one of a type neither stack handles.
	 */
	public void skyPushMedia(String chanelUrl, int sourceType, String source, String url, int position, String userId) {
		if (mDevice != null) {
			// commit writes synchronously, so the URL is stored before the push starts.
			mSp.edit().putString("CURRENT_URL_KEY", url).commit();
			
			setPushing(true);
			switch(mDevice.getType()){
			case 1:
				// For old-stack devices the target kind decides the call: kind 0 is pushed as a TV
				// and kinds 1 and 2 as a dongle; position and userId are not sent on this stack.
				int deviceType = AdaptateUtils.getDeviceType(mDevice.getDE());
				switch (deviceType) {
				case 0:
					mOldTvOperation.skyPushMediaToTv(chanelUrl, sourceType, source, url);
					break;
				case 1:
				case 2:
					mOldTvOperation.skyPushMediaToDongle(chanelUrl, sourceType, source, url);
					break;
				default:
					break;
				}
				break;
			case 2:
				// Only the new stack gets the start position and user id.
				mTVOperation.skyPushMedia(chanelUrl, sourceType, source, url, position, userId);
				break;
			}
		}
	}
	
	/**
	 * Logs the push, then starts at position 0.
	 */
	public void skyPushMedia(String chanelUrl, int sourceType, String source, String url, String userId) {
		Log.i("MediaPush", "push meida ,source:" + chanelUrl + ",uri:" + url + ",userid:" + userId);
		skyPushMedia(chanelUrl, sourceType, source, url, 0, userId);
	}
	
	/**
	 * Key events, shuttle, voice, sensor and touch methods below all dispatch by device type and
	 * do nothing without a connection.
	 */
	public void skyRemoteKeyClick(ObbetiaKey skyworthkey) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skyRemoteKeyClick(skyworthkey);
				break;
			case 2:
				mTVOperation.skyRemoteKeyClick(skyworthkey);
				break;
			}
		}
	}
	
	public void skyRemoteShuttleAntiClockwise(int seek) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skyRemoteShuttleAntiClockwise(seek);
				break;
			case 2:
				mTVOperation.skyRemoteShuttleAntiClockwise(seek);
				break;
			}
		}
	}
	
	public void skyRemoteShuttleClockwise(int seek) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skyRemoteShuttleClockwise(seek);
				break;
			case 2:
				mTVOperation.skyRemoteShuttleClockwise(seek);
				break;
			}
		}
	}
	
	public void skySendVoice(String voiceText) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skySendVoice(voiceText);
				break;
			case 2:
				mTVOperation.skySendVoice(voiceText);
				break;
			}
		}
	}
	
	public void skySensor(int sensorID, float vx, float vy, float vz) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skySensor(sensorID, vx, vy, vz);
				break;
			case 2:
				mTVOperation.skySensor(sensorID, vx, vy, vz);
				break;
			}
		}
	}
	
	/**
	 * len is passed on as given; the stacks decide how many of the vx and vy entries to read.
	 */
	public void skyTouchMove(float[] vx, float[] vy, int len) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.skyTouchMove(vx, vy, len);
				break;
			case 2:
				mTVOperation.skyTouchMove(vx, vy, len);
				break;
			}
		}
	}
	
	public void stopSearchDevice(com.obbetia.deservice1.api.OnSearchListener listener) {
		// Stops the new stack's search by restarting it with a null listener and zero timeout; the
		// old stack's search is not touched.
		mTVOperation.searchDevice(null, 0);
	}
	
	/**
	 * The handler must have been registered, since its filter's commands are read to undo each
	 * subscription.
	 */
	public void unRegisterMainServiceHandler(DEHandler handler) {
		MainServiceHandlerFilter filter = (MainServiceHandlerFilter) mHandlerFilter.get(handler);
		
		mHandlerFilter.remove(handler);
		List commands = filter.getCommands();
		if (commands != null) {
			for (int i = 0; i < commands.size(); i++) {
				mMainServiceHandlerCommand.unRegisterHandler((HandlerCommand) commands.get(i), handler);
			}
		}
		
		// Unregistering any handler also clears the pushing flag.
		setPushing(false);
	}
	
	/**
	 * Sends the network info to whichever stack serves the connected device.
	 */
	public void upDateDongle(DongleNetInfo dongleNetInfo) {
		if (mDevice != null) {
			switch(mDevice.getType()){
			case 1:
				mOldTvOperation.upDateDongle(dongleNetInfo);
				break;
			case 2:
				mTVOperation.upDateDongle(dongleNetInfo);
				break;
			}
		}
	}
	
}
