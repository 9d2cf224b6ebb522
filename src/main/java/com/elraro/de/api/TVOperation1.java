/*
 * Forwards calls from a UI layer to a TvConnectorImpl obtained once in the constructor, covering
 * connection, device search, dongle Wi-Fi setup, playback, remote and mouse input, headset control
 * and app management. Most methods pass their arguments through unchanged. A few convert values
 * first: clearTVData, queryInfo and sendOperation switch on UIDEServiceDefs enums and pick the
 * matching SkyDEServiceDefs constant, skyPushMedia turns an int code into a SKY_MEDIA_TYPE, and
 * updateDongle copies a DongleNetInfo into the connector's own data class. The connector reference
 * is the only state kept here.
 */
package com.elraro.de.api;

import com.obbetia.deservice1.SPFoundListener;
import com.obbetia.deservice1.SRTDEListener;
import com.obbetia.deservice1.SRTDEServiceClient$SRTServiceClientListener;
import com.obbetia.deservice1.SkyDEServiceDefs$SkyDEServiceCommandEnum;
import com.obbetia.deservice1.SkyDEServiceDefs$SkyDEServiceHeadsetOperationEnum;
import com.obbetia.deservice1.SkyDEServiceDefs$SkyDEServiceInfoEnum;
import com.obbetia.deservice1.SkyDEServiceDefs$SkyUserServiceCmdEnum;
import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.deservice1.api.SKY_MEDIA_TYPE;
import com.obbetia.deservice1.api.TvConnectorImpl;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap$ObbetiaKey;

import java.util.List;

public class TVOperation1
{
	/**
	 * Set by the constructor and never reassigned in this class; every public method delegates to
	 * it, so listeners registered through setInfoListener, setOnSPFoundListen or
	 * setServiceClientListenner are held there, not here.
	 */
	private TvConnectorImpl mTvConnectorImpl = null;

	/**
	 * Fetches the connector through TvConnectorImpl.getInstance() rather than constructing one, so
	 * whether two wrappers share a connector is decided by that factory.
	 */
	public TVOperation1()
	{
		mTvConnectorImpl = TvConnectorImpl.getInstance();
	}

	public static void main(String[] args)
	{
	}

	/**
	 * 检测dongle的升级信息
	 * 
	 * @param versionName
	 * @param updagteInfoListener
	 */
	public void checkDongleUpdateInfo(String versionName,
			TVAdaptation$OnCheckUpdagteInfoListener updagteInfoListener)
	{
		mTvConnectorImpl.checkDongleUpdateInfo(versionName, updagteInfoListener);
	}

	/**
	 * 发命令清空电视历史记录或者收藏
	 * 
	 * @param cmd
	 * 
	 */
	public void clearTVData(UIDEServiceDefs.UserServiceCmdEnum cmd)
	{
		// Starts null so that a value with no translation can be recognised below and the call
		// skipped.
		SkyDEServiceDefs$SkyUserServiceCmdEnum userCmd = null;
		// Switching on a null cmd throws NullPointerException before anything is sent; both
		// current UserServiceCmdEnum constants have a case, so no current value reaches the
		// default branch.
		switch (cmd)
		{
		case USERSERVICE_CMD_CLEAR_HISTORIES:
			userCmd = SkyDEServiceDefs$SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_HISTORIES;
			break;
		case USERSERVICE_CMD_CLEAR_FAVORITES:
			userCmd = SkyDEServiceDefs$SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_FAVORITES;
			break;
		default:
			break;
		}
		// Keeps an untranslated command from reaching the connector; with the current enum this
		// test always passes.
		if (null != userCmd)
		{
			mTvConnectorImpl.clearTVData(userCmd);
		}

	}

	/**
	 * 连接耳机
	 * 
	 * @param address
	 * @param paramInt
	 */
	public void connectHeadset(String address, int paramInt)
	{
		mTvConnectorImpl.connectHeadset(address, paramInt);
	}

