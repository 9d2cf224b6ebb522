/*
 * Abstract transport that services attach to. It connects to an address and port, sends a byte
 * range either to every peer or to one target, and reports connect, disconnect, data and goodbye
 * events to its one registered listener.
 */
package com.obbetia.deservice1;

public abstract class SRTDEConnector {
	
	public abstract void connect(String ipAddr, String port, int timeout);
	public abstract boolean isConnected();
	public abstract void setBufferSize(int _size);
	public abstract void disconnect();
	public abstract void send(byte[] data, int offset, int count);
	public abstract void send(String t, byte[] data, int offset, int count);
	
	protected SRTDEConnectorListener connListener;
	
	public void setListener(SRTDEConnectorListener connListener){
		this.connListener = connListener;
	}

	public interface SRTDEConnectorListener {
		void onConnect(String address);
		void onDisconnect(String address);
		void onReceiveData(String address, byte[] pkg, int _size);
		void onReceiveBye(String address);
	}

}
