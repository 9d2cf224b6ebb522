/*
 * Exercises the deservice1 stack. Its SRTDEUDPConnector is connected, disconnected and connected
 * again against a loopback DatagramSocket peer, then exchanges "hello" and "hi". Its
 * SRTDEInfoService decodes an SRTDEData notify from a larger receive buffer and passes type,
 * attribute and value to an SRTDEListener. Here a local disconnect sends a message containing
 * "DISCONNECTSP", whereas deservice's connector sends "@bye".
 */
package com.obbetia.deservice1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new stack's connector on loopback; the messages a service reads itself. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

	@Test
	public void aConnectorConnectedAgainAfterADisconnectSendsAndReceives() throws Exception {
		// A free port on loopback, with a five-second receive timeout so a missing datagram fails
		// the test instead of hanging it.
		DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		peer.setSoTimeout(5000);
		final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
		SRTDEUDPConnector connector = new SRTDEUDPConnector();
		connector.setListener(new SRTDEConnector.SRTDEConnectorListener() {
			public void onConnect(String address) { }
			public void onDisconnect(String address) { }
			public void onReceiveData(String address, byte[] pkg, int size) { heard.add(new String(pkg, 0, size)); }
			public void onReceiveBye(String address) { }
		});
		try {
			connector.connect("tv", "127.0.0.1", peer.getLocalPort());
			connector.disconnect();
			// The disconnect message is read here so that the next receive sees only "hello".
			assertTrue(receive(peer).contains("DISCONNECTSP"));
			connector.connect("tv", "127.0.0.1", peer.getLocalPort());
			connector.send("hello".getBytes(), 0, 5);
			// The packet is kept so the peer can reply to its source, the connector's socket.
			DatagramPacket hello = new DatagramPacket(new byte[1024], 1024);
			assertEquals("hello", receive(peer, hello));
			peer.send(new DatagramPacket("hi".getBytes(), 2, hello.getSocketAddress()));
			// The reply must reach the listener within five seconds.
			assertEquals("hi", heard.poll(5, TimeUnit.SECONDS));
		} finally {
			// Disconnecting in finally releases the connector's socket even after a failed
			// assertion.
			connector.disconnect();
			peer.close();
		}
	}

	@Test
	public void anInfoServiceHandsAReceivedNotifyToItsListener() {
		// Slots for type, attr and value, filled by the anonymous listener.
		final String[] heard = new String[3];
		SRTDEInfoService info = new SRTDEInfoService();
		info.setListener(new SRTDEListener() {
			public void onReceiveInfo(String type, String attr, String value) {
				heard[0] = type;
				heard[1] = attr;
				heard[2] = value;
			}
			public String onQueryInfo(String attr) { return null; }
			public void onInterrupted(SRTDEService service, String target) { }
			public void onDisConnected(SRTDEService service, String target) { }
		});
		SRTDEData data = new SRTDEData();
		data.addValue("action", "notify");
		data.addValue("attr", "SKY_INFO_PUSH_STATUS");
		data.addValue("value", "playing");
		// the connector hands on its receive buffer and the datagram's length
		byte[] buffer = new byte[10240];
		byte[] notify = data.toByteArray();
		System.arraycopy(notify, 0, buffer, 0, notify.length);
		// Passing the message length rather than buffer.length checks that the trailing zero bytes
		// of the buffer are ignored.
		info.onReceiveData("127.0.0.1", buffer, notify.length);
		// The type reported to the listener is the message's action, "notify".
		assertArrayEquals(new String[] {"notify", "SKY_INFO_PUSH_STATUS", "playing"}, heard);
	}

	/**
	 * Reads one datagram of up to 1024 bytes and returns it as text.
	 */
	private static String receive(DatagramSocket peer) throws Exception {
		return receive(peer, new DatagramPacket(new byte[1024], 1024));
	}

	private static String receive(DatagramSocket peer, DatagramPacket in) throws Exception {
		peer.receive(in);
		return new String(in.getData(), 0, in.getLength());
	}
}
