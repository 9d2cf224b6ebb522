/*
 * Callbacks through which a service reports received values, asks for attribute values and reports
 * lost or closed connections.
 */
package com.obbetia.deservice1;

public interface SRTDEListener{
	void onReceiveInfo(String type, String attr, String value);
	String onQueryInfo(String attr);
	void onInterrupted(SRTDEService deservice, String target);
	void onDisConnected(SRTDEService deservice, String target);
}
