package com.obbetia.deservice1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new stack's connector on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DeviceServicesTest {

	@Test
	public void aConnectorConnectedAgainAfterADisconnectSendsAndReceives() throws Exception {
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
			assertTrue(receive(peer).contains("DISCONNECTSP"));
			connector.connect("tv", "127.0.0.1", peer.getLocalPort());
			connector.send("hello".getBytes(), 0, 5);
			DatagramPacket hello = new DatagramPacket(new byte[1024], 1024);
			assertEquals("hello", receive(peer, hello));
			peer.send(new DatagramPacket("hi".getBytes(), 2, hello.getSocketAddress()));
			assertEquals("hi", heard.poll(5, TimeUnit.SECONDS));
		} finally {
			connector.disconnect();
			peer.close();
		}
	}

	private static String receive(DatagramSocket peer) throws Exception {
		return receive(peer, new DatagramPacket(new byte[1024], 1024));
	}

	private static String receive(DatagramSocket peer, DatagramPacket in) throws Exception {
		peer.receive(in);
		return new String(in.getData(), 0, in.getLength());
	}
}
