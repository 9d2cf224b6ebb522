/*
 * Exercises VideoPlayerActivity against the web server and TV from the MediaHost rule. The tests
 * cover resolving a video by vid or by page URL, phone playback and episodes, and pushing to the
 * TV and controlling it. They also cover touch gestures for seek and volume, the history report on
 * leaving, favourites kept both locally and on the server, and the comment, vote and share links
 * of the share page. Steps wait on one another through MediaHost.until, so the order of actions in
 * each test matters. shake and shakeableSensors are package-level helpers that ShakeTest also
 * calls.
 */
package com.vallelin.lianzi;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.login.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player: resolve, play on the phone, episodes, push to the TV and control it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	@Rule
	public MediaHost host = new MediaHost("tv");

	/**
	 * setup takes the activity through create, start and resume, so the player begins loading at
	 * once.
	 */
	private static VideoPlayerActivity open(Intent intent) {
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}

	@Test
	public void playsOnThePhonePushesAndControlsTheTv() throws Exception {
		Intent intent = new Intent().putExtra("vid", "2001").putExtra("url", "http://" + host.web.host() + "/video/2001/2.html");
		final VideoPlayerActivity player = open(intent);
		MediaHost.until(() -> player.mVV.isPlaying());
		assertEquals("Little Bear", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
		// Moving the looper clock 3 s must move playback to at least 3000 ms and show 00:03.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(player.mVV.getCurrentPosition() >= 3000);
		assertEquals("00:03", ((TextView) player.findViewById(R.id.qqlz_mediacontroller_time_current)).getText().toString());

		// the episode of the page, then the next one
		assertEquals(1, player.mVideoDetailInfo.episode);
		player.findViewById(R.id.imagebutton_next_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		MediaHost.until(() -> player.mVideoDetailInfo.episode == 2 && player.mVV.isPlaying());
		// Under 1 s shows the new episode started from its beginning, not from the old position.
		assertTrue(player.mVV.getCurrentPosition() < 1000);

		// pushed to the TV, then paused, moved and louder there
		host.connect();
		player.findViewById(R.id.rl_post_video).performClick();
		MediaHost.until(() -> host.tv.mediaUrl() != null);
		assertEquals("http://" + host.web.host() + "/video/2001/3.html", host.tv.mediaUrl());
		// After the push the phone's own video stops; the activity's isPlaying must then turn
		// true, and the play button must pause the TV.
		assertTrue(VideoPlayerActivity.isControllerMode());
		assertFalse(player.mVV.isPlaying());
		MediaHost.until(() -> player.isPlaying());
		player.findViewById(R.id.imagebutton_play_layout).performClick();
		MediaHost.until(() -> !host.tv.playing());
		SeekBar seek = (SeekBar) player.findViewById(R.id.discrete2);
		SeekBar.OnSeekBarChangeListener seeking = shadowOf(seek).getOnSeekBarChangeListener();
		// Start tracking, setProgress and stop tracking are called in the order a drag calls them;
		// the TV's position must then reach 300.
		seeking.onStartTrackingTouch(seek);
		seek.setProgress(500);
		seeking.onStopTrackingTouch(seek);
		MediaHost.until(() -> host.tv.position() == 300);
		// A drag 90 px upward (y 150 to 60) on the video; the expected TV volume is 30 + 90 × 100
		// / view height in integer math, e.g. 60 for a 300 px view.
		long t = SystemClock.uptimeMillis();
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 60, 0));
		MediaHost.until(() -> host.tv.volume() == 30 + 90 * 100 / player.mVV.getHeight());

		// pushed again
		int sent = host.tv.commands().size();
		// The second push must produce SKY_COMMAND_PLAYER_PLAY; sent, the TV's command count taken
		// just before it, is handed to waitFor.
		player.findViewById(R.id.rl_post_video).performClick();
		MediaHost.until(() -> host.tv.waitFor("SKY_COMMAND_PLAYER_PLAY", sent, 0) != null);
	}

	@Test
	public void aSidewaysFlingSeeksByItsOwnDistance() throws Exception {
		final VideoPlayerActivity player = open(new Intent().putExtra("vid", "2001"));
		MediaHost.until(() -> player.mVV.isPlaying());
		long before = player.mVV.getCurrentPosition();
		// 120 px to the right in 40 ms: 400 ms a pixel, 48 s ahead
		long t = SystemClock.uptimeMillis();
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 150, 0));
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 220, 150, 0));
		// The UP at the same time and place as the last MOVE adds no distance; the one-second
		// window allows for playback running while the gesture is handled.
		player.mVV.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 220, 150, 0));
		long after = player.mVV.getCurrentPosition();
		assertTrue("at " + after + " from " + before, after >= before + 48000 && after < before + 49000);
	}

	@Test
	public void leavingThePlayerTellsTheServerWhereItStopped() throws Exception {
		MediaHost.logIn("13800138000");
		ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("vid", "2002")).setup();
		final VideoPlayerActivity player = screen.get();
		MediaHost.until(() -> player.mVV.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Pausing and stopping the screen is what makes the history record reach the server for
		// the logged-in account.
		screen.pause().stop();
		MediaHost.until(() -> host.web.histories.containsKey("13800138000"));
		Map<String, String> record = host.web.histories.get("13800138000").get(0);
		assertEquals("2002", record.get("vid"));
		long position = Long.parseLong(record.get("watch_pos"));
		// The reported position must be at least the 3 s played and below watch_last.
		assertTrue(position >= 3000 && position < Long.parseLong(record.get("watch_last")));
	}

	@Test
	public void theEpisodeListThreadEndsOnceTheVideoIsFound() throws Exception {
		final VideoPlayerActivity player = open(new Intent().putExtra("vid", "2001"));
		MediaHost.until(() -> player.mVV.isPlaying());
		// getAllStackTraces lists live threads, so this waits until no GetCategoryListThread is
		// running.
		MediaHost.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof VideoPlayerActivity.GetCategoryListThread));
	}

	/**
	 * Counts VideoCollect rows for the vid under the current user's name; try-with-resources
	 * closes the cursor.
	 */
	private static int collected(String vid) {
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(DataBaseHelper.VideoCollect.CONTENT_URI,
				null, "vid=? AND uid=?", new String[] {vid, UserInfo.getCurUser().getName()}, null)) {
			return rows.getCount();
		}
	}

	@Test
	public void collectsAndUncollectsOnThePhoneAndTheServer() throws Exception {
		MediaHost.logIn("13800138000");
		final VideoPlayerActivity player = open(new Intent().putExtra("vid", "2002"));
		final View favourite = player.findViewById(R.id.favoriteContainer);
		// The favourite button is clicked only once it is enabled.
		MediaHost.until(() -> favourite.isEnabled());
		favourite.performClick();
		MediaHost.until(() -> host.web.media.favourites.containsKey("13800138000") && !host.web.media.favourites.get("13800138000").isEmpty());
		assertEquals("2002", host.web.media.favourites.get("13800138000").get(0).getString("vid"));
		assertEquals(1, collected("2002"));
		// The first click must add the server entry, the local row and the activity's
		// bVideoFavorite flag; the second click must clear the server list and the local row.
		MediaHost.until(() -> player.mVideoDetailInfo.bVideoFavorite);

		favourite.performClick();
		MediaHost.until(() -> host.web.media.favourites.get("13800138000").isEmpty());
		assertEquals(0, collected("2002"));
	}

	/** The links of the share page the player shows below the video. */
	private static List<String> links(String page) throws Exception {
		// Fetches the page with a plain HTTP GET, decodes it as UTF-8 and returns every href value
		// in page order; the tests use index 0 to share, 1 to comment and 3 to vote.
		HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
		Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(get.getInputStream().readAllBytes(), "UTF-8"));
		List<String> links = new ArrayList<>();
		while (href.find()) {
			links.add(href.group(1));
		}
		return links;
	}

	@Test
	public void commentsVotesAndSharesFromTheSharePage() throws Exception {
		MediaHost.logIn("13800138000");
		// An empty PackageInfo registers just the package name, so the share step finds that
		// package installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
		final VideoPlayerActivity player = open(new Intent().putExtra("vid", "2001"));
		// Waits until the discussion web view has loaded a URL and the player has its url.
		MediaHost.until(() -> shadowOf(player.mDiscussWV).getLastLoadedUrl() != null && player.url != null);
		String page = shadowOf(player.mDiscussWV).getLastLoadedUrl();
		WebViewClient client = shadowOf(player.mDiscussWV).getWebViewClient();

		// a comment on the video
		assertTrue(client.shouldOverrideUrlLoading(player.mDiscussWV, links(page).get(1)));
		assertTrue(player.debunkPopWindow.isShowing());
		player.setting_debunk_text.setText("Lovely bear");
		player.setting_send.performClick();
		MediaHost.until(() -> !player.debunkPopWindow.isShowing());
		assertEquals("Lovely bear", host.web.media.comments.get(0).getString("content"));
		assertEquals("13800138000", host.web.media.comments.get(0).getString("uid"));

		// a vote for it, once
		String vote = links(page).get(3);
		client.shouldOverrideUrlLoading(player.mDiscussWV, vote);
		// The first vote must show up on the server under key "1"; the same link again must only
		// give the already_vote toast.
		MediaHost.until(() -> host.web.media.votes.containsKey("1"));
		client.shouldOverrideUrlLoading(player.mDiscussWV, vote);
		MediaHost.until(() -> player.getString(R.string.already_vote).equals(ShadowToast.getTextOfLatestToast()));

		// shared to a chat
		client.shouldOverrideUrlLoading(player.mDiscussWV, links(page).get(0));
		player.shareWindow.getContentView().findViewById(R.id.share_to_weichat_btn).performClick();
		// WXAPIFactory.SENT collects what the share code sends; the first item must be a
		// session-scene request with the video title and the share page as its web page URL.
		MediaHost.until(() -> !WXAPIFactory.SENT.isEmpty());
		SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, shared.scene);
		assertEquals("Little Bear", shared.message.title);
		assertEquals(page, ((WXWebpageObject) shared.message.mediaObject).webpageUrl);
	}

	/**
	 * Only packageName is set.
	 */
	private static PackageInfo packageInfo(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		return info;
	}

	/** Two strong jolts a moment apart, as the phone's linear-acceleration sensor reports them. */
	static void shake(SensorManager sensors) throws Exception {
		// Each of the two events is 25 on the x axis; after each, the looper clock moves 200 ms
		// and the thread sleeps 200 ms of real time, so both clocks advance between jolts.
		for (int i = 0; i < 2; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
					sensors.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), new float[] {25f, 0f, 0f}).build());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(200);
		}
	}

	/**
	 * getDefaultSensor returns null for a type with no sensor added, so this runs before the
	 * screen under test is built in both callers.
	 */
	static SensorManager shakeableSensors() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION));
		return sensors;
	}

	@Test
	public void aShakeListsRecommendedVideosAndOneOfThemPlays() throws Exception {
		SensorManager sensors = shakeableSensors();
		VideoPlayerActivity player = open(new Intent().putExtra("vid", "2003").putExtra("isShakeModel", true));
		shake(sensors);
		final Intent[] started = new Intent[1];
		// The array holds the intent assigned inside the lambda.
		MediaHost.until(() -> (started[0] = shadowOf(player).getNextStartedActivity()) != null);
		Intent toList = started[0];
		assertEquals(VideoListActivity.class.getName(), toList.getComponent().getClassName());
		// The list intent must carry one vid per catalogue video.
		assertEquals(host.web.media.catalogue.size(), toList.getStringArrayListExtra("videolist").size());

		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, toList).setup().get();
		ListView videos = (ListView) list.findViewById(R.id.listview);
		// kite is the position of vid 2002 in that list; the row there must read its title, and
		// clicking it must start a player that plays that video.
		int kite = toList.getStringArrayListExtra("videolist").indexOf("2002");
		assertEquals("The Red Kite", videos.getItemAtPosition(kite));
		videos.performItemClick(videos.getChildAt(kite), kite, kite);
		final VideoPlayerActivity next = open(shadowOf(list).getNextStartedActivity());
		MediaHost.until(() -> next.mVV.isPlaying());
		assertEquals("The Red Kite", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void anUnknownVideoShowsTheFailureAndAPushWithoutTvOpensTheDongleWizardThenOneWithTvReachesIt() throws Exception {
		final VideoPlayerActivity player = open(new Intent().putExtra("url", "http://" + host.web.host() + "/video/9999/1.html"));
		// The page of a vid the server lacks must give the url_parse_failure toast and no
		// playback.
		MediaHost.until(() -> player.getString(R.string.url_parse_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(player.mVV.isPlaying());

		player.findViewById(R.id.rl_post_video).performClick();
		// With no TV connected, the push must open CopyDongleConfigActivity.
		Intent wizard = shadowOf(player).getNextStartedActivity();
		assertEquals(CopyDongleConfigActivity.class.getName(), wizard.getComponent().getClassName());

		// the wizard cancelled, a TV connected, then pushed
		shadowOf(player).receiveResult(wizard, Activity.RESULT_OK,
				new Intent().putExtra(CopyDongleConfigActivity.CONFIG_STATE, CopyDongleConfigActivity.CONFIG_STATE_CANCEL));
		// The wizard's cancel result is delivered before connecting; the next push must reach the
		// TV with the page URL itself.
		host.connect();
		player.findViewById(R.id.rl_post_video).performClick();
		MediaHost.until(() -> host.tv.mediaUrl() != null);
		assertEquals("http://" + host.web.host() + "/video/9999/1.html", host.tv.mediaUrl());
	}
}
