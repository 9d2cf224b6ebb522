/*
 * Routes status reports from the device services to registered UI handlers. Each HandlerCommand
 * has its own list of DEHandler objects; registerHandler and unRegisterHandler add to or remove
 * from that list through getHandlerList. onReceiveInfo and onReceiveInfo1 turn an incoming info
 * enum and its string value into a Bundle under fixed keys. Both then call handleInfo, which posts
 * one Message per registered handler. A handler only sees events that arrive after it is
 * registered.
 */
package com.vallelin.lianzi.service.Binder;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.data.SRTUIData;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.utils.Log;
import com.obbetia.deservice.SRTDEData;
import com.obbetia.deservice.SkyDEServiceDefs.SkyDEServiceInfoEnum;
import com.obbetia.deservice.temp.SkyData;

import java.util.ArrayList;
import java.util.List;

/**
 * 主服务处理类，用来处理主服务的一些事件，主要是一些UI事件和回调事件
 */
public class MainServiceHandlerCommand {
	/** 手机连接状态监听 **/
	private List DEVICE_CONNECTTING_HANDLER = new ArrayList();
	private List DEVICE_CONNECTED_HANDLER = new ArrayList();
	private List DEVICE_DISCONNECTED_HANDLER = new ArrayList();
	private List DEVICE_FIND_LISTON_HANDLER = new ArrayList();
	private List DEVICE_INTERRUNPTED_HANDLER = new ArrayList();
	/** 接受Dongle数据监听 **/
	private List DONGLE_DATA_HANDLER = new ArrayList();
	/**
	 * Receives resource data, which only onReceiveInfo1 sends, under the key "resourceData".
	 */
	private List RESOURCE_DATA_HANDLER = new ArrayList();
	/** 接受推送状态监听 **/
	private List PUSH_STATUS_HANDLER = new ArrayList();
	/** 当前时间监听 **/
	private List DONGLE_CURTIME_HANDLER = new ArrayList();
	/** 升级信息监听 **/
	private List DONGLE_INFO_HANDLER = new ArrayList();
	/** AP列表监听 **/
	private List DONGLE_APLIST_HANDLER = new ArrayList();
	/** AP状态列表监听 **/
	private List DONGLE_APSTATUSLIST_HANDLER = new ArrayList();
	/** AP信息监听 **/
	private List DONGLE_APINFO_HANDLER = new ArrayList();
	/** AP连接事件监听 **/
	private List DONGLE_CONNECTAP_STATET_HANDLER = new ArrayList();
	/** AP断开事件监听 **/
	private List DONGLE_DISCONNECTAP_STATE_HANDLER = new ArrayList();
	/** AP forget事件监听 **/
	private List DONGLE_FORGETAP_STATE_HANDLER = new ArrayList();
	/** AP 获取联网状态事件监听 **/
	private List GET_NETCONNECT_HANDLER = new ArrayList();
	/** 电视设置信息监听 **/
	private List TV_SETTINGS_INFO_HANDLER = new ArrayList();
	/** 媒体文件 **/
	private List MEDIA_DATA_GET_HANDLER = new ArrayList();
	/** 频道改变监听 **/
	private List CHANEL_CHANGE_HANDLER = new ArrayList();

	/**
	 * Selected for SEARCH_FINSHED events.
	 */
	private List SEARCH_FINISH_HANDLER = new ArrayList();
	/** 浏览器监听 **/
	private List BROWSER_DATA_HANDLER = new ArrayList();
	/** 通过当前频道ID查询频道名 **/
	private List GET_TV_CHANEL_HANDLER = new ArrayList();

	/**
	 * Game events carry no payload, so these handlers get an empty Bundle.
	 */
	private List GAME_DATA_HANDLER = new ArrayList();

	private List TV_PLAYER_STATE_HANDLER = new ArrayList();

	/**
	 * Seek events carry int "position" and "duration" values parsed from a "position/duration"
	 * string.
	 */
	private List TV_PLAYER_SEEK_HANDLER = new ArrayList();

	/**
	 * Owning service, used only to forward AP info through dataHandle in onReceiveInfo1.
	 */
	private MainService mContext;

	public MainServiceHandlerCommand(MainService context) {
		mContext = context;
	}

