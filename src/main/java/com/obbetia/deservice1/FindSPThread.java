/*
 * Receives replies to a findSPs request on the search socket. Each datagram goes to its own
 * HandlePacketThread, so parsing and listener callbacks never hold up the next receive.
 */
package com.obbetia.deservice1;

import com.obbetia.deservice1.api.OnSearchListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

class FindSPThread extends Thread {
	final SRTDEUDPServiceClient owner;
	
	private final DatagramSocket mSocket;
	private final OnSearchListener mOnSearchListener;
	private boolean isRunning = true;
	
	public FindSPThread(SRTDEUDPServiceClient owner, DatagramSocket Socket, OnSearchListener onSearchListener) {
		super();
		this.owner = owner;
		mSocket = Socket;
		mOnSearchListener = onSearchListener;
	}

	public void run() {
		try {
            // isRunning is checked only between receives; in practice the loop ends when findSPs
            // closes the socket and the blocked receive throws.
            while (isRunning) {
            	byte[] ddBuffer = new byte[512];
            	DatagramPacket mRecedp = new DatagramPacket(ddBuffer, ddBuffer.length);
            	mSocket.receive(mRecedp);
            	HandlePacketThread mHandlePacketThread = new HandlePacketThread(owner,mRecedp,mOnSearchListener);
            	mHandlePacketThread.start();
            }
        } catch (Exception e) {
        	System.out.println(e.toString());
        }
		return;
	}

    public void stopThread() {
        isRunning = false;
    }
}
