/*
 * Builds encoded log strings for many event kinds. Each method puts a fixed log name first and its
 * arguments as fields, then calls LogDataCode.encodeLogData, which appends the current millis.
 * Nothing is stored or sent here; the caller delivers the returned string. A null String argument
 * is written as the text "null", except the uuid in ActivityPathLog. One shared, stateless
 * instance is created under a lock.
 */
package com.obbetia.webSDK.log;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class LogAPIForSubmitter {
	private static Object obj = new Object();
	private static LogAPIForSubmitter instance = null;

	private LogAPIForSubmitter(){
	}

	public static LogAPIForSubmitter getInstance(){
		synchronized(obj){
			if (instance == null) {
				instance = new LogAPIForSubmitter();
			}
		}
		return instance;
	}
	
	/**
	 * An empty field comes before uiname, the fourth field is the fixed "MEDIA", and a null uuid
	 * becomes "-1".
	 */
	public String ActivityPathLog(String uiname, String uuid, String types){
		return LogDataCode.encodeLogData(new String[] {"ActivityPath", "", uiname, "MEDIA", uuid == null ? "-1" : uuid, types});
	}

	/**
	 * The record is named "AppActionNew", not after the method.
	 */
	public String AppActionLog(String uuid, String actionName, String param, int count){
		return LogDataCode.encodeLogData(new String[] {"AppActionNew", uuid, actionName, param, String.valueOf(count)});
	}

	public String BandwidthTest(int uploadBandwidth, int downloadBandwidth, int delay){
		return LogDataCode.encodeLogData(new String[] {"BandwidthTest", String.valueOf(uploadBandwidth), String.valueOf(downloadBandwidth), String.valueOf(delay)});
	}

	public String BrowserBookMarkLog(String title, String url){
		return LogDataCode.encodeLogData(new String[] {"BrowserBookMark", title, url});
	}

	public String BrowserNavigationActionLog(String id, String name, String url, String action){
		return LogDataCode.encodeLogData(new String[] {"BrowserNavigationAction", id, name, url, action});
	}

	public String BrowserPVLog(int type){
		return LogDataCode.encodeLogData(new String[] {"BrowserPV", String.valueOf(type)});
	}

	public String BrowserSearchLog(String keyword){
		return LogDataCode.encodeLogData(new String[] {"BrowserSearch", keyword});
	}

	/**
	 * The nine fields are kept in parameter order, from detail to note.
	 */
	public String ClientBugSubmitLog(String detail, String eqi, String key, String code,  String softVersion, String hardwareVersion, String chip, String time, String note){
		return LogDataCode.encodeLogData(new String[] {"ClientBugSubmit", detail, eqi, key, code, softVersion, hardwareVersion, chip, time, note});
	}

	public String DTVCInfoLog(String sessionid, String urlprotocal){
		return LogDataCode.encodeLogData(new String[] {"DTVCInfo", sessionid, urlprotocal});
	}

	/**
	 * index is written in decimal text; the other fields pass through unchanged.
	 */
	public String ExternAccessLog(String type, int index, String capacity, String action){
		return LogDataCode.encodeLogData(new String[] {"ExternAccess", type, String.valueOf(index), capacity, action});
	}

	public String MartSymbolLog(String name, String value){
		return LogDataCode.encodeLogData(new String[] {"MartSymbol", name, value});
	}

	/**
	 * toString writes the enum constant's name, for example "Start".
	 */
	public String ModuleActionLog(String moduleName, LogConstants.VideoModuleAction action){
		return LogDataCode.encodeLogData(new String[] {"ModuleAction", moduleName, action.toString()});
	}

	/**
	 * Shares the "VideoErrorRecord" name with VideoPlayerRecordLog; the two differ only in the
	 * third field, "1" here and "0" there.
	 */
	public String MusicPlayerRecordLog(String MusicName, String errorType, String errorID, String duration){
		return LogDataCode.encodeLogData(new String[] {"VideoErrorRecord", MusicName, "1",  errorType, errorID, duration});
	}

	public String NetworkConnectLog(String useragent, String requestURL){
		return LogDataCode.encodeLogData(new String[] {"NetworkConnect", useragent, requestURL});
	}

	public String OperateLog(String channelID, String contentID, String keyCode){
		return LogDataCode.encodeLogData(new String[] {"OperateLog", channelID, contentID, keyCode});
	}

	public String PopFeedbackLog(String id, String title, String shortTitle, String feedback, String channelID, int needUpload, int source){
		return LogDataCode.encodeLogData(new String[] {"PopFeedback", id, title, shortTitle, feedback, channelID, String.valueOf(needUpload), String.valueOf(source)});
	}

	public String SearchLog(String uuid, String kw, String search_id){
		return LogDataCode.encodeLogData(new String[] {"Search", uuid, kw, search_id});
	}

	public String SearchPreviewBarLog(String uuid, String pvbtid, int expose, int click){
		return LogDataCode.encodeLogData(new String[] {"SearchPreviewBar", uuid, pvbtid, String.valueOf(expose), String.valueOf(click)});
	}

	/**
	 * The whole map becomes one field, serialized to JSON by fastjson.
	 */
	public String ServiceReload(HashMap hm){
		return LogDataCode.encodeLogData(new String[] {"ServiceReload", JSON.toJSONString(hm)});
	}

	public String ServiceReloadInfo(String errorType, String errorInfo){
		return LogDataCode.encodeLogData(new String[] {"ServiceReloadInfo", errorType, errorInfo});
	}

	public String SignalSourceChooseLog(String source){
		return LogDataCode.encodeLogData(new String[] {"SignalSourceChoose", source});
	}

	public String SystemUpgradeLog(String version, String compilationTime, String description, String target){
		return LogDataCode.encodeLogData(new String[] {"SystemUpgrade", version, compilationTime, description, target});
	}

	/**
	 * The record is named "TVTimelong", and type is written as its enum constant name.
	 */
	public String TVActionLog(String action, String value, LogConstants.VideoModuleAction type){
		return LogDataCode.encodeLogData(new String[] {"TVTimelong", action, value, type.toString()});
	}

	public String TVSetUpLog(String action, String detail, String operation, String value){
		return LogDataCode.encodeLogData(new String[] {"TVSetUp", action, detail, operation, value});
	}

	/**
	 * This overload writes an empty uuid field; the next overload takes the uuid as its first
	 * argument.
	 */
	public String UIClickCountLog(String param, String uiname, int count){
		return LogDataCode.encodeLogData(new String[] {"UIClickCount", "", param, uiname, String.valueOf(count)});
	}

	public String UIClickCountLog(String uuid, String param, String uiname, int count){
		return LogDataCode.encodeLogData(new String[] {"UIClickCount", uuid, param, uiname, String.valueOf(count)});
	}
	
	/**
	 * Writes "SystemUpgrade" in the uuid position and a fixed count of "1".
	 */
	public String UIClickForSystemUpgrade(String param, String uiname){
		return LogDataCode.encodeLogData(new String[] {"UIClickCount", "SystemUpgrade", param, uiname, "1"});
	}

	public String UserCollectLog(String channelid, String contentid, String Type, int IsDTVOrMedia){
		return LogDataCode.encodeLogData(new String[] {"UserCollect", channelid, contentid, Type, String.valueOf(IsDTVOrMedia)});
	}

	public String UserCollectionLog(String channelid, String contentid, String Type, String playerStatus, String reserve){
		return LogDataCode.encodeLogData(new String[] {"UserCollection", channelid, contentid, Type, playerStatus, reserve});
	}

	/**
	 * Field order is playerid, medialid, actiontype, the action's name, then value.
	 */
	public String VideoPlayActionLog(String playerid, String medialid, String actiontype, LogConstants.VideoModuleAction action, int value){
		return LogDataCode.encodeLogData(new String[] {"VideoPlayAction", playerid, medialid, actiontype, action.toString(), String.valueOf(value)});
	}
	
	/**
	 * Same layout as MusicPlayerRecordLog, with "0" as the third field.
	 */
	public String VideoPlayerRecordLog(String videoName, String errorType, String errorID, String duration){
		return LogDataCode.encodeLogData(new String[] {"VideoErrorRecord", videoName, "0",  errorType, errorID, duration});
	}
	
	/**
	 * A fixed "Seek" is placed after source, before the two numbers.
	 */
	public String VideoSeekLog(String ismedia, String actionType, String source, int type, int other){
		return LogDataCode.encodeLogData(new String[] {"VideoSeek", ismedia, actionType, source, "Seek", String.valueOf(type), String.valueOf(other)});
	}
	
	/**
	 * The action is written by constant name, followed by value as decimal text.
	 */
	public String VideoStuckLog(String isMedia, String resolvePattern, LogConstants.VideoModuleAction action, int value){
		return LogDataCode.encodeLogData(new String[] {"VideoStuck", isMedia, resolvePattern, action.toString(), String.valueOf(value)});
	}

	/**
	 * Reuses SearchLog with "Voice" as the uuid and the words as both kw and search_id.
	 */
	public String VoiceSearchLog(String voiceWords){
		return SearchLog("Voice", voiceWords, voiceWords);
	}
}
