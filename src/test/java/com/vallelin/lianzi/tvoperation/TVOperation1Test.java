package com.vallelin.lianzi.tvoperation;

import com.obbetia.deservice1.SRTDEListener;
import com.obbetia.deservice1.SRTDEService;
import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.MediaServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J16-J18, J21, J26 on the new protocol (deservice1): announce, search, connect, key, push, query. */
@RunWith(RobolectricTestRunner.class)
public class TVOperation1Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void findsConnectsAndDrivesTheDevice() throws Exception {
		DeviceStandIn tv = DeviceLoopback.standIn("LivingRoom", "tv");
		MediaServer media = new MediaServer();
		TVOperation1 op = new TVOperation1();
		try {
			final CountDownLatch announced = new CountDownLatch(1);
			op.setOnSPFoundListen(device -> announced.countDown());
			tv.announce("127.0.0.1", Integer.getInteger("lianzi.device.announce_port"));
			assertTrue(announced.await(5, TimeUnit.SECONDS));

			final List<Device> found = new CopyOnWriteArrayList<>();
			final CountDownLatch end = new CountDownLatch(1);
			op.searchDevice(new OnSearchListener() {
				public void DeviceSearched(Device device) { found.add(device); }
				public void end() { end.countDown(); }
			}, 1000);
			assertTrue(end.await(10, TimeUnit.SECONDS));
			assertEquals("LivingRoom", found.get(0).getName());
			assertEquals("127.0.0.1", found.get(0).getIp());

			final BlockingQueue<String> replies = new LinkedBlockingQueue<>();
			op.setInfoListener(new SRTDEListener() {
				public void onReceiveInfo(String type, String attr, String value) {
					if ("response".equals(type) && !"aliveCheck".equals(attr)) replies.add(attr + " " + value);
				}
				public String onQueryInfo(String attr) { return null; }
				public void onInterrupted(SRTDEService service, String target) { }
				public void onDisConnected(SRTDEService service, String target) { }
			});
			assertEquals(ConnectResponce.CONNECTED, op.connecte(found.get(0), 3000, "phone"));

			op.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_UP);
			assertEquals("SKY_KEY_UP", tv.waitFor("SKY_COMMAND_INPUT_KEY_PRESS", 0, 5000).param);

			File movie = folder.newFile("my movie.mp4");
			Files.write(movie.toPath(), new byte[3000]);
			String url = "http://127.0.0.1:" + media.getPort() + "/p?path=" + URLEncoder.encode(movie.getPath(), "UTF-8");
			op.skyPushMedia("channel", 2, "My movie", url, 0, "user");
			for (int i = 0; i < 100 && tv.fetchedBytes() != 3000; i++) Thread.sleep(50);
			assertEquals(3000, tv.fetchedBytes());
			assertEquals(url, tv.mediaUrl());

			op.queryInfo(InfoEnum.UI_INFO_GET_PLAYDATA);
			String reply = replies.poll(5, TimeUnit.SECONDS);
			assertTrue(reply, reply.startsWith("SKY_INFO_GET_PLAYDATA "));
			JSONObject playData = new JSONObject(reply.substring(reply.indexOf(' ') + 1));
			assertEquals(0, playData.getInt("type"));
			assertTrue(playData.getBoolean("isPlaying"));
		} finally {
			op.disConnecte();
			media.stop();
			tv.stop();
		}
	}
}
