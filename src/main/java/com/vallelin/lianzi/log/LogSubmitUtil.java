package com.vallelin.lianzi.log;

import com.vallelin.lianzi.log.LogPackConstants.BusinessEnum;

/**
 * The usage statistics the app reports, one record per call: the business point names the packet
 * and the arguments, in order, are the record's fields. Each record goes to the log server at once.
 */
public class LogSubmitUtil {

	private static void submit(BusinessEnum business, Object... fields) {
		String[] logArgs = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			logArgs[i] = fields[i] == null ? "" : String.valueOf(fields[i]);
		}
		new LogPackImpl(business.toString()).log(logArgs);
	}

	/** A click on a screen element: the screen (page), the element and a count. */
	public static void DPHitLog(String uuid, String mac, int page, String name, int count) {
		submit(BusinessEnum.DPHit, uuid, mac, page, name, count);
	}

	/** A video collected (state 1) or removed from the favourites (state 0). */
	public static void DPCollectionLog(String uuid, int type, String title, String rs, String url, int state) {
		submit(BusinessEnum.DPCollection, uuid, type, title, rs, url, state);
	}

	/** A search on line: the keyword and whether it found something. */
	public static void DPOnlineSearchLog(String uuid, String mac, String keyword, int found, String extra) {
		submit(BusinessEnum.DPOnlineSearch, uuid, mac, keyword, found, extra);
	}

	/** A search result opened: the keyword, and the title, source and address of what it opened. */
	public static void DPSearchResultLog(String uuid, String mac, String keyword, String title, String source, String url) {
		submit(BusinessEnum.DPSearchResult, uuid, mac, keyword, title, source, url);
	}

	public static void DPAppStartLog(String uuid, String version) {
		submit(BusinessEnum.DPAppStart, uuid, version);
	}

	public static void DPDevConnectLog(String uuid, String mac) {
		submit(BusinessEnum.DPDevConnect, uuid, mac);
	}

	/** A reconnection to the device: when the link broke, when it came back, and for how long. */
	public static void DPUnConnectLog(String uuid, String mac, String version, long disconnectTime,
			long connectTime, int duration) {
		submit(BusinessEnum.DPUnConnect, uuid, mac, version, disconnectTime, connectTime, duration);
	}
}
