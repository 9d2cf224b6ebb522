/*
 * Tests the child-profile screen end to end. A content provider registered under the media-store
 * authority plays the phone's picture store, a WebStandIn holds the account, and setUp signs in
 * through LoginActivity with saved credentials. The editing test fills every field, takes an
 * avatar from the camera, crops it and saves. It then checks the upload, the account page and a
 * reopened screen. Other tests take the avatar from the album and show an avatar file kept
 * earlier. pickDate and crop drive the date dialog and the circle cut.
 */
package com.vallelin.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.vallelin.lianzi.AccountSafeActivity;
import com.vallelin.lianzi.MainActivity;
import com.vallelin.utils.FileUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.WebStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The child's profile: nickname, birth date within the picker's limits, gender, parent, and an
 * avatar from the camera (or the album) cut in the circle; kept and uploaded with its picture,
 * and shown again when the screen opens anew; the account page names the parent chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoSettingActivityTest {

	private WebStandIn web;
	/**
	 * The provider instance registered in setUp; tests read its file list to find where the camera
	 * is to write.
	 */
	private Media media;

	/** The phone's media store: the pictures it knows (scanned or in the album), by number. */
	public static class Media extends ContentProvider {
		/**
		 * A file's index in this list is the number at the end of its content URI, so add, call
		 * and query agree on it.
		 */
		final List<File> files = new ArrayList<File>();

		Uri add(File file) {
			files.add(file);
			return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
		}

		/** A file the camera is to write is scanned in first (what Intent does for a file: output). */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row, the file's path and orientation 0, chosen by the URI's last
			// segment; projection and selection are ignored, and a segment that is not a number in
			// range throws.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION });
			cursor.addRow(new Object[] { files.get(Integer.parseInt(uri.getLastPathSegment())).getPath(), 0 });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes have no effect: insert returns null, and delete and update report zero rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		// Registered under MediaStore.AUTHORITY, so the app's media-store queries and calls reach
		// this class.
		media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		web = WebStandIn.start();
		web.pointSettingsHere();
		// The only account the server accepts in these tests, matching the credentials saved
		// below.
		web.accounts.users.put("13400134000", "secret4");
		// Signed in with the number and password the login screen keeps.
		RuntimeEnvironment.getApplication().getSharedPreferences("QQAuth", 0).edit().putString("mobile_no", "13400134000")
				.putString("password", "secret4").commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Waits.started returns the activity the login screen started; reaching MainActivity
		// confirms that the sign-in worked before each test.
		assertEquals(MainActivity.class.getName(), Waits.started(login).getComponent().getClassName());
	}

	@After
	public void tearDown() {
		web.stop();
	}

	@Test
	public void editKeepAndUploadTheProfile() throws Exception {
		BabyInfoSettingActivity screen = Robolectric.buildActivity(BabyInfoSettingActivity.class).setup().get();
		screen.et_name.setText("Mia");
		Calendar today = Calendar.getInstance();
		assertEquals("before the least date: today", today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月"
				+ today.get(Calendar.DAY_OF_MONTH) + "日", pickDate(screen, 1999, 11, 31));
		// 2015, 2, 8 is 8 March 2015, shown as 2015年3月8日.
		assertEquals("2015年3月8日", pickDate(screen, 2015, 2, 8));
		screen.tv_gender.performClick();
		screen.tv_gender_female_item.performClick();
		screen.baby_releationship_select.performClick();
		// Choosing mom here is what is later uploaded as parent "m".
		screen.releationshipDialog.getCustomView().findViewById(R.id.dialog_mom).performClick();

		screen.iv_avatar_select.performClick();
		screen.avatarResourceChooseDialog.getCustomView().findViewById(R.id.dialog_camera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent's EXTRA_OUTPUT URI was made by this provider's call, so its last
		// segment indexes the file the camera is to write.
		File photo = media.files.get(Integer.parseInt(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
		// Writes a real 640 by 480 JPEG at that path before reporting success.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result carries no data, so the screen has to read the picture from the output path
		// it chose.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		crop(screen);

		// The title bar's left item saves the profile and finishes the screen.
		screen.getTBLeftItem().performClick();
		assertTrue(screen.isFinishing());
		// The upload finishes after the screen does, so the test waits for the server to hold a
		// record under the phone number.
		assertTrue(Waits.until(() -> web.accounts.babies.containsKey("13400134000")));
		JSONObject uploaded = web.accounts.babies.get("13400134000");
		assertEquals("Mia", uploaded.getString("b_nkname"));
		// The upload sends the date in hyphen form without padding, unlike the Chinese form the
		// field showed.
		assertEquals("2015-3-8", uploaded.getString("b_birthdate"));
		assertEquals("f", uploaded.getString("b_sex"));
		assertEquals("m", uploaded.getString("b_parent"));
		// b_poster names the uploaded picture, which the server keeps under the babyposter/
		// prefix.
		assertNotNull(web.accounts.uploads.get("babyposter/" + uploaded.getString("b_poster")));
		AccountSafeActivity account = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
		// The account page shows the nickname joined to the chosen parent, here Mia's mom.
		assertTrue(Waits.until(() -> "Mia的妈妈".equals(((TextView) account.findViewById(R.id.account_name_text)).getText().toString())));

		BabyInfoSettingActivity again = Robolectric.buildActivity(BabyInfoSettingActivity.class).setup().get();
		assertEquals("Mia", again.et_name.getText().toString());
		// Reopened, the screen shows the saved date in hyphen form.
		assertEquals("2015-3-8", again.babyborn_select.getText().toString());
		assertEquals(again.getString(R.string.gender_female), again.tv_gender.getText().toString());
		assertEquals(again.getString(R.string.relationship_mom), again.baby_releationship_select.getText().toString());
		// avatarPath names a file that exists after saving.
		assertTrue(new File(again.avatarPath).isFile());
	}

	@Test
	public void avatarFromTheAlbum() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		Uri inAlbum = media.add(picture);
		BabyInfoSettingActivity screen = Robolectric.buildActivity(BabyInfoSettingActivity.class).setup().get();
		screen.iv_avatar_select.performClick();
		screen.avatarResourceChooseDialog.getCustomView().findViewById(R.id.dialog_album).performClick();
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(inAlbum));
		// The picked picture is shown at its full 300-pixel width before it is cut.
		assertEquals(300, ((BitmapDrawable) screen.civ_avatar.getDrawable()).getBitmap().getWidth());
		crop(screen);
	}

	@Test
	public void keptAvatarIsShownAgain() throws Exception {
		// The avatar kept by an earlier visit; what the screen shows is what saving writes back.
		File kept = new File(FileUtils.getQQLZExtraDir() + "13400134000.jpg");
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", kept);
		BabyInfoSettingActivity screen = Robolectric.buildActivity(BabyInfoSettingActivity.class).setup().get();
		// The screen finds the kept file by the phone number's name in that folder.
		assertEquals(kept.getPath(), screen.avatarPath);
		// The kept picture is shown at its full 300-pixel width.
		assertEquals(300, ((BitmapDrawable) screen.iv_avatar_select.getDrawable()).getBitmap().getWidth());
	}

	/** Sets the date in the picker's dialog; the date the field then shows. */
	private static String pickDate(BabyInfoSettingActivity screen, int year, int month, int day) {
		screen.babyborn_select.performClick();
		// The click opens a DatePickerDialog, which becomes the latest dialog.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs posted work so the field is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.babyborn_select.getText().toString();
	}

	/** The picture shown under the circle; OK cuts it out as the avatar. */
	private static void crop(BabyInfoSettingActivity screen) {
		assertEquals(View.VISIBLE, screen.layout_clip.getVisibility());
		// Advances the main looper by 100 ms, running work posted in that time, before OK is
		// pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		screen.findViewById(R.id.dialog_ok).performClick();
		assertEquals(View.GONE, screen.layout_clip.getVisibility());
		BitmapDrawable avatar = (BitmapDrawable) screen.iv_avatar_select.getDrawable();
		// Equal sides show that the cut produced a square whatever the source's shape; both 640 by
		// 480 and 300 by 400 come out square.
		assertEquals(avatar.getBitmap().getWidth(), avatar.getBitmap().getHeight());
	}
}
