/*
 * Runs a UDP service provider that joins a multicast group on the provider port, receives
 * datagrams in a loop and answers two commands. A service query "SQ" gets an "SF" reply with the
 * provider's name and version, but only when every requested service is registered. A connection
 * request "CONREQ" gets an "accepted" reply through the service's UDP connector, which is then
 * connected to the sender. broadcast() announces the registered services to the same group on the
 * client port. It relies on mcsGroup, which is set only inside listen(), so listen() must have run
 * first.
 */
package com.obbetia.deservice1;

import com.obbetia.deservice1.data.DEDefine;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class SRTDEUDPServiceProvider extends SRTDEServiceProvider {

	private void handleMessage(DatagramPacket dp) {
		// Only the first getLength() bytes of the packet are parsed, so stale buffer bytes past
		// the datagram are ignored.
		SRTDEData data = new SRTDEData(dp.getData(), dp.getLength());
		String cmd = data.getStringValue("command");

		if (cmd.equals("SQ")) // service query
		{
			String services = data.getStringValue("services");
			// A single unregistered name drops the whole query with no reply, e.g. "A/B" when only
			// A is registered.
			String[] names = services.split("/");

			// check services
			for (int i = 0; i < names.length; i++) {
				if (!this.services.containsKey(names[i])) {
					return;
				}
			}

			SRTDEData resp = new SRTDEData();
			resp.addValue("command", "SF");
			resp.addValue("name", spName);
			resp.addValue("version", versionCode);

			String text = resp.toString();
			// The reply goes from a fresh ephemeral socket back to the sender's address and port,
			// and that socket is closed afterwards.
			DatagramPacket dp1 = new DatagramPacket(text.getBytes(), text
					.getBytes().length, dp.getAddress(), dp.getPort());
			DatagramSocket ds = null;
			try {
				ds = new DatagramSocket();
				ds.send(dp1);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ds != null) {
					ds.close();
				}
			}

		}

		if (cmd.equals("CONREQ")) {
			String client = data.getStringValue("client");

			SRTDEService service = (SRTDEService) this.services.get(data
					.getStringValue("service"));
			if (service == null) {
				return; // service not found
			}

			if (!this.services.containsKey(data.getStringValue("service"))) {
				return;
			}

			// send response to client
			SRTDEUDPConnector connector = (SRTDEUDPConnector) service
					.getConnector();
			// The connector is created lazily and stored on the service, so later requests for the
			// same service reuse it.
			if (connector == null) {
				connector = new SRTDEUDPConnector();
				service.setConnector(connector);
			}

			SRTDEData resp = new SRTDEData();
			resp.addValue("response", "accepted");
			String text = resp.toString();
			DatagramPacket dp1 = new DatagramPacket(text.getBytes(),
					text.length(), dp.getAddress(), dp.getPort());
			try {
				// The reply is sent from the connector's own socket, so its source port is that
				// socket's port; connect is called only after the send succeeds.
				connector.getSocket().send(dp1);

				connector.connect(client, dp.getAddress()
						.getHostAddress(), dp.getPort());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String args[]) {
		new SRTDEUDPServiceProvider("PCTestClient", 100);
	}

	private MulticastSocket server = null;
	InetAddress mcsGroup = null;

	public SRTDEUDPServiceProvider(String spName, int versionCode) {
		super(spName, versionCode);
	}

	@Override
	protected void broadcast() {
		String services = "";
		String[] keys = new String[this.services.size()];
		this.services.keySet().toArray(keys);

		// Each key is prepended, so the list comes out reversed and ends with a slash: keys A, B
		// give "B/A/". An empty map gives "".
		for (int i = 0; i < keys.length; i++) {
			services = keys[i] + "/" + services;
		}

		SRTDEData data = new SRTDEData();
		data.addValue("command", "BROADCAST");
		data.addValue("spname", this.spName);
		data.addValue("spversion", this.versionCode);
		data.addValue("services", services);
		String text = data.toString();
		byte[] bytes = text.getBytes();
		DatagramPacket dp = new DatagramPacket(bytes, bytes.length,
				mcsGroup, DEDefine.CLIENT_PORT);
		DatagramSocket broadSock = null;
		try {
			broadSock = new DatagramSocket();
			broadSock.send(dp);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (broadSock != null) {
				broadSock.close();
			}
		}
	}

	public String getSpName() {
		return this.spName;
	}
	
	public void onRCMoveTo(float x, float y) {
	}
	
	public void onServiceActived(SRTDEService service, String client) {
		System.out.println("begin to receive data from " + client);
	}
	
	public void onServiceDeactived(SRTDEService service, String client) {
		System.out.println("disconnected");
	}
	
	public void onTextChanged(String text) {
		System.out.println(text);
	}

	@Override
	protected void listen() {
		try {
			server = new MulticastSocket(DEDefine.PROVIDER_PORT);
			server.setBroadcast(true);
			mcsGroup = InetAddress.getByName(DEDefine.IP_ADDR);
			server.joinGroup(mcsGroup);
			server.setTimeToLive(10);

			while (!server.isClosed()) {
				// A new 512-byte buffer is used per receive, and longer datagrams are truncated to
				// it.
				byte[] buffer = new byte[512];
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);

				server.receive(dp);
				handleMessage(dp);
			}
			// Cleared here only on a normal loop exit, so the finally block does not close the
			// socket a second time.
			server = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (server != null) {
				server.close();
				server = null;
			}
		}
	}

	@Override
	protected void stop() {
		// Closing the socket makes the blocking receive in listen() throw, and that ends the loop.
		if (server != null) {
			server.close();
		}
	}

	public void updateSpName(String newName) {
		this.spName = newName;
	}

	/**
	 * Command listener that logs service activation and executed commands and ignores received
	 * data and deactivation.
	 */
	static class CommandProvider implements SRTDECommandService.SRTDECmdListener {

		@Override
		public void onReceiveData(String source, byte[] data, int length) {
		}

		@Override
		public void onServiceActived(SRTDEService service, String source) {
			System.out.println("CommandProvider, Service activated");
		}

		@Override
		public void onServiceDeactived(SRTDEService service, String source) {
		}

		@Override
		public void onExecCmd(String cmd, String param) {
			System.out.println("onExecCmd, command = " + cmd);
		}
	}

}
