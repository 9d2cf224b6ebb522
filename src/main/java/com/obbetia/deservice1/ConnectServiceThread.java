/*
 * Bounds the wait of a connect attempt. run sends the connect request, waits 2000 ms, sends it
 * again and waits mTime ms. Unless stopThread was called by then, it sends a CONNECTSP reply with
 * response "fialed" to the local address of the request socket. That reply wakes the blocking
 * receive loop in connectService, so an attempt with no answer ends after roughly 2000 + mTime ms.
 */
package com.obbetia.deservice1;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

class ConnectServiceThread extends Thread {
	final SRTDEUDPServiceClient owner;
	
	private final DatagramSocket mSocket;
	private final DatagramPacket mDp;
	private final long mTime;
	private volatile boolean isRunning = true;
	
	public ConnectServiceThread(SRTDEUDPServiceClient _owner,DatagramSocket Socket, DatagramPacket Dp, long time) {
		super();
		owner = _owner;
		mSocket = Socket;
		mDp = Dp;
		mTime = time;
	}

	public void run() {
		try {
			mSocket.send(mDp);
			Thread.sleep(2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (isRunning) {
			try {
				mSocket.send(mDp);
				Thread.sleep(mTime);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		
		if (isRunning) {
			SRTDEData sd = new SRTDEData();
			sd.addValue("type", "connect");
			sd.addValue("cmd", "CONNECTSP");
			SRTDEData param_sd = new SRTDEData();
			param_sd.addValue("response", "fialed");
			sd.addValue("param", param_sd.toString());
			
			DatagramSocket mSoc = null;
			try {
				mSoc = new DatagramSocket();
				byte[] mb = sd.toByteArray();
			    DatagramPacket mDp1 = new DatagramPacket(mb,mb.length, mSocket.getLocalSocketAddress());
			    // The reply is sent three times because UDP does not guarantee delivery.
			    mSoc.send(mDp1);
			    mSoc.send(mDp1);
			    mSoc.send(mDp1);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mSoc != null) {
					mSoc.close();
				}
			}
		}
		
		return;
	}

    public void stopThread() {
        isRunning = false;
    }
}
