/*
 * UDP client that discovers and connects to service points. The constructor resolves the group
 * address and starts a ListenSpThread for announcements. findSPs and findDongle send FINDSP
 * requests and collect replies. connectService sends a CONNECTSP request and blocks until the
 * reply is accepted, refused or failed. Each of these pairs its own socket with a helper thread
 * that resends the request or ends the wait, and handlePacket is the shared parser that turns a
 * datagram into a Device.
 */
package com.obbetia.deservice1;

import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.deservice1.data.DEDefine;
import com.obbetia.deservice1.data.ServicePoint;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class SRTDEUDPServiceClient extends SRTDEServiceClient {
	/**
	 * Stays null if DEDefine.IP_ADDR cannot be resolved, since the constructor swallows that
	 * error.
	 */
	InetAddress mcsGroup;
	private final int PACKAGE_SIZE = 512;
	private static final int port = DEDefine.PROVIDER_PORT;
	private ListenSpThread mListenSpThread;
	
	SPFoundListener mSPFoundListener;
	long time;

    public SRTDEUDPServiceClient () {
    	
    	try {
    		mcsGroup = InetAddress.getByName(DEDefine.IP_ADDR);
    	} catch (UnknownHostException e) {
    	}
    	
		startListen();
	}
    
    @Override
    protected void startListen() {
    	// Stops any earlier listener before starting a new one on the same port.
    	stopListen();
    	mListenSpThread = new ListenSpThread(this);
    	mListenSpThread.start();
    }

    @Override
    protected void stopListen() {
    	if (mListenSpThread != null) {
    		mListenSpThread.stopListen();
    	}
    }

    private InetAddress getBroadInetAddress(InetAddress mInetAddress) {
		
		InetAddress BroadAddress = null;
		byte[] b = mInetAddress.getAddress();
		if (b.length == 4) {
			b[2] = (byte) 0xff;
			b[3] = (byte) 0xff;
			try {
				BroadAddress = InetAddress.getByAddress(b);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		}
		return BroadAddress;
	}

	/**
	 * Decodes exactly getLength() bytes with the platform default charset and records the sender's
	 * IP as the service point's spDesc. Callers treat a null result as no device.
	 */
	final Device handlePacket(DatagramPacket mRecedp) {
    	String str = new String(mRecedp.getData(), 0,
				mRecedp.getLength());
    	ServicePoint mSP = new ServicePoint();
		mSP.spDesc = mRecedp.getAddress().getHostAddress();
		return Device.createDevice(str, mSP);
    }
	
	/**
	 * Manual check: sends one FINDSP request to the group, then prints every datagram received on
	 * CLIENT_PORT until an error occurs.
	 */
	public static void main(String[] args) {
		try {
			DatagramSocket mSocket = new DatagramSocket();
			mSocket.setSoTimeout(0);
			String str = "{\"type\":\"search\",\"param\":\"\",\"cmd\":\"FINDSP\"}";
			DatagramPacket mDp = new DatagramPacket(str.getBytes(),
					str.length(), 
					InetAddress.getByName(DEDefine.IP_ADDR),
					port);
			mSocket.send(mDp);
		} catch (Exception e) {
		}
		try {
			MulticastSocket server = new MulticastSocket(DEDefine.CLIENT_PORT);
	    	server.setBroadcast(true);
	        InetAddress mcsGroup = null;
	    	try {
	    		mcsGroup = InetAddress.getByName(DEDefine.IP_ADDR);
	    	} catch (UnknownHostException e) {
	    	}
	        server.joinGroup(mcsGroup);
	    	server.setTimeToLive(10);
	    	while (true) {
	    		byte[] ddBuffer = new byte[512];
	    		DatagramPacket mRecedp = new DatagramPacket(ddBuffer, ddBuffer.length);
	    		server.receive(mRecedp);
	    		System.out.println(new String(mRecedp.getData()));
	    	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected ConnectResponce connectService(ServicePoint sp,
			SRTDEService service, long time, String deName, String deVersion) {
		// Stays FAILED when sp is null, or when an exception leaves the loop before a recognised
		// reply.
		ConnectResponce responce = ConnectResponce.FAILED;
		ConnectServiceThread mConnectServiceThread = null;
		if (sp != null) {
			SRTDEData sd = new SRTDEData();
			sd.addValue("type", "connect");
			sd.addValue("cmd", "CONNECTSP");
			SRTDEData param_sd = new SRTDEData();
			param_sd.addValue("clientName", deName);
			param_sd.addValue("servicesName", service.getServiceName());
			param_sd.addValue("version", deVersion);
			sd.addValue("param", param_sd.toString());
			String str = sd.toString();
			
			try {
				SRTDEUDPConnector conn = new SRTDEUDPConnector();
				service.setConnector(conn);
				DatagramSocket mSocket = conn.getSocket();
				// Timeout 0 makes receive block with no limit. The failure reply that
				// ConnectServiceThread injects after about 2000 + time ms is what ends an
				// unanswered attempt.
				mSocket.setSoTimeout(0);
				byte data[] = str.getBytes();
			    DatagramPacket mDp = new DatagramPacket(data, data.length, InetAddress.getByName(sp.spDesc), port);   
	    		mConnectServiceThread = new ConnectServiceThread(this, mSocket,mDp,time);
				mConnectServiceThread.start();
				this.time = System.currentTimeMillis();
				while (true) {
					byte[] ddBuffer = new byte[PACKAGE_SIZE];
					DatagramPacket mRecedp = new DatagramPacket(ddBuffer, ddBuffer.length);
					conn.getSocket().receive(mRecedp);
					try {
						SRTDEData mDrData = new SRTDEData(mRecedp.getData(), mRecedp.getLength());
						String type = mDrData.getStringValue("type");
						String cmd = mDrData.getStringValue("cmd");
						// Replies of any other type or cmd are ignored and the loop keeps waiting.
						if ("connect".equals(type) && "CONNECTSP".equals(cmd)) {
//		    		        {"type": "connect", "param": {"response": "accepted"}, "cmd": "CONNECTSP"}
//		    		        {"type": "connect", "param": {"response": "refused"}, "cmd": "CONNECTSP"}
//		    		        {"type": "connect", "param": {"response": "fialed"}, "cmd": "CONNECTSP"}
							String param_data = mDrData.getStringValue("param");
							SRTDEData param_mData = new SRTDEData(param_data);
							String response_data = param_mData.getStringValue("response");
							// A response outside these three values leaves responce unchanged and
							// the loop keeps waiting.
							if ("accepted".equals(response_data)) {
								// The connector is bound to the address and port the accepted
								// reply came from, which can differ from the port the request went
								// to.
								conn.connect(sp.spName, mRecedp.getAddress().getHostAddress(), mRecedp.getPort());
								responce = ConnectResponce.CONNECTED;
								break;
							} else if ("refused".equals(response_data)) {
								responce = ConnectResponce.REFUSED;
								break;
							} else if ("fialed".equals(response_data)) {
								responce = ConnectResponce.FAILED;
								break;
							}
						}
					} catch (Exception e) {
						// Datagrams that do not parse are skipped rather than ending the attempt.
						continue;
					}
				}
			} catch (Exception e) {
				// no usable reply: responce is still FAILED
			} finally {
				if (mConnectServiceThread != null) {
					// Stopping the helper keeps it from sending its failure reply after a real
					// answer, provided it has not reached that step yet.
					mConnectServiceThread.stopThread();
				}
			}
		}
		
		return responce;
	}
	
	/**
	 * Returns null when the reply carries param "fialed", when receive or parsing throws, or when
	 * setup fails.
	 */
	public Device findDongle(long time) {
    	Device device = null;
    	FindDongleThread mFindDongleThread = null;
    	DatagramSocket mSocket = null;
    	clearSP();
		try {
			SRTDEData sd = new SRTDEData();
			sd.addValue("type", "search");
			sd.addValue("cmd", "FINDSP");
			sd.addValue("param", "");
			String str = sd.toString();
			
			mSocket = new DatagramSocket();
			mSocket.setSoTimeout(0);
		    DatagramPacket mDp = new DatagramPacket(str.getBytes(), 
		    		str.length(),
		    		InetAddress.getByName(DEDefine.DONGLE_IP_ADDR),
					port);
		    mFindDongleThread = new FindDongleThread(this, mSocket,mDp,time);
			mFindDongleThread.start();
			// Each pass resets device, so a pass that throws returns null. The first search/FINDSP
			// reply, successful or not, ends the loop.
			while (true) {
				byte[] ddBuffer = new byte[PACKAGE_SIZE];
				DatagramPacket mRecedp = new DatagramPacket(ddBuffer, ddBuffer.length);
				device = null;
				try {
					mSocket.receive(mRecedp);
			    	String receiveData = new String(mRecedp.getData(), 0, mRecedp.getLength());
			    	SRTDEData mSDData = new SRTDEData(receiveData);
					String type = mSDData.getStringValue("type");
					String cmd = mSDData.getStringValue("cmd");
					if ("search".equals(type) && "FINDSP".equals(cmd)) {
						String param = mSDData.getStringValue("param");
						if (!"fialed".equals(param)) {
							ServicePoint mSP = new ServicePoint();
				    		mSP.spDesc = mRecedp.getAddress().getHostAddress();
				    		SRTDEData param_mData = new SRTDEData(param);
				    		device = new Device(param_mData.getStringValue("name"), param_mData.getStringValue("version"), param_mData.getStringValue("servicesName"), param_mData.getStringValue("deviceType"), mSP);
						}
				    	break;
					}
				} catch (Exception eo) {
					System.out.println(eo.toString());
					// Any receive or parse error ends the search instead of waiting for another
					// reply.
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mSocket != null) {
				// The socket is closed before the helper is stopped, so a late send from
				// FindDongleThread fails inside its try block and is only printed.
				mSocket.close();
			}
			if (mFindDongleThread != null) {
				mFindDongleThread.stopThread();
			}
		}
		return device;
	}
	
	@Override
	public void findSPs(long time, OnSearchListener onSearchListener) {
		findSPs(time,onSearchListener,null);
	}
	
	@Override
	public void findSPs(long time, OnSearchListener onSearchListener, InetAddress inetaddress) {
		FindSPThread mFindSPThread = null;
		DatagramSocket mSocket = null;
		clearSP();
		try {
			SRTDEData sd = new SRTDEData();
			sd.addValue("type", "search");
			sd.addValue("cmd", "FINDSP");
			sd.addValue("param", "");
			String str = sd.toString();
			
			mSocket = new DatagramSocket();
			mSocket.setSoTimeout(0);
			mFindSPThread = new FindSPThread(this, mSocket,onSearchListener);
			mFindSPThread.start();
		    DatagramPacket mDp;
		    	mDp = new DatagramPacket(str.getBytes(), str.length(), mcsGroup, port);
		    	// The same request is sent twice, once to the multicast group and once to
		    	// DEDefine.BROADCAST_IP, both on the provider port.
		    	mSocket.send(mDp);
		    	InetAddress mInetAddress1 = InetAddress.getByName(DEDefine.BROADCAST_IP);
		    	mDp = new DatagramPacket(str.getBytes(), str.length(), mInetAddress1, port);
			    mSocket.send(mDp);
			
			// The search lasts time ms, e.g. 3000 gives three seconds; zero or a negative value
			// falls back to 60000 ms.
			if (time > 0) {
				Thread.sleep(time);
			} else {
				Thread.sleep(60000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mSocket != null) {
				// Closing the socket makes FindSPThread's blocked receive throw, which is what
				// ends that thread.
				mSocket.close();
			}
			if (mFindSPThread != null) {
				mFindSPThread.stopThread();
			}
		}
		
		// end() is reported only for a positive time, so the 60000 ms fallback finishes without
		// it.
		if (onSearchListener != null && time > 0) {
			onSearchListener.end();
		}
	}

	@Override
	protected void waitForSPs() {
		
	}

	
	/**
	 * ListenSpThread reads this field for each received packet, so a new listener takes effect
	 * from the next announcement.
	 */
	public void setOnSPFoundListen(SPFoundListener l) {
		mSPFoundListener = l;
	}
	
	
}