	/**
	 * 建立连接
	 * 
	 * @param mDevice
	 * @param timeout
	 * @param pwdString
	 * @return
	 */
	public ConnectResponce connecte(Device mDevice, long timeout, String pwdString)
	{
		return mTvConnectorImpl.skyConnectTV(mDevice, timeout, pwdString);
	}

	/**
	 * 取消dongle配网
	 * 
	 */
	public void disConnectWifi()
	{
		mTvConnectorImpl.disConnectWifi();
	}

	/**
	 * 断开连接
	 */
	public void disConnecte()
	{
		mTvConnectorImpl.skyDisconnectTV();
	}

	/**
	 * 发命令给耳机
	 * 
	 * @param paramSkyDEServiceHeadsetOperationEnum
	 */
	public void executeCmdForHeadset(SkyDEServiceDefs$SkyDEServiceHeadsetOperationEnum paramSkyDEServiceHeadsetOperationEnum)
	{
		mTvConnectorImpl.executeCmdForHeadset(paramSkyDEServiceHeadsetOperationEnum);
	}

	/**
	 * 忘记ap的密码
	 * 
	 * @param mBssidString
	 */
	public void forgetWifiAp(String mBssidString)
	{
		mTvConnectorImpl.forgetWifiAp(mBssidString);
	}

	public void queryInfo(UIDEServiceDefs.InfoEnum info)
	{
		// Unlike the other translators this starts at SKY_INFO_UNKOWN instead of null, so an
		// unmatched value is still sent; for example UI_INFO_MAX_NUM has no case and reaches the
		// connector as SKY_INFO_UNKOWN.
		SkyDEServiceDefs$SkyDEServiceInfoEnum skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_UNKOWN;
		// Eleven of the twelve InfoEnum constants have a case; most keep their suffix
		// (UI_INFO_TV_CHANNEL becomes SKY_INFO_TV_CHANNEL), while UI_SYSTEM_SETTING becomes
		// SKY_INFO_SYSTEM_SETTING. A null info throws NullPointerException here.
		switch (info)
		{
		case UI_INFO_GET_PLAYDATA:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_PLAYDATA;
			break;
		case UI_INFO_GET_UPGRADEDATA:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_UPGRADEDATA;
			break;
		case UI_INFO_GET_APLIST:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_APLIST;
			break;
		case UI_INFO_GET_APSTATELIST:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_APSTATELIST;
			break;
		case UI_INFO_GET_APPINFO:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_APPINFO;
			break;
		case UI_INFO_TV_CHANNEL:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_TV_CHANNEL;
			break;
		case UI_SYSTEM_SETTING:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_SYSTEM_SETTING;
			break;
		case UI_INFO_GET_APINFO:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_APINFO;
			break;
		case UI_INFO_GET_CONNECTINFO:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_CONNECTINFO;
			break;
		case UI_INFO_GET_RESOURCEDATA:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_GET_RESOURCEDATA;
			break;
		case UI_INFO_APP_LIST:
			skyDEInfoEnum = SkyDEServiceDefs$SkyDEServiceInfoEnum.SKY_INFO_APP_LIST;
			break;
		default:
			break;

		}

		// Called with no guard, so each non-null info produces one query.
		mTvConnectorImpl.queryInfo(skyDEInfoEnum);
	}

	public void rebootDongle()
	{
		mTvConnectorImpl.rebootDongle();
	}

	public void resetDongle()
	{
		mTvConnectorImpl.resetDongle();
	}

	/**
	 * 搜索设备
	 * 
	 * @param mSearchListener
	 * @param timeOut
	 */
	public void searchDevice(OnSearchListener mSearchListener, long timeOut)
	{
		mTvConnectorImpl.skySearchTV(mSearchListener, timeOut);
	}

	/**
	 * 检测新配网
	 * 
	 * @param timeout
	 * @return
	 */
	public Device searchDongle(long timeout)
	{
		return mTvConnectorImpl.searchDongle(timeout);
	}

	/**
	 * 发特定命令给耳机
	 * 
	 * @param mString
	 */
	public void sendHeadsetData(String mString)
	{
		mTvConnectorImpl.sendHeadsetData(mString);
	}

