/*
 * Parses one datagram through owner.handlePacket on its own thread and reports a non-null Device
 * to the search listener. Several such threads can run at once, so the listener may be called
 * concurrently.
 */
package com.obbetia.deservice1;

import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;

import java.net.DatagramPacket;

class HandlePacketThread extends Thread {
	final SRTDEUDPServiceClient owner;
	
	private final DatagramPacket mRecedp;
	private final OnSearchListener mOnSearchListener;
	
	public HandlePacketThread(SRTDEUDPServiceClient owner, DatagramPacket RRcvpacket, OnSearchListener onSearchListener) {
		super();
		this.owner = owner;
		mRecedp = RRcvpacket;
		mOnSearchListener = onSearchListener;
	}

	public void run() {
		Device device = owner.handlePacket(mRecedp);
		if (mOnSearchListener != null&& device !=null) {
			mOnSearchListener.DeviceSearched(device);
		}
	}

}
