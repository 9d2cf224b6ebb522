package com.vallelin.lianzi.tvoperation;

import com.obbetia.deservice.SRTDEInfoService.SRTDEInfoListener;
import com.obbetia.deservice.SRTDEService;
import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.framework.skycommondefine.ObbetiaKeyMap.ObbetiaKey;
import com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum;
import com.vallelin.lianzi.service.MediaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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

/** J16-J18, J22, J26 on the old protocol (deservice): search, connect, key, push, query. */
@RunWith(RobolectricTestRunner.class)
public class OldTvOperationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void findsConnectsAndDrivesTheDevice() throws Exception {
		DeviceStandIn tv = DeviceLoopback.standIn("Bedroom", "tv");
		MediaServer media = new MediaServer();
		OldTvOperation op = new OldTvOperation();
		try {
			final List<Device> found = new CopyOnWriteArrayList<>();
			final CountDownLatch end = new CountDownLatch(1);
			op.searchDevice(new OnSearchListener() {
				public void DeviceSearched(Device device) { found.add(device); }
				public void end() { end.countDown(); }
			}, 1000);
			assertTrue(end.await(10, TimeUnit.SECONDS));
			assertEquals("Bedroom", found.get(0).getName());

			final BlockingQueue<String[]> notes = new LinkedBlockingQueue<>();
			op.setInfoListener(new SRTDEInfoListener() {
				public void onReceiveInfo(String attr, String value) { notes.add(new String[] {attr, value}); }
				public String onQueryInfo(String attr) { return null; }
				public void onServiceActived(SRTDEService service, String target) { }
				public void onServiceDeactived(SRTDEService service, String target) { }
			});
			assertEquals(ConnectResponce.CONNECTED, op.connecte(found.get(0), 3000, "phone"));
			assertEquals(5, tv.sessions());

			op.skyRemoteKeyClick(ObbetiaKey.SKY_KEY_UP);
			assertEquals("SKY_KEY_UP", tv.waitFor("SKY_COMMAND_INPUT_KEY_PRESS", 0, 5000).param);

			File photo = folder.newFile("photo.png");
			Files.write(photo.toPath(), new byte[1234]);
			String url = "http://127.0.0.1:" + media.getPort() + "/p?path=" + photo.getPath() + "&type=image";
			op.skyPushMediaToDongle("channel", 0, "Photo", url);
			for (int i = 0; i < 100 && tv.fetchedBytes() != 1234; i++) Thread.sleep(50);
			assertEquals(1234, tv.fetchedBytes());
			assertEquals(2, tv.kind());

			op.setDongleVoice(45);
			tv.waitFor("SKY_COMMAND_PLAYER_VOLUME_SEEK", 0, 5000);
			op.queryInfo(InfoEnum.UI_SYSTEM_SETTING);
			String[] note;
			do {
				note = notes.poll(5, TimeUnit.SECONDS);
			} while (note != null && !note[0].equals("SKY_SYSTEM_SETTING"));
			SkyData volume = new SkyData(new SkyData(note[1]).getString("SKY_CFG_TV_VOLUME"));
			assertEquals(45, volume.getInt("current"));
		} finally {
			op.disConnecte();
			media.stop();
			tv.stop();
		}
	}
}