	/**
	 * 根据事件名称获得事件监听集合
	 */
	private List getHandlerList(HandlerCommand event) {
		// Every current HandlerCommand constant has a case, so null comes back only for a constant
		// added without one; registerHandler would then fail on the null list, while handleInfo
		// just skips the event.
		List handlerList = null;
		switch (event) {
		case DEVICE_CONNECTTING:
			handlerList = DEVICE_CONNECTTING_HANDLER;
			break;
		case DEVICE_CONNECTED:
			handlerList = DEVICE_CONNECTED_HANDLER;
			break;
		case DEVICE_DISCONNECTED:
			handlerList = DEVICE_DISCONNECTED_HANDLER;
			break;
		case DONGLE_DATA:
			handlerList = DONGLE_DATA_HANDLER;
			break;
		case PUSH_STATUS:
			handlerList = PUSH_STATUS_HANDLER;
			break;
		case DONGLE_CURTIME:
			handlerList = DONGLE_CURTIME_HANDLER;
			break;
		case DONGLE_INFO:
			handlerList = DONGLE_INFO_HANDLER;
			break;
		case TV_SETTINGS_INFO:
			handlerList = TV_SETTINGS_INFO_HANDLER;
			break;
		case MEDIA_DATA_GET:
			handlerList = MEDIA_DATA_GET_HANDLER;
			break;
		case CHANEL_CHANGE:
			handlerList = CHANEL_CHANGE_HANDLER;
			break;
		case BROWSER_DATA:
			handlerList = BROWSER_DATA_HANDLER;
			break;
		case GET_TV_CHANEL:
			handlerList = GET_TV_CHANEL_HANDLER;
			break;
		case GAME_DATA:
			handlerList = GAME_DATA_HANDLER;
			break;
		case TV_PLAYER_STATE:
			handlerList = TV_PLAYER_STATE_HANDLER;
			break;
		case TV_PLAYER_SEEK:
			handlerList = TV_PLAYER_SEEK_HANDLER;
			break;
		case DONGLE_APLIST:
			handlerList = DONGLE_APLIST_HANDLER;
			break;
		case DONGLE_APSTATUSLIST:
			handlerList = DONGLE_APSTATUSLIST_HANDLER;
			break;
		case DONGLE_APINFO:
			handlerList = DONGLE_APINFO_HANDLER;
			break;
		case DEVICE_FIND_LISTON:
			handlerList = DEVICE_FIND_LISTON_HANDLER;
			break;
		case DEVICE_INTERRUNPTED:
			handlerList = DEVICE_INTERRUNPTED_HANDLER;
			break;
		case DONGLE_CONNECTAP_STATET:
			handlerList = DONGLE_CONNECTAP_STATET_HANDLER;
			break;
		case DONGLE_DISCONNECTAP_STATE:
			handlerList = DONGLE_DISCONNECTAP_STATE_HANDLER;
			break;
		case DONGLE_FORGETAP_STATE:
			handlerList = DONGLE_FORGETAP_STATE_HANDLER;
			break;
		case GET_NETCONNECT:
			handlerList = GET_NETCONNECT_HANDLER;
			break;
		case SEARCH_FINSHED:
			handlerList = SEARCH_FINISH_HANDLER;
			break;
		case RESOURCE_DATA:
			handlerList = RESOURCE_DATA_HANDLER;
			break;
		default:
			break;
		}
		return handlerList;

	}

	/**
	 * 发送事件，通知对应事件对应用UI
	 * 
	 * @param event
	 *            事件的名称
	 * @param bundle
	 *            对应的参数
	 */
	public void handleInfo(HandlerCommand event, Bundle bundle) {
		// Each handler is posted asynchronously through its own Message, so this loop does not
		// wait for any receiver to run.
		List handlerList = getHandlerList(event);
		if (handlerList != null) {
			for (int i = 0; i < handlerList.size(); i++) {
				// A fresh Message is built for every handler because one Message cannot be queued
				// twice; all of them share the same Bundle object, though.
				Message msg = new Message();
				// Receivers tell events apart by ordinal, so reordering the enum constants changes
				// the what values they see.
				msg.what = event.ordinal();
				// A null bundle is replaced by a new empty one for each message, so receivers read
				// defaults instead of data.
				if (bundle != null)
					msg.setData(bundle);
				else
					msg.setData(new Bundle());
				((DEHandler) handlerList.get(i)).sendMessage(msg);
			}
		}
	}

	/**
	 * Always returns null; no query is answered here.
	 */
	public String onQueryInfo(String queryString) {
		return null;
	}

