/*
 * Buffers named log records in a cache_log table and forwards them in a batch. Each call counts
 * the stored rows. When there are at least submitCount rows, every stored row and then the new
 * record go to logCollector.log, and the table is emptied; otherwise the record is stored.
 * handleData splits its input on char 7 into name and content.
 */
package com.obbetia.webSDK.log;

import java.util.HashMap;
import java.util.List;

public class CacheLogHandler extends ALogHandler
{
	private static CacheLogHandler instance = null;
	private int submitCount = 5;
	private long lastKey = 0;
	public static char separator = (char)7;

	private CacheLogHandler(String entryPoint, ILogSdk logCollector) {
		super(entryPoint, logCollector);
		logCollector.createTable("cache_log", "current NUMERIC PRIMARY KEY, logname TEXT, content TEXT");
	}
	
	public static CacheLogHandler getInstance(String entryPoint, ILogSdk logCollector){
		if (instance == null) {
			instance = new CacheLogHandler(entryPoint, logCollector);
		}
		return instance;
	}

	public void CacheLog(String logName, String content) {
		List l = logCollector.query("select count(*) as count from cache_log");
		// With 5 rows stored, the next call sends all 5 plus the new record and clears the table;
		// with 4 rows stored, the new record becomes the fifth row.
		if ((l.size() > 0) && (((HashMap)l.get(0)).get("count") != null) && (Integer.parseInt(((HashMap)l.get(0)).get("count").toString()) >= submitCount))
		{
			List l1 = logCollector.query("select logname,content from cache_log");
			for (HashMap t : (List<HashMap>)l1) {
				logCollector.log(t.get("logname").toString(), t.get("content").toString());
				System.out.println("shenshu CacheLog submit : " + t.get("logname").toString() + "," + t.get("content").toString());
			}
			
			logCollector.log(logName, content);
			System.out.println("shenshu CacheLog submit : " + logName + "," + content);
			
			logCollector.exec("delete from cache_log");
		} else {
			// The key is the current millis, but at least one more than the previous key, so two
			// records in the same millisecond still get distinct primary keys. For example,
			// lastKey 1000 and a time of 1000 give 1001.
			lastKey = Math.max(System.currentTimeMillis(), lastKey + 1);
			logCollector.insert("cache_log", new Object[] { Long.valueOf(lastKey), logName, content });
		}
	}

	@Override
	public void handleData(String data) {
		String[] args = data.split(String.valueOf(separator));
		// Fields after the second are ignored; input with fewer than two fields is only printed.
		if (args.length < 2)
			System.out.println("shenshu " + "CacheLog : rev data length error=" + args.length);
		else {
			CacheLog(args[0], args[1]);
		}
	}

}
