/*
 * Discovers service providers over UDP and opens connections to them. findSPs sends an SQ query
 * listing the registered service names to a multicast group, and optionally to a subnet broadcast
 * address. A FindSPThread reads the replies and gives each one to a HandlePacketThread, which
 * parses it with handlePacket and reports the Device to the listener. findDongle sends the same
 * query to one fixed address and waits for a single SF reply; connectService sends CONREQ and
 * waits for an accepted, refused or failure reply. In both waits a helper thread sends the request
 * twice and, if it is still running after the timeout, sends a failure message to the waiting
 * socket itself so that its blocking receive returns.
 */
package com.obbetia.deservice;

import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;
import com.obbetia.deservice.data.DEDefine;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

public class SRTDEUDPServiceClient extends SRTDEServiceClient {
    MulticastSocket mcs;
    /**
     * Size of every receive buffer; a longer datagram is cut to this many bytes when received.
     */
    private final int PACKAGE_SIZE = 512;
    /**
     * Resolved once in the constructor from DEDefine.IP_ADDR and used as the destination of every
     * query findSPs sends.
     */
    InetAddress mcsGroup;

    public SRTDEUDPServiceClient() {
        super();
        try {
            // If the name cannot be resolved, the exception is swallowed and mcsGroup stays null.
            mcsGroup = InetAddress.getByName(DEDefine.IP_ADDR);
        } catch (UnknownHostException e) {
        }
    }
    
