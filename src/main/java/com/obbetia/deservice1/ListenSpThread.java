/*
 * Listens for service point announcements. run binds a multicast socket to CLIENT_PORT and joins
 * the owner's group. Each datagram that parses to a Device is reported to owner.mSPFoundListener.
 * stopListen closes the socket, so a blocked receive throws and the thread ends through the catch
 * block.
 */
package com.obbetia.deservice1;

import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.data.DEDefine;

import java.net.DatagramPacket;
import java.net.MulticastSocket;

class ListenSpThread extends Thread {
	final SRTDEUDPServiceClient owner;
	private MulticastSocket server= null;
	private boolean isStop = false;

	ListenSpThread(SRTDEUDPServiceClient _owner) {
		super();
		owner = _owner;
	}	
	
	public void run() {
		try {
			server = new MulticastSocket(DEDefine.CLIENT_PORT);
	    	server.setBroadcast(true);
	    	// A group set to a unicast address (tests: 127.0.0.1) has nothing to join.
	    	if (owner.mcsGroup.isMulticastAddress())
	        	server.joinGroup(owner.mcsGroup);
	    	server.setTimeToLive(10);
	    	while (!isStop && !server.isClosed()) {
	    		byte[] ddBuffer = new byte[512];
	    		DatagramPacket mRecedp = new DatagramPacket(ddBuffer, ddBuffer.length);
	    		server.receive(mRecedp);
	    		
	    		// Packets that arrive while no listener is set are read and dropped without
	    		// parsing.
	    		if (owner.mSPFoundListener != null) {
	    			Device dv = owner.handlePacket(mRecedp);
	    			if (dv != null) {
	    				owner.mSPFoundListener.findDevice(dv);//found SP
	    			}
	    		}
	    	}
	    	server.close();
	    	server = null;
		} catch (Exception e) {
			e.printStackTrace();
			if (server != null) {
				server.close();
			}
		}
		
	}
	
	/**
	 * Closing the socket is what unblocks receive; setting isStop alone would take effect only
	 * after the next packet.
	 */
	public void stopListen() {
		if (server != null) {
			server.close();
		}
		isStop = true;
	}
	
}
