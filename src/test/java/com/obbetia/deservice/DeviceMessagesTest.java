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
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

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
		SkyDataComposer composer = new SkyDataComposer();
		composer.addValue("url", "http://h/p?path=/a;b,c%d&type=image");
		composer.addValue("xs", new ArrayList<>(Arrays.asList("1.5", "2,5")));
		composer.addValue("raw", new byte[] {1, 2});
		composer.addValue("name", "TV");
		String text = composer.toString();
		assertEquals("@str:url=http://h/p?path=/a%3Bb%2Cc%25d&type=image;@list:xs=1.5,2%2C5;@bytes:raw=AQI=;@str:name=TV;", text);

		SkyDataDecomposer decomposer = new SkyDataDecomposer(text);
		assertEquals("http://h/p?path=/a;b,c%d&type=image", decomposer.getStringValue("url"));
		assertEquals(Arrays.asList("1.5", "2,5"), decomposer.getStringListValue("xs"));
		assertArrayEquals(new byte[] {1, 2}, decomposer.getBytesValue("raw"));
		assertNull(decomposer.getStringValue("xs"));
		assertEquals("/skydir", new SkyDataDecomposer("@str:SKY_DIR=/skydir;RES_DIR=/skydir/res;").getStringValue("SKY_DIR"));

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
		assertEquals("Bedroom", client.handlePacket(packet("{\"command\":\"SF\",\"name\":\"Bedroom|tv|10.0.0.9\",\"version\":3}")).getName());
		// a name without three parts, or naming Android, becomes default|default|<sender>
		Device odd = client.handlePacket(packet("{\"command\":\"SF\",\"name\":\"Bedroom|tv\",\"version\":3}"));
		assertEquals("default", odd.getName());
		assertEquals("127.0.0.1", odd.getIp());
		assertEquals("default", client.handlePacket(packet("{\"command\":\"SF\",\"name\":\"Android|tv|x\",\"version\":3}")).getName());
		assertNull(client.handlePacket(packet("{\"command\":\"SQ\",\"services\":\"\"}")));

		ServicePoint point = new ServicePoint();
		point.spDesc = "127.0.0.1";
		String param = "{\"name\":\"Box\",\"version\":\"1.0\",\"servicesName\":\"ServerService\",\"deviceType\":\"tv\"}";
		com.obbetia.deservice1.api.Device asText = com.obbetia.deservice1.api.Device.createDevice(
				"{\"type\":\"search\",\"cmd\":\"FINDSP\",\"param\":" + org.json.JSONObject.quote(param) + "}", point);
		com.obbetia.deservice1.api.Device asObject = com.obbetia.deservice1.api.Device.createDevice(
				"{\"type\":\"search\",\"cmd\":\"FINDSP\",\"param\":" + param + "}", point);
		assertEquals(Arrays.asList("ServerService"), asText.getService());
		assertEquals("Box", asObject.getName());
		assertNull(com.obbetia.deservice1.api.Device.createDevice("{\"type\":\"connect\",\"cmd\":\"FINDSP\"}", point));
	}

	@Test
	public void aNotifyInChineseReachesTheInfoListener() {
		final String[] heard = new String[1];
		SRTDEInfoService info = new SRTDEInfoService();
		info.setListener(new SRTDEInfoService.SRTDEInfoListener() {
			public void onReceiveInfo(String attr, String value) { heard[0] = value; }
			public String onQueryInfo(String attr) { return null; }
			public void onServiceActived(SRTDEService service, String target) { }
			public void onServiceDeactived(SRTDEService service, String address) { }
		});
		byte[] notify = "{\"action\":\"notify\",\"attr\":\"SKY_INFO_PUSH_STATUS\",\"value\":\"客厅\"}"
				.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		info.onReceiveData("127.0.0.1", notify, notify.length);
		assertEquals("客厅", heard[0]);
	}

	@Test
	public void deviceKindsAndDongleNames() {
		ServicePoint point = new ServicePoint();
		point.spDesc = "127.0.0.1";
		assertEquals(AdaptateUtils.TV_TYPE, AdaptateUtils.getDeviceType(new com.obbetia.deservice1.api.Device("A", "1", "ServerService", "tv", point)));
		assertTrue(AdaptateUtils.isDongleDevice("Bedroom"));
		assertFalse(AdaptateUtils.isDongleDevice(null));
		assertTrue(AdaptateUtils.isDongleWifi("\"Lianzi-01\""));
		assertFalse(AdaptateUtils.isDongleWifi("HomeNet"));
	}

	private static DatagramPacket packet(String text) throws Exception {
		byte[] bytes = text.getBytes();
		return new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 9);
	}
}
