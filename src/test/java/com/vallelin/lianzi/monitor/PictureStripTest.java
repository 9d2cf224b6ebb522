/*
 * Tests DongleMonitor's picture strip against a MediaHost named skycast. Two small JPEGs are
 * written to a temporary folder, given to the TV adaptation as the picture list, and the first is
 * pushed. With auto push on, a left swipe on the strip must push the second picture, and its full
 * file must be fetched. The rotate button must then make the TV fetch a rotated file while the
 * picture name stays the same.
 */
package com.vallelin.lianzi.monitor;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vallelin.lianzi.MediaHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.dlna.ImageData;
import com.vallelin.lianzi.pictrue.HorizontalListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DongleMonitor's picture strip: browse to the next picture (auto push), rotate it (the rotated file is served). */
@RunWith(RobolectricTestRunner.class)
public class PictureStripTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder(Environment.getExternalStorageDirectory());
	@Rule
	public MediaHost host = new MediaHost("skycast");

	/**
	 * Writes a 64×48 black JPEG and fills in an ImageData with its path, its name and its size in
	 * bytes; that size is compared later with the bytes the TV fetched.
	 */
	private ImageData picture(String name) throws Exception {
		File file = folder.newFile(name + ".jpg");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ImageData data = new ImageData();
		data.data = file.getPath();
		data.tittle = name;
		data.size = file.length();
		return data;
	}

	/**
	 * A 300 px leftward fling over 30 ms in three equal steps, which moves the strip on to the
	 * next picture.
	 */
	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void browsesRotatesAndPushes() throws Exception {
		TVAdaptation tv = host.connect();
		List<ImageData> pictures = new ArrayList<>();
		pictures.add(picture("first"));
		pictures.add(picture("second"));
		tv.setPictureListData(pictures);
		// The first picture is pushed by its URI on the adaptation's service port on the local
		// address.
		tv.skyPushMedia("1", 0, "first", pictures.get(0).getURI("127.0.0.1", tv.getServicePort()), "user");
		MediaHost.until(() -> "first".equals(host.tv.mediaName()));

		final DongleMonitor monitor = Robolectric.buildActivity(DongleMonitor.class).setup().get();
		MediaHost.until(() -> monitor.findViewById(R.id.picture_pan).getVisibility() == View.VISIBLE);
		// Auto push must be on before the swipe, so that moving to the next picture also pushes it
		// to the TV.
		monitor.findViewById(R.id.picture_auto_push).performClick();
		HorizontalListView strip = (HorizontalListView) monitor.findViewById(R.id.picture_list);
		swipeLeft(strip);
		// Fetched bytes equal to the file's size show the whole second picture was served, not
		// just its name sent.
		MediaHost.until(() -> "second".equals(host.tv.mediaName()) && host.tv.fetchedBytes() == pictures.get(1).size);

		monitor.findViewById(R.id.picture_rotate).performClick();
		// A fetched address containing rotate.jpg shows the rotated file was served in place of
		// the original.
		MediaHost.until(() -> host.tv.fetchedUrl().contains("rotate.jpg"));
		assertEquals("second", host.tv.mediaName());
		assertTrue(host.tv.fetchedBytes() > 0);
	}
}
