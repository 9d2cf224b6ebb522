/*
 * Bounds the wait of findDongle the same way. run stamps owner.time, sends the FINDSP request,
 * waits 2000 ms, then resends and waits mTime ms. Unless stopThread was called by then, it injects
 * a FINDSP reply whose param is "fialed" into the request socket. findDongle reads that param as
 * no device found, so a silent dongle yields null after about 2000 + mTime ms.
 */
package com.obbetia.deservice1;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

class FindDongleThread extends Thread {
	final SRTDEUDPServiceClient owner;
	
	private final DatagramSocket mSocket;
	private final DatagramPacket mDp;
	private final long mTime;
	private volatile boolean isRunning = true;
	
	public FindDongleThread(SRTDEUDPServiceClient _owner,DatagramSocket Socket, DatagramPacket Dp, long time) {
		super();
		owner = _owner;
		mSocket = Socket;
		mDp = Dp;
		mTime = time;
	}

	public void run() {
		try {
			owner.time = System.currentTimeMillis();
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
			sd.addValue("type", "search");
			sd.addValue("cmd", "FINDSP");
			// param is a plain string here, not nested data, which matches the check in
			// findDongle.
			sd.addValue("param", "fialed");
			
			DatagramSocket mSoc = null;
			try {
				mSoc = new DatagramSocket();
				byte[] mb = sd.toByteArray();
			    DatagramPacket mDp1 = new DatagramPacket(mb,mb.length, mSocket.getLocalSocketAddress());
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
