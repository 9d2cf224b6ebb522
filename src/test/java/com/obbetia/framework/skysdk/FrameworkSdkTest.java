/*
 * Runs a SkyDownloadTask through SkyTaskManager against a WebStandIn HTTP server. The listener
 * pauses the task once more than a third has arrived; the test then sets WAIT_RESUME and expects
 * the finished file to equal the served bytes. The second test writes channel_name.xml under
 * SKY_DIR/config and SKY_DIR/config/product, then reads values, the derived RES_DIR and the
 * combined name list through SkyChannelProperties.
 */
package com.obbetia.framework.skysdk;

import com.obbetia.framework.skysdk.properties.BaseProperties;
import com.obbetia.framework.skysdk.properties.SkyChannelProperties;
import com.obbetia.framework.skysdk.schedule.SkyDownloadTask;
import com.obbetia.framework.skysdk.schedule.SkyTask;
import com.obbetia.framework.skysdk.schedule.SkyTaskInfo;
import com.obbetia.framework.skysdk.schedule.SkyTaskManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The task manager downloads a file, is paused half way and resumes it; properties files load. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkSdkTest {

	@Test
	public void downloadTaskPausesAndResumesWhereItStopped() throws Exception {
		WebStandIn web = WebStandIn.start();
		try {
			byte[] content = new byte[300000];
			// A fixed seed gives repeatable content, large enough for the pause to land part way
			// through.
			new Random(7).nextBytes(content);
			web.files.put("movie.bin", content);
			// The file is saved under the URL's last segment, "movie.bin", not under info.name.
			File dir = Files.createTempDirectory("download").toFile();
			SkyTaskInfo info = new SkyTaskInfo();
			info.url = "http://" + web.host() + "/files/movie.bin";
			info.path = dir.getPath();
			info.name = "movie";
			// paused is counted down in onFailed, so the test expects the interrupted transfer to
			// be reported there rather than in onPaused.
			final CountDownLatch paused = new CountDownLatch(1);
			final CountDownLatch finished = new CountDownLatch(1);
			final SkyDownloadTask task = new SkyDownloadTask(info);
			task.addListener(new SkyTask.SkyTaskListener() {
				public void onStart(SkyTask t, String target) {
				}

				public void onComplete(SkyTask t, double done, double total) {
					// Pauses once done exceeds a third of total, for example at 100001 of 300000
					// bytes. The count check stops it from pausing again after the resume.
					if (paused.getCount() > 0 && done > total / 3) {
						t.pause();
					}
				}

				public void onFailed(SkyTask t, String message) {
					paused.countDown();
				}

				public void onFinish(SkyTask t, String target) {
					finished.countDown();
				}

				public void onPaused(SkyTask t) {
				}
			});
			SkyTaskManager.addTask(task);
			SkyTaskManager.startAll();

			assertTrue(paused.await(20, TimeUnit.SECONDS));
			File file = new File(dir, "movie.bin");
			long partial = file.length();
			// The partial file must exist and be shorter than the content, which shows the pause
			// really interrupted the transfer.
			assertTrue(partial > 0 && partial < content.length);
			// Setting WAIT_RESUME hands the task back to the manager. If the resume appended the
			// whole file after the partial bytes, the final comparison would fail.
			task.setStatus(SkyTask.TaskStatus.WAIT_RESUME);

			assertTrue(finished.await(20, TimeUnit.SECONDS));
			assertEquals(SkyTask.TaskStatus.FINISHED, task.getStatus());
			assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		} finally {
			// stopAll in finally stops the manager's work before later tests run.
			SkyTaskManager.stopAll();
			web.stop();
		}
	}

	@Test
	public void channelPropertiesLoadFromTheConfigFiles() throws Exception {
		File skyDir = Files.createTempDirectory("skydir").toFile();
		new File(skyDir, "config/product").mkdirs();
		Files.write(new File(skyDir, "config/channel_name.xml").toPath(),
				"<channels><channel name=\"news\" value=\"12\"/><channel name=\"kids\" value=\"7\"/></channels>".getBytes());
		Files.write(new File(skyDir, "config/product/channel_name.xml").toPath(),
				"<channels><channel name=\"sport\" value=\"true\"/></channels>".getBytes());
		// SKY_DIR is static and set before the first read, so the properties are loaded from this
		// directory.
		BaseProperties.SKY_DIR = skyDir.getPath();

		// "12" is parsed as an int and "true" from the product file as a boolean.
		assertEquals(12, SkyChannelProperties.getIntProperty("news"));
		assertTrue(SkyChannelProperties.getBoolProperty("sport"));
		// RES_DIR is derived as SKY_DIR + "/res".
		assertEquals(skyDir.getPath() + "/res", SkyChannelProperties.getProperty("RES_DIR"));
		// Names from the base file come first, then those from the product file.
		assertEquals(Arrays.asList("news", "kids", "sport"), SkyChannelProperties.getPropertyList());
	}
}
