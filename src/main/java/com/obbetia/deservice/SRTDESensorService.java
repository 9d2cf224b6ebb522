/*
 * Sends sensor commands as "exec" messages carrying a command and its parameters, and passes each
 * received "exec" message to an SRTDESensorListener; other actions are ignored.
 */
package com.obbetia.deservice;

/**
 * 传感器服务
 */
public class SRTDESensorService extends SRTDEService {

	public SRTDESensorService() {
		super("SkySensor");
		// In single mode the base getConnector returns null, so callers cannot reach this
		// service's connector through it.
		setSingleMode(true);
	}

	public void controlSensor(String cmd, String param) {
		SRTDEData data = new SRTDEData();

		data.addValue("action", "exec");
		data.addValue("command", cmd);
		data.addValue("params", param);

		sendData(data.toString().getBytes());
	}

	@Override
	public void onProcessData(String target, byte[] pkg, int _size) {
		SRTDESensorListener listener = (SRTDESensorListener) this.listener;
		
		if (listener != null) {
			SRTDEData data = new SRTDEData(pkg, _size);
			String action = data.getStringValue("action");
			if ("exec".equals(action)) {
				listener.onSensorControl(data.getStringValue("command"),
						data.getStringValue("params"));
			}
		}

	}

	public static interface SRTDESensorListener extends SRTDEServiceListener {
		void onSensorControl(String command, String param);
	}
}
