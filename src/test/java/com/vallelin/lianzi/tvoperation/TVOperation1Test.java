/*
 * Runs one push end to end over the deservice1 protocol: DeviceLoopback's device answers the
 * search, TVOperation1 connects to it, and a MediaServer serves a temporary file that the device
 * then fetches by URL. Search results come back through the listener and reach the test through a
 * blocking queue. The connection must succeed before skyPushMedia is called.
 */
package com.vallelin.lianzi.tvoperation;

import com.obbetia.deservice1.api.ConnectResponce;
import com.obbetia.deservice1.api.Device;
import com.obbetia.deservice1.api.OnSearchListener;
import com.vallelin.lianzi.service.MediaServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;

/** Local media on the new protocol (deservice1): a found device plays a file of the phone. */
@RunWith(RobolectricTestRunner.class)
public class TVOperation1Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void foundDevicePlaysAFileOfThePhone() throws Exception {
		DeviceStandIn tv = DeviceLoopback.standIn("LivingRoom", "tv");
		MediaServer media = new MediaServer(folder.getRoot());
		TVOperation1 op = new TVOperation1();
		try {
			final BlockingQueue<Device> found = new LinkedBlockingQueue<>();
			op.searchDevice(new OnSearchListener() {
				public void DeviceSearched(Device device) { found.add(device); }
				public void end() { }
			}, 1000);
			// Waits at most five seconds for the first device; if none arrives, poll returns null
			// and the next line fails with a NullPointerException rather than an assertion.
			Device device = found.poll(5, TimeUnit.SECONDS);
			assertEquals("127.0.0.1", device.getIp());
			assertEquals(ConnectResponce.CONNECTED, op.connecte(device, 3000, "phone"));

			File movie = folder.newFile("my movie.mp4");
			Files.write(movie.toPath(), new byte[3000]);
			// The path is URL-encoded because the file name holds a space and slashes; for
			// example, "my movie.mp4" becomes "my+movie.mp4" inside the query.
			String url = "http://127.0.0.1:" + media.getPort() + "/p?path=" + URLEncoder.encode(movie.getPath(), "UTF-8");
			op.skyPushMedia("channel", 2, "My movie", url, 0, "user");
			// Polls up to 100 times at 50 ms, about five seconds, until the device has read all
			// 3000 bytes the file holds.
			for (int i = 0; i < 100 && tv.fetchedBytes() != 3000; i++) Thread.sleep(50);
			assertEquals(3000, tv.fetchedBytes());
			assertEquals(url, tv.mediaUrl());
		} finally {
			// Disconnects first, then stops the server and the device, and does this even when an
			// assertion above fails.
			op.disConnecte();
			media.stop();
			tv.stop();
		}
	}
}
