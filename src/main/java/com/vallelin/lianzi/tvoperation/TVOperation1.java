/*
 * Wraps the connector obtained from TvConnectorImpl.getInstance() behind the app's own command,
 * info and data types, so callers never name the connector's enums directly. Most methods pass
 * their arguments straight through, and the listener setters register callbacks on the connector.
 * Four methods translate first: queryInfo and sendOperation map app enums onto connector enums,
 * skyPushMedia turns an int into a media type, and upDateDongle copies a DongleNetInfo into the
 * connector's own class. Every call depends on the constructor having filled the connector field
 * first.
 */
package com.vallelin.lianzi.tvoperation;

import com.vallelin.lianzi.data.DongleNetInfo;
import com.vallelin.lianzi.data.UIDEServiceDefs.CommandEnum;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.utils.Log;
import com.obbetia.deservice1.SPFoundListener;
import com.obbetia.deservice1.SRTDEListener;
import com.obbetia.deservice1.SRTDEServiceClient.SRTServiceClientListener;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceCommandEnum;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceInfoEnum;
import com.obbetia.deservice1.SkyDEServiceDefs.SkyUserServiceCmdEnum;
import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.deservice1.api.SKY_MEDIA_TYPE;
import com.obbetia.deservice1.api.TvConnectorImpl;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;

import java.util.List;

public class TVOperation1 {
	
	/**
	 * The connector every method delegates to. It is assigned only in the constructor and never
	 * reassigned, so each method acts on the instance fetched there.
	 */
	private TvConnectorImpl mTvConnectorImpl;
	
	public TVOperation1()
	{
		mTvConnectorImpl = TvConnectorImpl.getInstance();
	}
	
	public void clearTVData(SkyUserServiceCmdEnum cmd)
	{
		mTvConnectorImpl.clearTVData(cmd);
	}
	
	/**
	 * Returns the connector's ConnectResponce unchanged; device, timeout and name go to
	 * skyConnectTV in the same order.
	 */
	public ConnectResponce connecte(Device device, long timeout, String name)
	{
		return mTvConnectorImpl.skyConnectTV(device, timeout, name);
	}
	public void disConnectWifi()
	{
		mTvConnectorImpl.disConnectWifi();
	}
	
	public void disConnecte()
	{
		mTvConnectorImpl.skyDisconnectTV();
	}
	
	public void forgetWifiAp(String str)
	{
		mTvConnectorImpl.forgetWifiAp(str);
	}
	
	public void queryInfo(InfoEnum msg1)
	{
		// Starts as the unknown value, and any InfoEnum without a case below keeps it. Unlike
		// sendOperation, that value is still sent at the end. A null msg1 throws
		// NullPointerException at the switch.
		SkyDEServiceInfoEnum msg2 = SkyDEServiceInfoEnum.SKY_INFO_UNKOWN;
		switch (msg1) {
		case UI_INFO_GET_PLAYDATA:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_PLAYDATA;
			break;
		case UI_INFO_GET_RESOURCEDATA:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_RESOURCEDATA;
			break;
		case UI_INFO_GET_UPGRADEDATA:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_UPGRADEDATA;
			break;
		case UI_INFO_GET_APSTATELIST:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_APSTATELIST;
			break;
		case UI_INFO_GET_APLIST:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_APLIST;
			// Only the AP list case logs, and only the mapped value.
			Log.i("XXFFFF", "APLIST===" + msg2);
			break;
		case UI_INFO_GET_APINFO:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_APINFO;
			break;
		case UI_INFO_GET_CONNECTINFO:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_GET_CONNECTINFO;
			break;
		case UI_SYSTEM_SETTING:
			msg2 = SkyDEServiceInfoEnum.SKY_INFO_SYSTEM_SETTING;
			break;
		}
		// Runs for every non-null input, including unmapped ones, which arrive as SKY_INFO_UNKOWN.
		mTvConnectorImpl.queryInfo(msg2);
	}
	
	public void searchDevice(OnSearchListener listener, long timeout)
	{
		mTvConnectorImpl.skySearchTV(listener, timeout);
	}
	
	public Device searchDongle(long timeout)
	{
		return mTvConnectorImpl.searchDongle(timeout);
	}
	
	/**
	 * Only the eight listed player, miracast, mute and reset commands are forwarded. Any other
	 * CommandEnum value is dropped without a call or an error.
	 */
	public void sendOperation(CommandEnum cmd1)
	{
		// Null marks an unmapped command, and the check before sending relies on it. A null cmd1
		// throws NullPointerException at the switch, before that check is reached.
		SkyDEServiceCommandEnum cmd = null;
		switch (cmd1) {
		case UI_COMMAND_PLAYER_STOP:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_STOP;
			break;
		case UI_COMMAND_PLAYER_PAUSE_OR_RESUME:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PAUSE_OR_RESUME;
			break;
		case UI_COMMAND_PLAYER_PAUSE:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_PAUSE;
			break;
		case UI_COMMAND_PLAYER_RESUME:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_PLAYER_RESUME;
			break;
		case UI_COMMAND_SET_MIRACAST:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_SET_MIRACAST;
			break;
		case UI_COMMAND_SET_MUTE:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_SET_MUTE;
			break;
		case UI_COMMAND_SET_UNMUTE:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_SET_UNMUTE;
			break;
		case UI_COMMAND_RESET:
			cmd = SkyDEServiceCommandEnum.SKY_COMMAND_TV_RESET;
			break;
		}
		if (cmd != null) {
			mTvConnectorImpl.sendOperation(cmd);
		}
	}
	
