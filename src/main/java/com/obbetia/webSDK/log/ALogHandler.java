/*
 * Base for log handlers that hold an entry point and an ILogSdk store and turn field arrays into
 * one record line. Subclasses implement handleData to parse incoming data.
 */
package com.obbetia.webSDK.log;

public abstract class ALogHandler {
	protected String EntryPoint = "";
	protected ILogSdk logCollector;

	protected ALogHandler(String entryPoint, ILogSdk logCollector) {
		this.EntryPoint = entryPoint;
		this.logCollector = logCollector;
	}
	
	abstract public void handleData(String data);
	
	/**
	 * Each field is followed by the \005 separator, then the first given timestamp (or the current
	 * millis), the entry point and a newline. For example, {"a","b"} with "100" gives
	 * "a<sep>b<sep>100<sep>entry\n". Null args gives "", and extra timestamps are ignored.
	 */
	protected String formatLogData(String[] args, String... timestamps){
		StringBuffer data = new StringBuffer();
		if (args != null ){
			for (int i = 0; i < args.length; i++){
				data.append(args[i]);
				data.append(LogConstants.FIELD_SEPARATOR);
			}
			if (timestamps.length > 0){
				data.append(timestamps[0]);
				data.append(LogConstants.FIELD_SEPARATOR);
			} else {
				data.append(String.valueOf(System.currentTimeMillis()));
				data.append(LogConstants.FIELD_SEPARATOR);
			}
			data.append(EntryPoint);
			data.append(LogConstants.FIELD_END);
		}
		return data.toString();
	}
}
