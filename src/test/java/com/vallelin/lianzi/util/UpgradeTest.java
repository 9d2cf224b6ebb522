/*
 * Exercises the upgrade flow against a WebStandIn that publishes a release record and serves
 * files. When the release is newer, the hub offers it in a dialog. Accepting starts DownloadApk
 * with the file's URL, and the finished download starts a view activity on the APK and posts a
 * notification. The other tests check that DownloadApk stops itself when restarted with a null
 * intent, and that the About page reports no update.
 */
package com.vallelin.lianzi.util;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallelin.lianzi.AboutUsActivity;
import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.service.DownloadApk;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;
import com.vallelin.lianzi.upgrade.upgradeParse;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade check against the portal's release, the download of the APK, "no update". */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@Rule
	public final TestRule services = AppHost.services();

	private WebStandIn web;

	@Before
	public void setUp() throws Exception {
		DeviceLoopback.settings();
		web = WebStandIn.start();
		web.pointSettingsHere();
		// upgradeParse reads its address once per process: the stand-in takes the port it was read with
		int port = new URL(upgradeParse.jsonserver).getPort();
		// Example: if an earlier test in this process fixed jsonserver at port 8123 and this
		// server took 8124, it is stopped and restarted on 8123.
		if (!web.host().endsWith(":" + port)) {
			web.stop();
			web = WebStandIn.start(port, 0);
			web.pointSettingsHere();
		}
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void newerReleaseIsOfferedAndDownloaded() throws Exception {
		web.release.put("vercode", "2");
		web.release.put("version", "2.0");
		web.release.put("des", "Faster pushes");
		// Serves the build's resource archive as the APK body; only its length is compared later.
		web.files.put("lianzi.apk", Files.readAllBytes(Paths.get("target/app-resources.ap_")));
		UpgradeApkUtil.msbJumped = false; // the hub checks once per process
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		Dialog offer = null;
		// Polls up to 250 times at 20 ms, running the main looper each time, until the latest
		// dialog is the one with the OK button; dialogs shown before it are passed over.
		for (int i = 0; i < 250 && (offer == null || offer.findViewById(R.id.btn_sdk_dialog_ok) == null); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			offer = ShadowDialog.getLatestDialog();
		}
		// The dialog's string form is the failure message, naming whichever dialog was last shown.
		assertTrue(String.valueOf(offer), offer.findViewById(R.id.btn_sdk_dialog_ok) != null);
		offer.findViewById(R.id.btn_sdk_dialog_ok).performClick();
		Intent download = shadowOf(main).getNextStartedService();
		// Skips other services the main activity started until the DownloadApk intent is reached;
		// if it is never found, download ends as null and the next line fails.
		while (download != null && !download.getComponent().getClassName().equals(DownloadApk.class.getName())) {
			download = shadowOf(main).getNextStartedService();
		}
		assertEquals("http://" + web.host() + "/files/lianzi.apk", download.getStringExtra("url"));

		// The service is started with the very intent the offer produced, so it downloads the URL
		// checked above.
		DownloadApk service = Robolectric.buildService(DownloadApk.class, download).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent install = null;
		// Read from the application's shadow, which sees the activity the service starts; waits up
		// to about five seconds.
		for (int i = 0; i < 250 && install == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File apk = new File(install.getData().getPath());
		// The saved file has the served length, so the whole body was written.
		assertEquals(web.files.get("lianzi.apk").length, apk.length());
		// The download's notification is read by id 100, and its ticker is expected to be the
		// success text.
		Notification shown = shadowOf(nm).getNotification(100);
		assertEquals(service.getText(R.string.download_success), shown.tickerText);
	}

	@Test
	public void downloadRestartedWithoutItsIntentStops() {
		// a sticky service comes back after its process died with a null intent
		DownloadApk service = Robolectric.buildService(DownloadApk.class).create().get();
		// A null intent with start id 2; the test expects the service to stop itself rather than
		// go on.
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void sameReleaseIsNoUpdate() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.aboutus_update).performClick();
		// Polls up to about five seconds for any toast; no release fields are put on the server in
		// this test.
		for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(about.getString(R.string.have_not_update), ShadowToast.getTextOfLatestToast());
	}
}