	public void setClientVersion(String num)
	{
		mTvConnectorImpl.setClientVersion(num);
	}
	
	public void setDongleDefinition(String msg)
	{
		mTvConnectorImpl.setDongleDefinition(msg);
	}
	
	public void setDongleSeek(int msecond, boolean isdrage)
	{
		mTvConnectorImpl.setDongleSeek(msecond, isdrage);
	}
	
	public void setDongleVoice(int volume)
	{
		mTvConnectorImpl.setDongleVoice(volume);
	}
	
	public void setDongleWifi(String SSID, String key, String wifiType, boolean hidden, int protocal)
	{
		mTvConnectorImpl.setDongleWifi(SSID, key, wifiType, hidden, protocal);
	}
	
	public void setInfoListener(SRTDEListener listener)
	{
		mTvConnectorImpl.setInfoListener(listener);
	}
	
	public void setOnSPFoundListen(SPFoundListener listener)
	{
		mTvConnectorImpl.setOnSPFoundListen(listener);
	}
	
	public void setServiceClientListenner(SRTServiceClientListener listener)
	{
		mTvConnectorImpl.setServiceClientListenner(listener);
	}
	
	public void setTvConfig(String key1, int key2)
	{
		mTvConnectorImpl.setTvConfig(key1, key2);
	}
	
	public void setTvConfig(String key1, String key2)
	{
		mTvConnectorImpl.setTvConfig(key1, key2);
	}
	
	public void setTvSeek(int seekTime)
	{
		mTvConnectorImpl.setTvSeek(seekTime);
	}
	
	public void skyMouseClick(ObbetiaKey obbetiaKey)
	{
		mTvConnectorImpl.skyMouseClick(obbetiaKey);
	}
	
	public void skyMouseMove(float x, float y)
	{
		mTvConnectorImpl.skyMouseMove(x, y);
	}
	
	/**
	 * The channels list is raw and is handed over without checks.
	 */
	public void skyPushLive(String url, int msg1, String name, String extra, List channels)
	{
		// An empty string is inserted as the third argument, between msg1 and name. The other
		// arguments keep their order.
		mTvConnectorImpl.skyPushLive(url, msg1, String.valueOf(""), name, extra, channels);
	}
	
	public void skyPushMedia(String url, int msg1, String name, String extra, int position, String info)
	{
		// Map the numeric media type onto the connector's enum
		SKY_MEDIA_TYPE msg2 = null;
		// For example, msg1 = 2 selects SKY_VIDEO. A value outside 0–4, such as 5 or -1, matches
		// no case and leaves msg2 null.
		switch (msg1) {
		case 0:
			msg2 = SKY_MEDIA_TYPE.SKY_IMAGE;
			break;
		case 1:
			msg2 = SKY_MEDIA_TYPE.SKY_MUSIC;
			break;
		case 2:
			msg2 = SKY_MEDIA_TYPE.SKY_VIDEO;
			break;
		case 3:
			msg2 = SKY_MEDIA_TYPE.SKY_LIVE;
			break;
		case 4:
			msg2 = SKY_MEDIA_TYPE.SKY_ONLINE_DONGLE;
			break;
		}
		// The call runs even when msg2 is null, with no guard as in sendOperation. The argument
		// order differs from the parameters: info comes fifth, then a fixed 0L, then position,
		// then two empty strings and null.
		mTvConnectorImpl.skyPushMedia(url, msg2, name, extra, info, 0L, position, "", "", null);
	}
	
	public void skyRemoteKeyClick(ObbetiaKey msg1)
	{
		mTvConnectorImpl.skyRemoteKeyClick(msg1);
	}
	
	public void skyRemoteShuttleAntiClockwise(int msg1)
	{
		mTvConnectorImpl.skyRemoteShuttleAntiClockwise(msg1);
	}
	
	public void skyRemoteShuttleClockwise(int msg1)
	{
		mTvConnectorImpl.skyRemoteShuttleClockwise(msg1);
	}
	
	public void skySendVoice(String audioFile)
	{
		mTvConnectorImpl.skySendVoice(audioFile);
	}
	
	public void skySensor(int type, float x, float y, float z)
	{
		mTvConnectorImpl.skySensor(type, x, y, z);
	}
	
	public void skyTouchMove(float[] xs, float[] ys, int count)
	{
		mTvConnectorImpl.skyTouchMove(xs, ys, count);
	}
	
	public void upDateDongle(DongleNetInfo info)
	{
		// Copies six fields by name into the connector's own DongleNetInfo type. A null info
		// throws NullPointerException on the first field read, before anything is sent.
		com.obbetia.deservice1.data.DongleNetInfo dongleNetInfo = new com.obbetia.deservice1.data.DongleNetInfo(info.downloadUrl, info.md5,
				info.desc, info.fileSize, info.finalVersion, info.packageOwner);
		mTvConnectorImpl.updateDongle(dongleNetInfo);
	}
}