	public void sendOperation(UIDEServiceDefs.CommandEnum cmd)
	{
		// Null marks a command with no connector equivalent.
		SkyDEServiceDefs$SkyDEServiceCommandEnum skyDECommand = null;
		// Six of the fifteen CommandEnum constants are mapped, and UI_COMMAND_RESET becomes
		// SKY_COMMAND_TV_RESET rather than a same-suffix name. PLAYER_PLAY, PLAYER_SEEK,
		// SET_VOLUME, SET_UPGRADE, SWITCH_DEFINITION, CONNECT_AP, DISCONNECT_AP, FORGET_AP and
		// MAX_NUM fall to default; seek, volume, definition and access-point handling go through
		// other methods of this class.
		switch (cmd)
		{

		case UI_COMMAND_PLAYER_PAUSE_OR_RESUME:
			skyDECommand = SkyDEServiceDefs$SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PAUSE_OR_RESUME;
			break;
		case UI_COMMAND_PLAYER_STOP:
			skyDECommand = SkyDEServiceDefs$SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_STOP;
			break;
		case UI_COMMAND_SET_MUTE:
			skyDECommand = SkyDEServiceDefs$SkyDEServiceCommandEnum.SKY_COMMAND_SET_MUTE;
			break;
		case UI_COMMAND_SET_MIRACAST:
			skyDECommand = SkyDEServiceDefs$SkyDEServiceCommandEnum.SKY_COMMAND_SET_MIRACAST;
			break;
		case UI_COMMAND_RESET:
			skyDECommand = SkyDEServiceDefs$SkyDEServiceCommandEnum.SKY_COMMAND_TV_RESET;
			break;
		case UI_COMMAND_SET_UNMUTE:
			skyDECommand = SkyDEServiceDefs$SkyDEServiceCommandEnum.SKY_COMMAND_SET_UNMUTE;
			break;
		default:
			break;
		}
		// An unmapped command is dropped with no exception or return value, so the caller gets no
		// signal that nothing was sent.
		if (null != skyDECommand)
		{
			mTvConnectorImpl.sendOperation(skyDECommand);
		}
	}

	/**
	 * 设置当前app版本号
	 * 
	 * @param versionname
	 */
	public void setClientVersion(String versionname)
	{
		mTvConnectorImpl.setClientVersion(versionname);
	}

	/**
	 * 设置清晰度
	 * 
	 * @param definition
	 */
	public void setDongleDefinition(String definition)
	{
		mTvConnectorImpl.setDongleDefinition(definition);
	}

	/**
	 * 跳转某个时间进行播放
	 * 
	 * @param progress
	 * @param isLive
	 */
	public void setDongleSeek(int progress, boolean isLive)
	{
		mTvConnectorImpl.setDongleSeek(progress, isLive);

	}

	/**
	 * 调节dongle音量
	 * 
	 * @param volume
	 */
	public void setDongleVoice(int volume)
	{
		mTvConnectorImpl.setDongleVoice(volume);
	}

	/**
	 * 
	 * 配网
	 * 
	 * @param bssidString
	 * @param pwdString
	 * @param waytypeString
	 * @param hide
	 * @param connectType
	 * 
	 * 
	 */
	public void setDongleWifi(String bssidString, String pwdString, String waytypeString, boolean hide,
			int connectType)
	{
		mTvConnectorImpl.setDongleWifi(bssidString, pwdString, waytypeString, hide, connectType);
	}

	/**
	 * 设置监听
	 * 
	 * @param mSRTDEListener
	 */
	public void setInfoListener(SRTDEListener mSRTDEListener)
	{
		mTvConnectorImpl.setInfoListener(mSRTDEListener);
	}

	/**
	 * 设置找到dongle是搜索状态的监听
	 * 
	 * @param mOnSPFoundListen
	 */
	public void setOnSPFoundListen(SPFoundListener mOnSPFoundListen)
	{
		mTvConnectorImpl.setOnSPFoundListen(mOnSPFoundListen);
	}

