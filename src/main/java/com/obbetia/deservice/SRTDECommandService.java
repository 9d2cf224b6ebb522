/*
 * Sends a command and its parameters to the peer as an "exec" message and hands each received
 * "exec" message to an SRTDECmdListener; other actions are dropped.
 */
package com.obbetia.deservice;

public class SRTDECommandService extends SRTDEService {

	public SRTDECommandService() {
		super("CommandService");
	}
	
	public void execCmd(String cmd, String param){
		SRTDEData data = new SRTDEData();
		
		data.addValue("action", "exec");
		data.addValue("command", cmd);
		data.addValue("params", param);
	
		sendData(data.toString().getBytes());
	}
	
	@Override
	public void onProcessData(String target, byte[] pkg, int _size) {
		// The cast runs before the null check, so a listener set through setListener must
		// implement SRTDECmdListener.
		SRTDECmdListener listener = (SRTDECmdListener)this.listener;		
		if (listener != null){
			SRTDEData data = new SRTDEData(pkg, _size);
			String action = data.getStringValue("action");
			
			if ( "exec".equals(action) ){
				listener.onExecCmd(data.getStringValue("command"), data.getStringValue("params"));
			}
		}
	}

	public static interface SRTDECmdListener extends SRTDEServiceListener{
		void onExecCmd(String command, String param);
	}
}
