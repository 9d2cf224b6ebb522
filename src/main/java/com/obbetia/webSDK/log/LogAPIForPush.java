/*
 * Single entry point for pushed log data. It opens clientlog.db, makes sure the keepalive table
 * holds one timestamp row, and hands received data to LogModuleHandle. keepAlive overwrites that
 * timestamp with the current time, and ExternAccessLogHandler reads it to close connections left
 * open. Only the first getInstance call's arguments take effect.
 */
package com.obbetia.webSDK.log;

import java.util.List;

public class LogAPIForPush {

	private static Object lock = new Object();
	private static LogAPIForPush instance = null;
	private String EntryPoint = "";
	private ILogSdk logCollector;

	private LogAPIForPush(String entryPoint, ILogSdk logCollector) {
		this.EntryPoint = entryPoint;
		this.logCollector = logCollector;
		this.logCollector.createSqlite("clientlog.db");
		this.logCollector.createTable("keepalive", "id INT PRIMARY KEY,current BIGINT");
		List l = logCollector.query("select * from keepalive");
		// Inserting only into an empty table keeps the earlier keepalive time across restarts.
		if (l.size() == 0) {
			logCollector.insert("keepalive", new Object[] { 1, String.valueOf(System.currentTimeMillis()) });
		}
	}

	public static LogAPIForPush getInstance(String entryPoint, ILogSdk logCollector) {
		synchronized(lock){
			if (instance == null) {
				instance = new LogAPIForPush(entryPoint, logCollector);
			}
		}
		return instance;
	}

	public void handleData(String res) {
		LogModuleHandle.getInstance(EntryPoint, logCollector).handleData(res);
	}

	public void keepAlive() {
		long t = System.currentTimeMillis();
		logCollector.exec("update keepalive set current = " + String.valueOf(t));
	}
}