	/**
	 * 设置wifi配网api模式回调
	 * 
	 * @param srtServiceClientListener
	 */
	public void setServiceClientListenner(SRTDEServiceClient$SRTServiceClientListener srtServiceClientListener)
	{
		mTvConnectorImpl.setServiceClientListenner(srtServiceClientListener);
	}

	/**
	 * 电视显示设置，设置int
	 * 
	 * @param mType
	 * @param paramInt
	 */
	public void setTvConfig(String mType, int paramInt)
	{
		mTvConnectorImpl.setTvConfig(mType, paramInt);
	}

	/**
	 * String-valued counterpart of the int overload; mType and the value go through unchanged, and
	 * the connector's matching overload decides how they are applied.
	 */
	public void setTvConfig(String mType, String paramInt)
	{
		mTvConnectorImpl.setTvConfig(mType, paramInt);
	}

	/**
	 * 调到某个时间进行播放
	 * 
	 * @param paramInt
	 */
	public void setTvSeek(int paramInt)
	{
		mTvConnectorImpl.setTvSeek(paramInt);
	}

	/**
	 * 键盘点击事件
	 * 
	 * @param paramObbetiaKey
	 */
	public void skyMouseClick(ObbetiaKeyMap$ObbetiaKey paramObbetiaKey)
	{
		mTvConnectorImpl.skyMouseClick(paramObbetiaKey);
	}

	/**
	 * 空鼠移动
	 * 
	 * @param paramFloat1
	 * @param paramFloat2
	 */
	public void skyMouseMove(float paramFloat1, float paramFloat2)
	{
		mTvConnectorImpl.skyMouseMove(paramFloat1, paramFloat2);
	}

	/**
	 * 发送播放直播
	 * 
	 * @param url
	 * @param mediaType
	 * @param name
	 * @param packageName
	 * @param aa
	 */
	public void skyPushLive(String url, int mediaType, String name, String packageName, List aa)
	{
		// Fills bundleExtra with an empty string, so skyPushLive(u, t, n, p, l) sends the same as
		// skyPushLive(u, t, "", n, p, l); mediaType goes through as a raw int, unlike in
		// skyPushMedia.
		mTvConnectorImpl.skyPushLive(url, mediaType, "", name, packageName, aa);
	}

	public void skyPushLive(String url, int mediaType, String bundleExtra, String name, String packageName, List aa)
	{
		mTvConnectorImpl.skyPushLive(url, mediaType, bundleExtra, name, packageName, aa);
	}

	/**
	 * 通过电视播放视频
	 * 
	 * @param url
	 *            播放url
	 * @param mediaType
	 *            资源类型：图片，音频，视频
	 * @param name
	 *            剧集名
	 * @param cover
	 *            封面名
	 * @param mUrlType
	 *            播放源
	 * @param timeStamp
	 *            时间戳
	 * @param episodeId
	 *            集id
	 */
	public void skyPushMedia(String url, int mediaType, String name, String cover, String mUrlType, long timeStamp,
			int episodeId)
	{
		// Codes 0 to 4 select IMAGE, MUSIC, VIDEO, LIVE and ONLINE_DONGLE, so 2 yields SKY_VIDEO;
		// any other code, such as -1 or 5, leaves this null, and the null is passed on because no
		// check follows the switch.
		SKY_MEDIA_TYPE imposedMediaType = null;
		switch (mediaType)
		{
		case 0:
			imposedMediaType = SKY_MEDIA_TYPE.SKY_IMAGE;
			break;
		case 1:
			imposedMediaType = SKY_MEDIA_TYPE.SKY_MUSIC;
			break;
		case 2:
			imposedMediaType = SKY_MEDIA_TYPE.SKY_VIDEO;
			break;
		case 3:
			imposedMediaType = SKY_MEDIA_TYPE.SKY_LIVE;
			break;
		case 4:
			imposedMediaType = SKY_MEDIA_TYPE.SKY_ONLINE_DONGLE;
			break;

		default:
			break;
		}
		 // The last three connector arguments are fixed to two empty strings and null, so callers
		 // of this method cannot set them.
		 mTvConnectorImpl.skyPushMedia(url, imposedMediaType, name, cover, mUrlType, timeStamp,
		 episodeId, "", "", null);
	}

