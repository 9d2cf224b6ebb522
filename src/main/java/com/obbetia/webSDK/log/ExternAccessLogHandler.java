/*
 * Tracks link and unlink events of external inputs in an extern_access table. When a link ends, it
 * logs an ExternAccess record with the connection's duration. A link inserts a row keyed by its
 * time. An unlink reads the newest row of that type, logs start, end and duration if that row is a
 * link, and then deletes all rows of the type. On construction, leftover link rows are closed
 * using the last keepalive time plus 300000 ms as their end, or -1 when the keepalive table has no
 * row.
 */
package com.obbetia.webSDK.log;

import java.util.HashMap;
import java.util.List;

public class ExternAccessLogHandler extends ALogHandler {
	private static ExternAccessLogHandler instance = null;
	
	private ExternAccessLogHandler(String entryPoint, ILogSdk logCollector){
		super(entryPoint, logCollector);
		logCollector.createTable("extern_access", "current BIGINT PRIMARY KEY, `type` TEXT,`index` INTEGER,capacity TEXT,action TEXT");
		List l = logCollector.query("select * from extern_access order by current desc");
		if (l.size() > 0){
			long keepAliveTime = -1L;
			List l1 = logCollector.query("select * from keepalive order by current desc limit 1");
			if (l1.size() > 0) {
				// For example, a keepalive value of 1000000 gives an end time of 1300000.
				keepAliveTime = Long.parseLong(((HashMap)l1.get(0)).get("current").toString()) + 300000L;
			}
			// handleStop deletes every row of a type, so later rows of an already handled type
			// find nothing; each type is closed once, using its newest row.
			for (HashMap t : (List<HashMap>)l){
				String action = t.get("action").toString();
				if (action.toLowerCase().equals("link")) {
					handleStop(keepAliveTime, t.get("type").toString(), t.get("index").toString());
				}
			}
		}
	}
	
	public static ExternAccessLogHandler getInstance(String entryPoint, ILogSdk logCollector){
		if (instance == null) {
			instance = new ExternAccessLogHandler(entryPoint, logCollector);
		}
		return instance;
	}
	
	private void handleStop(long current, String type, String index) {
		// escape quotes so the type value stays a SQL string literal
		String quotedType = type.replace("'", "''");
		List l = logCollector.query("select * from extern_access where `type`='" + quotedType + "'  order by current desc limit 1");
		if (l.size() >= 1)
		{
			HashMap t = (HashMap)l.get(0);
			String action = t.get("action").toString();
			if (action.toLowerCase().equals("link")) {
				String startTime = t.get("current").toString();
				long duration = current - Long.parseLong(startTime);
				
				// Record fields are type, index, capacity, start, end and duration; formatLogData
				// then adds the current millis and the entry point.
				String[] args =  {type, index, t.get("capacity").toString(), startTime, String.valueOf(current), String.valueOf(duration)};
				String data = formatLogData(args);
				
				logCollector.log("ExternAccess", data);
				System.out.println("shenshu ExternAccess submit : " + data);
			}
			// This runs even when the newest row is not a link, so any unlink clears all pending
			// rows of that type.
			logCollector.exec("delete from extern_access where `type`='" + quotedType + "'");
		}
	}
	
	public void ExternAccessLog(String type, String index, String capacity, String action, String current) {
		// For example, "HDMI2" becomes type "HDMI" with index "2", and a bare "HDMI" gets index
		// "-1".
		if (type.contains("HDMI")) {
			index = type.replace("HDMI", "");
			if (index.equals("")) {
				index = "-1";
			}
			type =  "HDMI";
		}
		// current must parse as a long, or a NumberFormatException is thrown. Actions other than
		// link or unlink (case-insensitive) change nothing.
		long t = Long.parseLong(current);
		if (action.toLowerCase().equals("link")) {
			logCollector.insert("extern_access", new Object[] { String.valueOf(t), type, index, capacity, action });
		} else if (action.toLowerCase().equals("unlink")) {
			handleStop(t, type, index);
		}
	}
	
	@Override
	public void handleData(String data) {
		String[] args = data.split(String.valueOf(LogConstants.FIELD_SEPARATOR));
		// At least six fields are required, but only the first five are passed on.
		if (args.length < 6)
			System.out.println("shenshu " + "CacheLog : rev data length error=" + args.length);
		else {
			ExternAccessLog(args[0], args[1], args[2], args[3], args[4]);
		}
	}
}
