/*
 * Uses OldTvOperation directly, without the app's service, against a TV-type device and a
 * MediaServer over a temporary folder. It searches for one second, waits for the search to end and
 * connects to the first device found. It then pushes the URL of a 1234-byte picture on the media
 * server and polls until the device has fetched all of it. Last, it sets the volume and polls for
 * it. The finally block disconnects first, then stops the server and the device.
 */
package com.vallelin.lianzi.tvoperation;

import com.obbetia.deservice.api.ConnectResponce;
import com.obbetia.deservice.api.Device;
import com.obbetia.deservice.api.OnSearchListener;
import com.vallelin.lianzi.service.MediaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Local media on the old protocol (deservice): a found device plays a picture of the phone (its SkyData push), its volume set. */
@RunWith(RobolectricTestRunner.class)
public class OldTvOperationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void foundDevicePlaysAPictureOfThePhone() throws Exception {
		DeviceStandIn tv = DeviceLoopback.standIn("Bedroom", "tv");
		MediaServer media = new MediaServer(folder.getRoot());
		OldTvOperation op = new OldTvOperation();
		try {
			// Found devices and the end signal arrive on search threads; a copy-on-write list and
			// a latch carry them to the test thread.
			final List<Device> found = new CopyOnWriteArrayList<>();
			final CountDownLatch end = new CountDownLatch(1);
			op.searchDevice(new OnSearchListener() {
				public void DeviceSearched(Device device) { found.add(device); }
				public void end() { end.countDown(); }
			}, 1000);
			// Up to ten seconds for the one-second search to report its end; only after that is
			// found read.
			assertTrue(end.await(10, TimeUnit.SECONDS));
			assertEquals("Bedroom", found.get(0).getName());

			assertEquals(ConnectResponce.CONNECTED, op.connecte(found.get(0), 3000, "phone"));
			File photo = folder.newFile("photo.png");
			Files.write(photo.toPath(), new byte[1234]);
			String url = "http://127.0.0.1:" + media.getPort() + "/p?path=" + photo.getPath() + "&type=image";
			op.skyPushMediaToDongle("channel", 0, "Photo", url);
			// Polls up to 100 × 50 ms (five seconds) because the device fetches the picture on its
			// own.
			for (int i = 0; i < 100 && tv.fetchedBytes() != 1234; i++) Thread.sleep(50);
			assertEquals(1234, tv.fetchedBytes());
			assertEquals(2, tv.kind());

			op.setDongleVoice(45);
			// Polls up to 100 × 20 ms for the device to report volume 45.
			for (int i = 0; i < 100 && tv.volume() != 45; i++) Thread.sleep(20);
			assertEquals(45, tv.volume());
		} finally {
			op.disConnecte();
			media.stop();
			tv.stop();
		}
	}
}