	/**
	 * 传递键盘点击
	 * 
	 * @param paramObbetiaKey
	 */
	public void skyRemoteKeyClick(ObbetiaKeyMap$ObbetiaKey paramObbetiaKey)
	{
		mTvConnectorImpl.skyRemoteKeyClick(paramObbetiaKey);
	}

	/**
	 * 通过shuttle进行反顺时针播放
	 * 
	 * @param steps
	 */
	public void skyRemoteShuttleAntiClockwise(int steps)
	{
		mTvConnectorImpl.skyRemoteShuttleAntiClockwise(steps);
	}

	/**
	 * 通过shuttle进行顺势针播放
	 * 
	 * @param steps
	 */
	public void skyRemoteShuttleClockwise(int steps)
	{
		mTvConnectorImpl.skyRemoteShuttleClockwise(steps);
	}

	public void skySendMsgToTvApps(String msg, String pkg, String cls, String flag)
	{
		mTvConnectorImpl.skySendMsgToTvApps(msg, pkg, cls, flag);
	}

	/**
	 * 通过json格式进行语音播放
	 * 
	 * @param paramString
	 */
	public void skySendVoice(String paramString)
	{
		mTvConnectorImpl.skySendVoice(paramString);
	}

	/**
	 * Sensor事件
	 * 
	 * @param paramInt
	 * @param paramFloat1
	 * @param paramFloat2
	 * @param paramFloat3
	 */
	public void skySensor(int paramInt, float paramFloat1, float paramFloat2, float paramFloat3)
	{
		mTvConnectorImpl.skySensor(paramInt, paramFloat1, paramFloat2, paramFloat3);
	}

	/**
	 * 手势活动
	 * 
	 * @param paramArrayOfFloat1
	 * @param paramArrayOfFloat2
	 * @param paramInt
	 */
	public void skyTouchMove(float[] paramArrayOfFloat1, float[] paramArrayOfFloat2, int paramInt)
	{
		mTvConnectorImpl.skyTouchMove(paramArrayOfFloat1, paramArrayOfFloat2, paramInt);
	}

	public void startApp(String packageName)
	{
		mTvConnectorImpl.startApp(packageName);
	}

	/**
	 * 同步耳机
	 * 
	 * @param paramInt
	 */
	public void syncHeadset(int paramInt)
	{
		mTvConnectorImpl.syncHeadset(paramInt);
	}

	/**
	 * 卸载应用
	 * 
	 * @param mPkg
	 */
	public void uninstallApp(String mPkg)
	{
		mTvConnectorImpl.uninstallApp(mPkg);
	}

	public void updateApp(String mPkg)
	{
		mTvConnectorImpl.updateApp(mPkg);
	}

	public void updateApp(String mPkg, String mName, String mDownloadUrl, String fileMd5, String mClass,
			String packageOwner, String checksum)
	{
		mTvConnectorImpl.updateApp(mPkg, mName, mDownloadUrl, fileMd5, mClass, packageOwner, checksum);
	}

	/**
	 * 电视升级 dongle
	 * 
	 * @param tvnetinfo
	 */
	public void updateDongle(DongleNetInfo tvnetinfo)
	{
		// Copies six fields of this package's DongleNetInfo into the connector's deservice1
		// DongleNetInfo, in constructor order downloadUrl, md5, desc, fileSize, finalVersion,
		// packageOwner; a null tvnetinfo throws NullPointerException before the connector is
		// reached.
		com.obbetia.deservice1.data.DongleNetInfo ddNetfInfo = new com.obbetia.deservice1.data.DongleNetInfo(
				tvnetinfo.downloadUrl, tvnetinfo.md5, tvnetinfo.desc,
				tvnetinfo.fileSize, tvnetinfo.finalVersion, tvnetinfo.packageOwner);
		mTvConnectorImpl.updateDongle(ddNetfInfo);
	}
}