	/**
	 * Enum values without a case are ignored, as is a null enum.
	 */
	public void onReceiveInfo(SkyDEServiceInfoEnum infoEnum, String value) {
		if (infoEnum == null) {
			return;
		}
		switch (infoEnum) {

		// Plain pass-through: the raw value is wrapped under a single key and dispatched
		// unchanged.
		case SKY_INFO_MEDIA_DATA:
			Bundle mediaBundle = new Bundle();
			mediaBundle.putString("mediaData", value);
			handleInfo(HandlerCommand.MEDIA_DATA_GET, mediaBundle);
			break;
		case SKY_INFO_DTV_ID:
			Bundle bundleChanel = new Bundle();
			bundleChanel.putString("channelID", value);
			handleInfo(HandlerCommand.CHANEL_CHANGE, bundleChanel);
			break;
		case SKY_SYSTEM_SETTING:
			Bundle bundle = new Bundle();
			bundle.putString("settingStatus", value);
			handleInfo(HandlerCommand.TV_SETTINGS_INFO, bundle);
			break;
		case SKY_INFO_DONGLE_DATA:
			Bundle dongleData = new Bundle();
			// The value is parsed into key/value form so that individual fields can be read out
			// below.
			SRTDEData dongleSkyData = new SRTDEData(value);
			Log.i("hq", "dongleSkyData=" + dongleSkyData);
			if (dongleSkyData != null) {
				// Defaults used when a field is absent or unreadable; type -1 marks a missing
				// type, and the other fields fall back to zero, false or null.
				int type = -1;
				int volumeValue = 0;
				int curTimeValue = 0;
				int totalTimeValue = 0;
				String currentSource = null;
				String sourceList = null;
				int sourceCount = 0;
				SRTUIData uiData = new SRTUIData();
				boolean isPlaying = false;
				boolean isPausing = false;
				boolean isMute = false;
				// each field is read on its own so a missing one keeps its default
				try {
					type = dongleSkyData.getIntValue("type");
				} catch (Exception e) {
				}
				try {
					volumeValue = dongleSkyData.getIntValue("volumeValue");
				} catch (Exception e) {
				}
				try {
					curTimeValue = dongleSkyData.getIntValue("curTime");
				} catch (Exception e) {
				}
				try {
					totalTimeValue = dongleSkyData.getIntValue("totalTime");
				} catch (Exception e) {
				}
				try {
					isPlaying = dongleSkyData.getBooleanValue("isPlaying");
				} catch (Exception e) {
				}
				try {
					isPausing = dongleSkyData.getBooleanValue("isPausing");
				} catch (Exception e) {
				}
				try {
					isMute = dongleSkyData.getBooleanValue("isMute");
				} catch (Exception e) {
				}
				try {
					currentSource = dongleSkyData.getStringValue("currentSource");
				} catch (Exception e) {
				}
				try {
					sourceList = dongleSkyData.getStringValue("sourceList");
				} catch (Exception e) {
				}
				try {
					sourceCount = dongleSkyData.getIntValue("sourceCount");
				} catch (Exception e) {
				}
				// All ten fields are repacked, so receivers always see every key; for example,
				// input without "volumeValue" arrives with volumeValue 0.
				uiData.addValue("type", type);
				uiData.addValue("volumeValue", volumeValue);
				uiData.addValue("curTime", curTimeValue);
				uiData.addValue("totalTime", totalTimeValue);
				uiData.addValue("isPlaying", isPlaying);
				uiData.addValue("isPausing", isPausing);
				uiData.addValue("isMute", isMute);
				uiData.addValue("currentSource", currentSource);
				uiData.addValue("sourceList", sourceList);
				uiData.addValue("sourceCount", sourceCount);
				dongleData.putString("dongleData", uiData.toString());
				handleInfo(HandlerCommand.DONGLE_DATA, dongleData);
			}
			break;
		case SKY_INFO_PUSH_STATUS:
			Log.i("hq", value);
			Bundle pushBundle = null;
			// Only the exact string "succeed" builds a bundle; any other value, including null,
			// sends a null bundle.
			if ("succeed".equals(value)) {
				pushBundle = new Bundle();
				pushBundle.putBoolean("pushStatus", true);
			}
			// With a null bundle, handleInfo sends an empty Bundle, so getBoolean("pushStatus")
			// reads false on the receiving side.
			handleInfo(HandlerCommand.PUSH_STATUS, pushBundle);
			break;
		case SKY_INFO_DONGLE_CURTIME:
			Bundle curTime = new Bundle();
			// A null or empty value sends nothing; a missing curTime or totalTime field is sent as
			// 0.
			if (!TextUtils.isEmpty(value)) {
				SRTDEData seekStrData = new SRTDEData(value);
				int currentPosition = 0;
				int duration = 0;
				try {
					currentPosition = seekStrData.getIntValue("curTime");
				} catch (Exception e) {
				}
				try {
					duration = seekStrData.getIntValue("totalTime");
				} catch (Exception e) {
				}
				SRTUIData cuurentSkyData = new SRTUIData();
				cuurentSkyData.addValue("curTime", currentPosition);
				cuurentSkyData.addValue("totalTime", duration);
				curTime.putString("dongleCurtime", cuurentSkyData.toString());
				handleInfo(HandlerCommand.DONGLE_CURTIME, curTime);
			}
			break;
		case SKY_INFO_DONGLE_UPDATE:
			Bundle info = new Bundle();
			SRTUIData updateSkyData = new SRTUIData();
			// Only null is skipped here; an empty string is still parsed and dispatched.
			if (value != null) {
				SRTDEData updateSkyDataTemp = new SRTDEData(value);
				updateSkyData.addValue("mac",
						updateSkyDataTemp.getStringValue("mac"));
				updateSkyData.addValue("server",
						updateSkyDataTemp.getStringValue("server"));
				updateSkyData.addValue("version",
						updateSkyDataTemp.getStringValue("version"));
				info.putString("dongleInfo", updateSkyData.toString());
				handleInfo(HandlerCommand.DONGLE_INFO, info);
			}
			break;
		case SKY_INFO_BROWSER_DATA:
			// No data travels with browser events; receivers get an empty Bundle.
			handleInfo(HandlerCommand.BROWSER_DATA, null);
			break;
		case SKY_INFO_GAME_DATA:
			handleInfo(HandlerCommand.GAME_DATA, null);
			break;
		case SKY_INFO_QUERY_TV_CHANNEL:
			// The reply is nested: its "channel" field holds another encoded string, which is
			// parsed again to read the channel's name and parentID.
			if (!TextUtils.isEmpty(value)) {
				SkyData skyData = new SkyData(value);
				String chaneData = skyData.getString("channel");
				SkyData chanelSkyData = new SkyData(chaneData);
				Bundle channelName = new Bundle();
				channelName.putString("chanelName",
						chanelSkyData.getString("name"));
				channelName.putString("chanelParentId",
						chanelSkyData.getString("parentID"));
				handleInfo(HandlerCommand.GET_TV_CHANEL, channelName);
			}
			break;
		case SKY_INFO_PLAYER_STATE:
			if (!TextUtils.isEmpty(value)) {

			}
			break;
		case SKY_INFO_PLAYER_SEEK:
			// Expects "position/duration"; for example, "1500/3000" gives position 1500 and
			// duration 3000, and "1/2/3" gives 1 and 2. Trailing empty parts are dropped by split,
			// so "5/" yields one element and nothing is sent.
			String arr[] = value == null ? new String[0] : value.split("/");
			// Either part being the literal text "null" also suppresses the event; non-numeric
			// text makes Integer.valueOf throw out of this method.
			if (arr.length >= 2 && arr[0] != null && arr[1] != null
					&& !arr[0].equals("null") && !arr[1].equals("null")) {
				Bundle seekBundle = new Bundle();
				seekBundle.putInt("position", Integer.valueOf(arr[0]));
				seekBundle.putInt("duration", Integer.valueOf(arr[1]));
				handleInfo(HandlerCommand.TV_PLAYER_SEEK, seekBundle);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the second service's enum, forwarding each value as a raw string without parsing. It
	 * reuses the keys "dongleData", "dongleCurtime", "dongleInfo" and "settingStatus" from
	 * onReceiveInfo, so one receiver can read both sources.
	 */
	public void onReceiveInfo1(com.obbetia.deservice1.SkyDEServiceDefs.SkyDEServiceInfoEnum infoEnum, String value) {
		if (infoEnum == null) {
			return;
		}
		switch (infoEnum) {
		case SKY_INFO_GET_PLAYDATA:
			Bundle dongleData = new Bundle();
			dongleData.putString("dongleData", value);
			handleInfo(HandlerCommand.DONGLE_DATA, dongleData);
			break;
		case SKY_INFO_GET_TIMEDATA:
			Bundle curTime = new Bundle();
			curTime.putString("dongleCurtime", value);
			handleInfo(HandlerCommand.DONGLE_CURTIME, curTime);
			break;
		case SKY_INFO_GET_APLIST:
			Bundle aplist = new Bundle();
			aplist.putString("aplist", value);
			handleInfo(HandlerCommand.DONGLE_APLIST, aplist);
			break;
		case SKY_INFO_GET_APSTATELIST:
			Bundle apstatelist = new Bundle();
			apstatelist.putString("apStatusList", value);
			handleInfo(HandlerCommand.DONGLE_APSTATUSLIST, apstatelist);
			break;
		case SKY_INFO_GET_APINFO:
			Bundle apInfo = new Bundle();
			apInfo.putString("apInfo", value);
			handleInfo(HandlerCommand.DONGLE_APINFO, apInfo);
			// After the UI handlers are posted, AP info also goes to the service itself, which
			// receives the same Bundle object.
			mContext.dataHandle(HandlerCommand.DONGLE_APINFO, apInfo);
			break;
		case SKY_INFO_CONNECTAP_STATE:
			Bundle connectAP = new Bundle();
			connectAP.putString("connectAPState", value);
			handleInfo(HandlerCommand.DONGLE_CONNECTAP_STATET, connectAP);
			break;
		case SKY_INFO_DISCONNECTAP_STATE:
			Bundle disConnectAP = new Bundle();
			disConnectAP.putString("disConnectAPState", value);
			handleInfo(HandlerCommand.DONGLE_DISCONNECTAP_STATE, disConnectAP);
			break;
		case SKY_INFO_FORGETAP_STATE:
			Bundle forgetAP = new Bundle();
			forgetAP.putString("forgetAPState", value);
			handleInfo(HandlerCommand.DONGLE_FORGETAP_STATE, forgetAP);
			break;
		case SKY_INFO_GET_CONNECTINFO:
			Bundle getConnectState = new Bundle();
			getConnectState.putString("connectState", value);
			handleInfo(HandlerCommand.GET_NETCONNECT, getConnectState);
			break;
		case SKY_INFO_GET_UPGRADEDATA:
			Bundle info = new Bundle();
			info.putString("dongleInfo", value);
			handleInfo(HandlerCommand.DONGLE_INFO, info);
			break;
		case SKY_INFO_GET_RESOURCEDATA:
			Bundle resource = new Bundle();
			resource.putString("resourceData", value);
			handleInfo(HandlerCommand.RESOURCE_DATA, resource);
			break;
		case SKY_INFO_SYSTEM_SETTING:
			Bundle settings = new Bundle();
			settings.putString("settingStatus", value);
			handleInfo(HandlerCommand.TV_SETTINGS_INFO, settings);
			break;
		default:
			break;
		}
	}

	/**
	 * No duplicate check: a handler registered twice for one command gets two messages per event.
	 */
	public void registerHandler(HandlerCommand command, DEHandler de) {
		getHandlerList(command).add(de);
	}

	public void unRegisterHandler(HandlerCommand command, DEHandler de) {
		// Removes one occurrence only; a handler that was never registered leaves the list
		// unchanged.
		getHandlerList(command).remove(de);
	}

	/**
	 * Constant order matters because each ordinal is used as Message.what in handleInfo.
	 */
	public enum HandlerCommand {
		DEVICE_CONNECTTING, DEVICE_CONNECTED, DEVICE_DISCONNECTED, DEVICE_FIND_LISTON, DEVICE_INTERRUNPTED, DONGLE_DATA, RESOURCE_DATA,PUSH_STATUS, DONGLE_CURTIME, DONGLE_INFO, 
		DONGLE_APLIST,DONGLE_APSTATUSLIST,DONGLE_APINFO, DONGLE_CONNECTAP_STATET,DONGLE_DISCONNECTAP_STATE,DONGLE_FORGETAP_STATE,GET_NETCONNECT,TV_SETTINGS_INFO,MEDIA_DATA_GET,CHANEL_CHANGE,BROWSER_DATA,GET_TV_CHANEL,GAME_DATA,TV_PLAYER_STATE,
		TV_PLAYER_SEEK,SEARCH_FINSHED
	}
}