    private InetAddress getBroadInetAddress(InetAddress address) {
        byte[] bb = address.getAddress();
        InetAddress addr1 = null;
        if (DEDefine.SUBNET_BROADCAST_IP != null) {
            try {
                return InetAddress.getByName(DEDefine.SUBNET_BROADCAST_IP);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        if (bb.length == 4) {
            // As a signed byte, -1 is 0xFF, that is 255.
            bb[2] = -1;
            bb[3] = -1;
            try {
                addr1 = InetAddress.getByAddress(bb);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return addr1;
    }
    
    /**
     * An SF reply always becomes a Device whose spDesc is the sender's IP. A BROADCAST packet
     * becomes a Device only if it offers every registered service. Any other command gives null.
     */
    final Device handlePacket(DatagramPacket dp) {
        String rStr = new String(dp.getData(), 0, dp.getLength());
        SRTDEBCData d = new SRTDEBCData(dp.getData(), dp.getLength());
        String command = d.getStringValue("command");
        if (command.equals("SF")) {
            ServicePoint sp = new ServicePoint();
            sp.spName = d.getStringValue("name");
            sp.version = d.getIntValue("version");
            sp.spDesc = dp.getAddress().getHostAddress();
            
            if (sp.spName != null) {
                String[] ss = sp.spName.split("\\|");
                if (sp.spName.contains("Android") || ss.length != 3) {
                    sp.spName = "default" + "|" + "default" + "|" + sp.spDesc;
                }
            }

            return new Device(sp);

        } else if (command.equals("BROADCAST")) {
            String servicename = d.getStringValue("services");
            
            String[] serviceNames = new String[services.size()];
    		services.keySet().toArray(serviceNames);
            
    		// every registered service must be offered by the sender
    		for (int i = 0; i < serviceNames.length; i++) {
    			// This is a substring test on the sender's services text, so a name counts as
    			// offered wherever it occurs inside that text.
    			if (!servicename.contains(serviceNames[i])) {
    				return null;
    			}
    		}

            ServicePoint sp = new ServicePoint();
            sp.spName = d.getStringValue("spname");
            sp.version = d.getIntValue("spversion");
            sp.spDesc = dp.getAddress().getHostAddress();
            return new Device(sp);
        }
        return null;
    }

    
    /**
     * Small demo: registers two services, starts the client, lets it run for five seconds, then
     * stops it.
     */
    public static void main(String[] args) {
    	SRTDEUDPServiceClient client = new SRTDEUDPServiceClient();
		
		client.addService(new SRTDECommandService());
		client.addService(new SRTDEInfoService());
		
		client.start();
		
	    try {
			Thread.sleep(5*1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		client.stop();
	}


	/**
	 * Returns FAILED at once for a null service point. Otherwise it blocks until a reply carrying
	 * a recognised response arrives, or until the helper thread's own failure reply arrives after
	 * roughly 2000 + timeOut ms.
	 */
	@Override
	protected ConnectResponce connectService(ServicePoint sp,
			SRTDEService service, long timeOut, String name) {
		ConnectResponce responce = ConnectResponce.FAILED;
		if (sp == null) {
			return responce;
		}
		
		SRTDEBCData request = new SRTDEBCData();
		request.addValue("command", "CONREQ");
		request.addValue("client", name);
		request.addValue("service", service.getServiceName());
		
		String reqStr = request.toString();
		
		boolean isContinue = true;
		DatagramSocket ds = null;
		ConnectServiceThread t = null;
		DatagramPacket dp;
		
		try {
			SRTDEUDPConnector connector = new SRTDEUDPConnector();
			ds = connector.getSocket();
			// Zero means receive blocks with no limit; the wait ends only through a reply, the
			// helper's failure message or an exception.
			ds.setSoTimeout(0);
			byte[] bs = reqStr.getBytes();
			dp = new DatagramPacket(bs, bs.length, 
					InetAddress.getByName(sp.spDesc), DEDefine.PROVIDER_PORT);
			
			t = new ConnectServiceThread(ds, dp, timeOut);
			
			t.start();
			
			while (isContinue) {

				byte[] resByte = new byte[PACKAGE_SIZE];
				DatagramPacket recPakcet = new DatagramPacket(resByte, PACKAGE_SIZE);
				ds.receive(recPakcet);
				
				// Replies that cannot be parsed or carry another response value are ignored, and
				// the loop keeps waiting.
				try {
					SRTDEBCData dd = new SRTDEBCData(recPakcet.getData(), recPakcet.getLength());
					String sss = dd.getStringValue("response");

					if ("accepted".equals(sss)) {
						isContinue = false;
						// The connector keeps this socket; the finally block leaves the socket
						// open only in the CONNECTED case, so the connector then owns it.
						service.setConnector(connector);
						
						// Connects to the address and port the acceptance came from, which need
						// not be DEDefine.PROVIDER_PORT.
						connector.connect(sp.spName, recPakcet.getAddress().getHostAddress(), 
								recPakcet.getPort());
						responce = ConnectResponce.CONNECTED;
						return responce;
					} else if ("refused".equals(sss)) {
						isContinue = false;
						responce = ConnectResponce.REFUSED;
						return responce;
					} else if ("fialed".equals(sss)) {
						isContinue = false;
						responce = ConnectResponce.FAILED;
						return responce;
					}
				} catch (Exception e) {
					
				}
			}
			
		} catch (Exception e) {
			isContinue = false;
			return responce;
		} finally {
			// Stopping the helper keeps it from sending the failure message after a result has
			// already been returned.
			if (t != null) {
				t.stopThread();
			}
			if (ds != null && responce != ConnectResponce.CONNECTED) {
				ds.close();
			}
		}
		
		return responce;
	}

	/**
	 * Sends one SQ query to DEDefine.DONGLE_IP_ADDR and returns the first SF reply as a Device. It
	 * returns null on the failure reply, on any receive or parse error, or when setup throws.
	 */
	public Device findDongle(long timeOut) {
    	clearSP();
		Device rDevice = null;
		boolean isContinue = true;
		DatagramSocket ds = null;
		FindDongleThread t = null;
		
		try {
			SRTDEBCData d = new SRTDEBCData();
			String ss = "";
			String[] serviceNames = new String[services.size()];
			services.keySet().toArray(serviceNames);
			
			for (int i = 0; i < serviceNames.length; i++) {
				// Prepends each name with a trailing slash, so keys A then B give "B/A/".
				ss = serviceNames[i] + "/" + ss;
			}
			
			d.addValue("command", "SQ");
			d.addValue("services", ss);
			String st = d.toString();
			
			ds = new DatagramSocket();
			ds.setSoTimeout(0);
			
			DatagramPacket sendPacket = new DatagramPacket(st.getBytes(), st.length(), InetAddress.getByName(DEDefine.DONGLE_IP_ADDR), DEDefine.PROVIDER_PORT);
			
			t = new FindDongleThread(ds, sendPacket, timeOut);
			t.start();
			
			DatagramPacket packet = null;
			while (isContinue) {
				byte[] buffer = new byte[PACKAGE_SIZE];
				packet = new DatagramPacket(buffer, PACKAGE_SIZE);
				try {
					ds.receive(packet);
					String rStr = new String(packet.getData(), 0, packet.getLength());

					// 校验
					SRTDEData dd = new SRTDEData(rStr);
					String command = dd.getStringValue("command");
					if ("SF".equals(command)) {
						// This is the shape of the failure message from FindDongleThread, so the
						// timeout ends here with null.
						if ("fialed".equals(dd.getStringValue("name"))) {
							rDevice = null;
							break;
						} else {
							rDevice = handlePacket(packet);
							break;
						}
					}

				} catch (Exception e) {
					System.out.println(e.toString());
					rDevice = null;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (t != null) {
				// Because stopThread runs after a result, a helper still sleeping sends nothing
				// further.
				t.stopThread();
			}
		}

		return rDevice;
	}

    
    @Override
    public void findSPs(long timeout, OnSearchListener listener) {
    	findSPs(timeout, listener, null);
    }


	@Override
	public void findSPs(long timeout, OnSearchListener listener, InetAddress localinaddr) {
		clearSP();

		DatagramSocket ds = null;
		FindSPThread t = null;
		
		try {
			SRTDEBCData d = new SRTDEBCData();
			String ss = "";
			String[] serviceNames = new String[services.size()];
			services.keySet().toArray(serviceNames);
			
			for (int i = 0; i < serviceNames.length; i++) {
				ss = serviceNames[i] + "/" + ss;
			}
			
			d.addValue("command", "SQ");
			d.addValue("services", ss);
			String st = d.toString();
			
			ds = new DatagramSocket();
			ds.setSoTimeout(0);

			// The receiver reads from the same socket the queries leave from, so replies addressed
			// to that socket's port reach it.
			t = new FindSPThread(ds, listener);
			t.start();
			
			DatagramPacket packet = new DatagramPacket(st.getBytes(), st.length(), mcsGroup, DEDefine.PROVIDER_PORT);
			ds.send(packet);
			
			if (localinaddr != null) {
				InetAddress addr = getBroadInetAddress(localinaddr);
				if (addr != null) {
					packet = new DatagramPacket(st.getBytes(), st.length(), addr, DEDefine.PROVIDER_PORT);
					ds.send(packet);
				}
			}
			if (timeout > 0) {
				Thread.sleep(timeout);
			} else {
				Thread.sleep(60000);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ds != null) {
				ds.close();
			}
			if (t != null) {
				t.stopThread();
			}
		}
		// end() is called only for a positive timeout; a zero or negative timeout never signals
		// the end.
		if (listener != null && timeout > 0) {
			listener.end();
		}
	}

	@Override
	protected void waitForSPs() {
		
	}
	
	/**
	 * Sends the request, sleeps 2 s, sends it again and sleeps mTime. If not stopped by then, it
	 * posts three response=fialed datagrams to the waiting socket. With timeOut 3000, FAILED
	 * arrives after about 5 s.
	 */
	class ConnectServiceThread extends Thread {
		private volatile boolean isRunning = true;
		private final DatagramSocket mSocket;
		private final DatagramPacket mDp;
		private final long mTime;
		
		public ConnectServiceThread(DatagramSocket ds, DatagramPacket sendPacket, long time) {
			mSocket = ds;
			mDp = sendPacket;
			mTime = time;
		}
		
		@Override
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
			
			// no answer in time: wake the waiting receiver with a failure reply
			if (isRunning) {
				SRTDEBCData data = new SRTDEBCData();
				data.addValue("response", "fialed");
				DatagramSocket sendSocket = null;
				try {
					sendSocket = new DatagramSocket();
					byte[] bb = data.toByteArray();
					// Addressed to the waiting socket's own local address, so the blocked receive
					// in connectService gets this message and returns FAILED.
					DatagramPacket sendPacket = new DatagramPacket(bb, bb.length, mSocket.getLocalSocketAddress());
					
					sendSocket.send(sendPacket);
					sendSocket.send(sendPacket);
					sendSocket.send(sendPacket);
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (sendSocket != null) {
						sendSocket.close();
					}
				}
			}
		}
		
		public void stopThread() {
			isRunning = false;
		}
	}
	

	/**
	 * Each datagram gets its own HandlePacketThread, so parsing and listener callbacks may run at
	 * the same time on several threads.
	 */
	class FindSPThread extends Thread {
		private boolean isRunning = true;
		private final DatagramSocket mSocket;
		private final OnSearchListener mOnSearchListener;
		
		public FindSPThread(DatagramSocket ds, OnSearchListener listener) {
			mSocket = ds;
			mOnSearchListener = listener;
		}
		
		@Override
		public void run() {
			while (isRunning) {
				byte[] buffer = new byte[PACKAGE_SIZE];
				DatagramPacket packet = new DatagramPacket(buffer, PACKAGE_SIZE);
				try {
					mSocket.receive(packet);
					new HandlePacketThread(packet, mOnSearchListener).start();
				} catch (Exception e) {
					System.out.println(e.toString());
					// Any receive error, including the one caused by findSPs closing the socket,
					// ends the loop.
					break;
				}
			}
		}
		
		public void stopThread() {
			isRunning = false;
		}
	}
	

	/**
	 * Same timing as ConnectServiceThread, but the failure message is an SF packet named fialed,
	 * which is the form findDongle checks for.
	 */
	class FindDongleThread extends Thread {
		private volatile boolean isRunning = true;
		private final DatagramSocket mSocket;
		private final DatagramPacket mDp;
		private final long mTime;
		
		public FindDongleThread(DatagramSocket ds, DatagramPacket sendPacket, long time) {
			mSocket = ds;
			mDp = sendPacket;
			mTime = time;
		}
		
		@Override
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
			
			// no answer in time: wake the waiting receiver with a failure reply
			if (isRunning) {
				SRTDEBCData data = new SRTDEBCData();
				data.addValue("command", "SF");
				data.addValue("name", "fialed");
				DatagramSocket sendSocket = null;
				try {
					sendSocket = new DatagramSocket();
					byte[] bb = data.toByteArray();
					DatagramPacket sendPacket = new DatagramPacket(bb, bb.length, mSocket.getLocalSocketAddress());
					
					sendSocket.send(sendPacket);
					sendSocket.send(sendPacket);
					sendSocket.send(sendPacket);
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (sendSocket != null) {
						sendSocket.close();
					}
				}
			}
		}
		
		public void stopThread() {
			isRunning = false;
		}
	}
	
	/**
	 * Works on a packet whose buffer was allocated for this one receive, so later receives cannot
	 * overwrite it. Packets that handlePacket rejects are dropped silently.
	 */
	class HandlePacketThread extends Thread {
		private final DatagramPacket mRecedp;
		private final OnSearchListener mOnSearchListener;
		
		public HandlePacketThread(DatagramPacket dp, OnSearchListener listener) {
			mRecedp = dp;
			mOnSearchListener = listener;
		}
		
		@Override
		public void run() {
			Device device = null;
			device = handlePacket(mRecedp);
			
			if (mOnSearchListener != null && device != null) {
				mOnSearchListener.DeviceSearched(device);
			}
		}
	}

}
