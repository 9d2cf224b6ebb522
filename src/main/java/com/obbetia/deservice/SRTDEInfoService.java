/*
 * Asks the peer for an attribute with queryInfo, pushes one with notifyInfo, and dispatches
 * received messages to an SRTDEInfoListener. A notify goes to onReceiveInfo, while a query or
 * response is answered from onQueryInfo.
 */
package com.obbetia.deservice;

/**
 * 信息服务: the phone queries an attribute ({"action":"query","attr":NAME}) and the TV answers or
 * pushes {"type":"notify","action":"notify","attr":NAME,"value":V}.
 */
public class SRTDEInfoService extends SRTDEService {

	public SRTDEInfoService() {
		super("InfoService");
		// The size is applied to the connector when setConnector runs, so it must be set before
		// that call.
		setTransferBufferSize(1024 * 5);
	}

	public void notifyInfo(String attr, String value) {
		SRTDEData data = new SRTDEData();

		data.addValue("action", "notify");
		data.addValue("attr", attr);
		data.addValue("value", value);

		sendData(data.toString().getBytes());
	}

	@Override
	public void onProcessData(String target, byte[] pkg, int _size) {
		// The cast comes before the null check, so the listener must implement SRTDEInfoListener.
		SRTDEInfoListener listener = (SRTDEInfoListener) this.listener;

		if (listener != null) {
			SRTDEData data = new SRTDEData(pkg, _size);
			// The kind is read from "type", or from "action" when "type" is absent.
			String action = data.hasValue("type") ? data.getStringValue("type") : data.getStringValue("action");

			if ("notify".equals(action)) { // 通知
				listener.onReceiveInfo(data.getStringValue("attr"), data.getStringValue("value"));
			} else if ("query".equals(action) || "response".equals(action)) { // 需要响应
				// Example: {"action":"query","attr":"volume"} with onQueryInfo returning "20"
				// sends {"action":"notify","attr":"volume","value":"20"} back to the asker alone.
				// A null answer sends nothing.
				String value = listener.onQueryInfo(data.getStringValue("attr"));
				if (value != null) {
					SRTDEData data2 = new SRTDEData();

					data2.addValue("action", "notify");
					data2.addValue("attr", data.getStringValue("attr"));
					data2.addValue("value", value);

					sendData(target, data2.toString().getBytes());
				}
			}
		}
	}

	public void queryInfo(String attr) {
		SRTDEData data = new SRTDEData();

		data.addValue("action", "query");
		data.addValue("attr", attr);

		sendData(data.toString().getBytes());
	}

	public static interface SRTDEInfoListener extends SRTDEServiceListener {
		void onReceiveInfo(String attr, String value);

		String onQueryInfo(String attr);
	}
}
