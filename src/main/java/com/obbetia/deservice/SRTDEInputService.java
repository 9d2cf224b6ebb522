/*
 * Sends an input action and its parameters tagged with type "input", and passes each received
 * message of that type to an SRTDEInputListener.
 */
package com.obbetia.deservice;

/**
 * 输入服务
 * 
 * 分布式输入服务
 */
public class SRTDEInputService extends SRTDEService {
	
	public SRTDEInputService() {
		super("SkyInput");
	}

	public void input(String action, String params) {
		SRTDEData data = new SRTDEData();

		data.addValue("type", "input");
		data.addValue("action", action);
		data.addValue("params", params);

		sendData(data.toString().getBytes());
	}

	@Override
	public void onProcessData(String target, byte[] pkg, int _size) {
		// The cast comes before the null check, so the listener must be an SRTDEInputListener.
		SRTDEInputListener listener = (SRTDEInputListener)this.listener;
		if (listener != null){
			SRTDEData data = new SRTDEData(pkg, _size);
			
			String action = data.getStringValue("type");
			// A message with no "type", or with any other type, is dropped before the listener
			// sees it.
			if (action == null || !action.equals("input")){
				return;
			}
			
			listener.onInput(data.getStringValue("action"), data.getStringValue("params"));
		}
	}

	public static interface SRTDEInputListener extends SRTDEServiceListener {
		void onInput(String action, String params);
	}
}
