package com.vallelin.lianzi.history;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallelin.lianzi.EPG.PushHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.VideoPlayerActivity;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.provider.DataBaseHelper;
import com.vallelin.lianzi.provider.HistoryUtil;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.DeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** History by date; play, push, delete, clear; once closed, the page no longer hears the service's device events. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HistoryActivityTest {

	/**
	 * Provides host.web for the logo and push addresses, connectTv() for the TV, and host.service
	 * for the device events.
	 */
	@Rule
	public final PushHost host = new PushHost();

	/** As the player keeps what it played. */
	private void played(String vid, int episode, String title) {
		HistoryData history = new HistoryData();
		history.setTitle(title);
		history.setUrl("http://127.0.0.1/page/" + vid);
		history.setVid(vid);
		history.setCurrentTime(5000);
		history.setSource("catalogue");
		history.setLogoUrl("http://" + host.web.host() + "/files/" + vid + ".png");
		history.setEpisode(episode);
		HistoryUtil.saveHistory(RuntimeEnvironment.getApplication(), history);
	}

	@Test
	public void historyByDatePlayPushDeleteClear() throws Exception {
		played("1001", 0, "Stand-in video");
		played("2002", 2, "Cartoon");
		// Saving 2002 a second time does not add a row: the list below shows three titles in all.
		played("2002", 2, "Cartoon");
		// Inserted directly so that it carries an older date, in the date format the provider
		// stores, and so lands under its own day header.
		ContentValues older = new ContentValues();
		older.put("vid", "3003");
		older.put("title", "Song");
		older.put("episode", 0);
		older.put("image", "x");
		older.put("date", "2024-05-01 10-00-00");
		RuntimeEnvironment.getApplication().getContentResolver().insert(DataBaseHelper.History.CONTENT_URI, older);
		final DeviceStandIn tv = host.connectTv();

		// The h800dp qualifier gives a tall enough screen that the ListView lays out all five
		// children counted next.
		final HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		// The five children are two day headers and three titles; each child shows only one of
		// those parts, which texts() and row() rely on.
		PushHost.waitFor("two days", () -> activity.listView.getChildCount() == 5);
		// Today's saves come first, then the older 2024-05-01 group.
		assertEquals("[今天, 2024-05-01]", texts(activity, R.id.history_item_date).toString());
		assertEquals(3, texts(activity, R.id.textView1).size());

		PushHost.tap(row(activity, "Cartoon"));
		// Draining the looper lets the tap's click reach the activity before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("2002", play.getStringExtra("vid"));
		assertEquals(2, play.getIntExtra("episode", -1));

		row(activity, "Stand-in video").findViewById(R.id.push).performClick();
		PushHost.waitFor("pushed", () -> ("http://" + host.web.host() + "/video/1001/0.html").equals(tv.mediaUrl()));
		// The player is started with playmode 0 once three seconds of looper time have passed
		// after the push.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("playmode", -1));

		// Deleting Song, the only row of its day, removes that day's header as well, leaving three
		// children.
		row(activity, "Song").findViewById(R.id.right).performClick();
		PushHost.waitFor("one day", () -> activity.listView.getChildCount() == 3);
		assertEquals(2, HistoryUtil.getHistoryData(activity).size());

		activity.getTBRightItem().performClick();
		// bt_del in the confirm dialog empties the history; afterwards the list has no children
		// and the loading view shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_del).performClick();
		PushHost.waitFor("cleared", () -> activity.listView.getChildCount() == 0 && activity.loading.getVisibility() == View.VISIBLE);
		assertEquals(0, HistoryUtil.getHistoryData(activity).size());
	}

	@Test
	public void destroyedPageLeavesTheServicesDeviceEvents() throws Exception {
		ActivityController<HistoryActivity> page = Robolectric.buildActivity(HistoryActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		HistoryActivity activity = page.get();
		// The service's binder gives the TVAdaptation that passes device events on to the pages
		// registered for them.
		TVAdaptation adaptation = ((MainServiceBinder) host.service.onBind(null)).getTVOperation();
		int disconnected = HandlerCommand.DEVICE_DISCONNECTED.ordinal();
		adaptation.handleInfo(HandlerCommand.DEVICE_DISCONNECTED, null);
		assertTrue(activity.mDEHandler.hasMessages(disconnected));
		// Empties the queue so the check after destroy can only see a message sent later.
		shadowOf(Looper.getMainLooper()).idle();

		// Once the page is gone the service no longer sends it the device's events.
		page.destroy();
		adaptation.handleInfo(HandlerCommand.DEVICE_DISCONNECTED, null);
		// No message arrives once the page is destroyed.
		assertFalse(activity.mDEHandler.hasMessages(disconnected));
	}

	/**
	 * Collects the text of the given view in each laid-out child, skipping children where that
	 * view is hidden.
	 */
	private static List<String> texts(HistoryActivity activity, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			View view = activity.listView.getChildAt(i).findViewById(id);
			if (view.isShown()) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Returns the content part of the first shown row whose title matches; contentEquals compares
	 * the TextView's CharSequence directly; it fails the test if no row matches.
	 */
	private static View row(HistoryActivity activity, String title) {
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			View row = activity.listView.getChildAt(i).findViewById(R.id.history_item_content);
			if (row.isShown() && title.contentEquals(((TextView) row.findViewById(R.id.textView1)).getText())) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}
}
