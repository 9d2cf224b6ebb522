/*
 * Checks the rules the device layer relies on. SkyDataComposer writes a tagged text that
 * SkyDataDecomposer and SkyData read back. SRTDEUDPServiceClient and deservice1's
 * Device.createDevice turn search replies into devices, and SRTDEInfoService passes a UTF-8 notify
 * value to its listener. SRTDEUDPConnector keeps working after a local disconnect or a peer's
 * "@bye", and AdaptateUtils classifies device kinds and Wi-Fi names. The connector test uses a
 * real loopback DatagramSocket as the peer and shares the receive and exchange helpers. Every wait
 * there is bounded to five seconds, so a lost datagram fails the test instead of hanging it.
 */
package com.obbetia.deservice;

import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.deservice.temp.SkyDataComposer;
import com.obbetia.deservice.temp.SkyDataDecomposer;
import com.obbetia.deservice1.data.ServicePoint;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the device jobs rest on: SkyData text, search replies, device kinds. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMessagesTest {

	@Test
	public void skyDataTextKeepsStringsListsBytesAndNestedData() {
		// The composer writes each entry as "@type:key=value;" in insertion order. Inside a value,
		// ';', ',' and '%' are percent-escaped (%3B, %2C, %25) so they cannot be read as
		// separators, while '?', '=' and '&' are left as they are.
		SkyDataComposer composer = new SkyDataComposer();
		composer.addValue("url", "http://h/p?path=/a;b,c%d&type=image");
		// List items are joined with ',' and a comma inside an item is escaped, so "2,5" is
		// written as "2%2C5" and still reads back as one item.
		composer.addValue("xs", new ArrayList<>(Arrays.asList("1.5", "2,5")));
		// Bytes are written as Base64, so {1, 2} becomes "AQI=".
		composer.addValue("raw", new byte[] {1, 2});
		composer.addValue("name", "TV");
		String text = composer.toString();
		assertEquals("@str:url=http://h/p?path=/a%3Bb%2Cc%25d&type=image;@list:xs=1.5,2%2C5;@bytes:raw=AQI=;@str:name=TV;", text);

		SkyDataDecomposer decomposer = new SkyDataDecomposer(text);
		assertEquals("http://h/p?path=/a;b,c%d&type=image", decomposer.getStringValue("url"));
		assertEquals(Arrays.asList("1.5", "2,5"), decomposer.getStringListValue("xs"));
		assertArrayEquals(new byte[] {1, 2}, decomposer.getBytesValue("raw"));
		// "xs" holds a list, so reading it as a string gives null: a getter must match the type
		// tag as well as the key.
		assertNull(decomposer.getStringValue("xs"));
		// The value ends at the first unescaped ';', so "/skydir" is read without the untagged
		// RES_DIR entry that follows it.
		assertEquals("/skydir", new SkyDataDecomposer("@str:SKY_DIR=/skydir;RES_DIR=/skydir/res;").getStringValue("SKY_DIR"));

		// A SkyData can be stored as a value inside another one; parsing outer's text with the
		// constructor restores the nested int and the list.
		SkyData inner = new SkyData();
		inner.add("current", 45);
		SkyData outer = new SkyData();
		outer.add("SKY_CFG_TV_VOLUME", inner);
		outer.add("values", new ArrayList<>(Arrays.asList("x", "y")));
		SkyData read = new SkyData(outer.toString());
		assertEquals(45, read.getSkyData("SKY_CFG_TV_VOLUME").getInt("current"));
		assertEquals(Arrays.asList("x", "y"), read.getStringList("values"));
	}

	@Test
	public void searchRepliesBecomeDevices() throws Exception {
		DeviceLoopback.settings();
		SRTDEUDPServiceClient client = new SRTDEUDPServiceClient();
		// An "SF" reply whose name has three '|' parts yields a device named by the first part.
		assertEquals("Bedroom", client.handlePacket(packet("{\"command\":\"SF\",\"name\":\"Bedroom|tv|10.0.0.9\",\"version\":3}")).getName());
		// a name without three parts, or naming Android, becomes default|default|<sender>
		Device odd = client.handlePacket(packet("{\"command\":\"SF\",\"name\":\"Bedroom|tv\",\"version\":3}"));
		assertEquals("default", odd.getName());
		assertEquals("127.0.0.1", odd.getIp());
		// A first part of "Android" also falls back to "default", even though the name has three
		// parts.
		assertEquals("default", client.handlePacket(packet("{\"command\":\"SF\",\"name\":\"Android|tv|x\",\"version\":3}")).getName());
		// A command other than "SF", here "SQ", yields no device.
		assertNull(client.handlePacket(packet("{\"command\":\"SQ\",\"services\":\"\"}")));

		ServicePoint point = new ServicePoint();
		point.spDesc = "127.0.0.1";
		String param = "{\"name\":\"Box\",\"version\":\"1.0\",\"servicesName\":\"ServerService\",\"deviceType\":\"tv\"}";
		// The param is given once as a quoted JSON string and once as a nested object;
		// createDevice must accept both forms.
		com.obbetia.deservice1.api.Device asText = com.obbetia.deservice1.api.Device.createDevice(
				"{\"type\":\"search\",\"cmd\":\"FINDSP\",\"param\":" + org.json.JSONObject.quote(param) + "}", point);
		com.obbetia.deservice1.api.Device asObject = com.obbetia.deservice1.api.Device.createDevice(
				"{\"type\":\"search\",\"cmd\":\"FINDSP\",\"param\":" + param + "}", point);
		// servicesName becomes a one-item service list.
		assertEquals(Arrays.asList("ServerService"), asText.getService());
		assertEquals("Box", asObject.getName());
		// A type other than "search" gives null, even with the FINDSP command.
		assertNull(com.obbetia.deservice1.api.Device.createDevice("{\"type\":\"connect\",\"cmd\":\"FINDSP\"}", point));
	}

	@Test
	public void aNotifyInChineseReachesTheInfoListener() {
		// A one-element array lets the anonymous listener record the value, because captured
		// locals must be effectively final.
		final String[] heard = new String[1];
		SRTDEInfoService info = new SRTDEInfoService();
		info.setListener(new SRTDEInfoService.SRTDEInfoListener() {
			public void onReceiveInfo(String attr, String value) { heard[0] = value; }
			public String onQueryInfo(String attr) { return null; }
			public void onServiceActived(SRTDEService service, String target) { }
			public void onServiceDeactived(SRTDEService service, String address) { }
		});
		// The non-ASCII value is encoded as UTF-8, so it only comes back unchanged if
		// onReceiveData decodes with that charset.
		byte[] notify = "{\"action\":\"notify\",\"attr\":\"SKY_INFO_PUSH_STATUS\",\"value\":\"客厅\"}"
				.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		// The length passed is the byte count, which is larger than the String's length for
		// multi-byte characters.
		info.onReceiveData("127.0.0.1", notify, notify.length);
		assertEquals("客厅", heard[0]);
	}

	@Test
	public void aConnectorConnectedAgainAfterADisconnectOrAByeSendsAndReceives() throws Exception {
		// Port 0 picks a free port on loopback; the five-second timeout makes receive throw
		// instead of blocking for ever.
		DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		peer.setSoTimeout(5000);
		// Listener callbacks go into blocking queues so the test thread can wait for them with a
		// time limit.
		final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();
		final LinkedBlockingQueue<String> closed = new LinkedBlockingQueue<>();
		SRTDEUDPConnector connector = new SRTDEUDPConnector();
		connector.setListener(new SRTDEConnector.SRTDEConnectorListener() {
			public void onConnect(String address) { }
			public void onDisconnect(String address) { closed.add(address); }
			public void onReceiveData(String address, byte[] pkg, int size) { heard.add(new String(pkg, 0, size)); }
			public void onReceiveBye(String address) { }
		});
		try {
			connector.connect("tv", "127.0.0.1", peer.getLocalPort());
			// A local disconnect sends "@bye" to the peer; reading it here keeps it out of the
			// later hello check.
			connector.disconnect();
			receive(peer, "@bye");
			connector.connect("tv", "127.0.0.1", peer.getLocalPort());
			// The returned hello carries the connector's socket address, which is where the peer's
			// bye is sent.
			DatagramPacket hello = exchange(connector, peer, heard);
			// the peer's bye clears the socket too
			closed.clear();
			peer.send(new DatagramPacket("@bye".getBytes(), 4, hello.getSocketAddress()));
			// onDisconnect reports the name "tv" passed to connect, not an address.
			assertEquals("tv", closed.poll(5, TimeUnit.SECONDS));
			connector.connect("tv", "127.0.0.1", peer.getLocalPort());
			exchange(connector, peer, heard);
		} finally {
			// Disconnecting in finally closes the connector's socket even when an assertion fails
			// mid-test.
			connector.disconnect();
			peer.close();
		}
	}

	/** The connector sends "hello" to the peer, which answers "hi" to where it came from. */
	private static DatagramPacket exchange(SRTDEUDPConnector connector, DatagramSocket peer, LinkedBlockingQueue<String> heard) throws Exception {
		// Sends from the connector and checks the peer got exactly "hello".
		connector.send("hello".getBytes(), 0, 5);
		DatagramPacket hello = receive(peer, "hello");
		// The reply goes to the hello's source address, so it reaches the connector's receive
		// path.
		peer.send(new DatagramPacket("hi".getBytes(), 2, hello.getSocketAddress()));
		assertEquals("hi", heard.poll(5, TimeUnit.SECONDS));
		return hello;
	}

	private static DatagramPacket receive(DatagramSocket peer, String expected) throws Exception {
		// A 1024-byte buffer; only the received length is compared.
		DatagramPacket in = new DatagramPacket(new byte[1024], 1024);
		peer.receive(in);
		assertEquals(expected, new String(in.getData(), 0, in.getLength()));
		return in;
	}

	@Test
	public void deviceKindsAndDongleNames() {
		ServicePoint point = new ServicePoint();
		point.spDesc = "127.0.0.1";
		// A device of type "tv" offering ServerService is classified as TV_TYPE.
		assertEquals(AdaptateUtils.TV_TYPE, AdaptateUtils.getDeviceType(new com.obbetia.deservice1.api.Device("A", "1", "ServerService", "tv", point)));
		assertTrue(AdaptateUtils.isDongleDevice("Bedroom"));
		// A null name is handled and counts as not a dongle.
		assertFalse(AdaptateUtils.isDongleDevice(null));
		// The Wi-Fi name is passed in quotes, the form Android's WifiInfo.getSSID uses.
		assertTrue(AdaptateUtils.isDongleWifi("\"Lianzi-01\""));
		assertFalse(AdaptateUtils.isDongleWifi("HomeNet"));
	}

	private static DatagramPacket packet(String text) throws Exception {
		byte[] bytes = text.getBytes();
		return new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 9);
	}
}
