/*
 * Runs one activity under Robolectric outside a normal test run. main fills in system properties,
 * runs the start test through JUnitCore, and turns its result into the process exit code. The test
 * resolves which activity to open and builds it with the app service bound. It then idles the main
 * looper, prints the decor view's tree and any activity that was started, and draws the window
 * into a PNG file. Native graphics mode is what lets that drawing produce real pixels.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs an activity under Robolectric (the manifest's launcher unless -Dactivity names one,
 * as am start -n does), prints its view tree and writes a PNG screenshot under target/.
 * Every address the app names points at this machine (start.properties), where the stand-ins run.
 * Run: mvn -B -q test-compile exec:exec [-Dactivity=com.vallelin.lianzi.X]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

	public static void main(String[] args) {
		// An empty first argument is ignored, so the launcher default still applies.
		if (args.length > 0 && !args[0].isEmpty()) {
			System.setProperty("activity", args[0]);
		}
		// Every address setting points at this machine (start.properties), unless the JVM was given it.
		Properties settings = new Properties();
		try (InputStream in = StartDriver.class.getResourceAsStream("/start.properties")) {
			settings.load(in);
		} catch (IOException e) {
			// Rethrown unchecked because main declares no exceptions.
			throw new RuntimeException(e);
		}
		settings.forEach((key, value) -> {
			if (System.getProperty((String) key) == null) {
				System.setProperty((String) key, (String) value);
			}
		});
		// Runs only this class, that is the start test, in the same JVM, so the properties set
		// above are visible to it.
		Result result = new JUnitCore().run(Request.aClass(StartDriver.class));
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		// Each failure's trace goes to stderr first; the exit status is 0 only when every test
		// passed, else 1.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "");
		Intent intent;
		// With no activity named, the package's MAIN/LAUNCHER query decides and the first match is
		// taken; an empty result makes get(0) throw.
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
			name = found.get(0).activityInfo.name;
			intent = main;
		} else {
			// A named activity gets a bare intent with no action, as an explicit start would give
			// it.
			intent = new Intent();
		}
		// As a phone would: the app's service binds, and MainActivity can hold its child screens.
		AppHost.bindMainService();
		AppHost.allowEmbeddedActivities();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
		intent.setClassName(RuntimeEnvironment.getApplication(), name);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Lets work posted during setup run before the tree is read.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
		print(root, "");
		// peek leaves the intent queued; it shows any activity started during setup or the idle
		// above.
		Intent next = shadowOf(activity).peekNextStartedActivity();
		if (next != null) {
			System.out.println("== started: " + next.getComponent());
		}

		// Before layout the decor may measure 0 × 0, which createBitmap rejects, so 480 × 800 is
		// used instead.
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// For a named activity X the file is target/start-X.png; mkdirs creates target when it is
		// absent.
		File png = new File("target", "start-" + type.getSimpleName() + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Prints one line per view, depth first, with children indented two more spaces than their
	 * parent.
	 */
	private static void print(View view, String indent) {
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getVisibility() != View.VISIBLE) {
			line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
