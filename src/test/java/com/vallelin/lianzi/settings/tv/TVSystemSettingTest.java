/*
 * Runs once per device protocol, DONGLE_DESERVICE and DESERVICE1, under Robolectric's
 * parameterized runner. Each run connects to a TV-type device named Lounge and waits for
 * TVSystemSetting to show its name, volume and picture mode. It then changes the name through
 * EditTextActivity, the picture mode through StringPicker and the brightness through the seek bar,
 * and checks each change on the device. Last, it confirms the clear and restore dialogs.
 * returnResult hands a finished child screen's result back to the caller through Robolectric's
 * shadow.
 */
package com.vallelin.lianzi.settings.tv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.vallelin.lianzi.AppHost;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.data.MaxDevice;
import com.vallelin.lianzi.tvoperation.DeviceLoopback;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collection;

import standin.DeviceStandIn;

import static com.vallelin.lianzi.tvoperation.DeviceLoopback.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TVSystemSetting shows the TV's settings and changes them, clears its data and resets it, over either protocol. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TVSystemSettingTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "MaxDevice type {0}")
	public static Collection<Object[]> types() {
		// Each row is one constructor argument, and the name template puts the type in each run's
		// test name.
		return Arrays.asList(new Object[][] {{MaxDevice.DONGLE_DESERVICE}, {MaxDevice.DESERVICE1}});
	}

	/**
	 * Set per run by the constructor and passed to DeviceLoopback.connected.
	 */
	private final int type;

	public TVSystemSettingTest(int type) {
		this.type = type;
	}

	@Rule
	public final TestRule services = AppHost.services();

	private DeviceStandIn tv;

	@After
	public void tearDown() throws Exception {
		DeviceLoopback.stop(tv);
	}

	@Test
	public void showsAndChangesTheTvSettings() throws Exception {
		tv = DeviceLoopback.standIn("Lounge", "tv");
		DeviceLoopback.connected(type);
		final TVSystemSetting setting = Robolectric.buildActivity(TVSystemSetting.class).setup().get();
		idleUntil(() -> "Lounge".contentEquals(setting.tvNameView.getText()), 5000);
		// 30 and the standard picture mode are what the device reports right after connecting.
		assertEquals("30", setting.volumeText.getText().toString());
		assertEquals(setting.getString(R.string.SKY_CFG_TV_PICTURE_MODE_STANDARD), setting.pictureModeText.getText().toString());

		// The name through EditTextActivity.
		setting.findViewById(R.id.edit_tvname).performClick();
		Intent edit = shadowOf(setting).getNextStartedActivity();
		EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, edit).setup().get();
		editor.editText.setText("Kids room");
		editor.findViewById(R.id.tv_edit_text_right).performClick();
		returnResult(setting, edit, editor);
		idleUntil(() -> "Kids room".equals(tv.name()), 5000);

		// A mode through StringPicker: the TV gets the choice and reports it back.
		setting.findViewById(R.id.picture_mode_item).performClick();
		Intent pick = shadowOf(setting).getNextStartedActivity();
		StringPicker picker = Robolectric.buildActivity(StringPicker.class, pick).setup().get();
		// The choice is found by its label among the picker's items, so the test does not depend
		// on where vivid sits.
		int vivid = Arrays.asList(picker.items).indexOf(setting.getString(R.string.SKY_CFG_TV_PICTURE_MODE_VIVID));
		ListView list = picker.findViewById(R.id.list_view);
		list.performItemClick(null, vivid, vivid);
		returnResult(setting, pick, picker);
		idleUntil(() -> "SKY_CFG_TV_PICTURE_MODE_VIVID".equals(tv.setting("SKY_CFG_TV_PICTURE_MODE")), 5000);

		// A level.
		SeekBar light = setting.findViewById(R.id.light_seek);
		light.setProgress(70);
		// setProgress does not call onStopTrackingTouch, so the listener is called directly, as
		// when a finger lifts at 70.
		shadowOf(light).getOnSeekBarChangeListener().onStopTrackingTouch(light);
		idleUntil(() -> "70".equals(tv.setting("SKY_CFG_TV_BRIGHTNESS")), 5000);

		// Clearing and resetting are sent once confirmed.
		setting.findViewById(R.id.hlayout).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_history_ok).performClick();
		// The clear command's parameter must name history clearing; the confirm must send it
		// within 3000 ms.
		assertEquals("USERSERVICE_CMD_CLEAR_HISTORIES", tv.waitFor("SKY_COMMAND_CLEAR_TV_DATA", 0, 3000).param);
		setting.findViewById(R.id.rlayout).performClick();
		((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_restore_ok).performClick();
		// The restore brings brightness back from 70 to 50.
		idleUntil(() -> "50".equals(tv.setting("SKY_CFG_TV_BRIGHTNESS")), 5000);
	}

	/**
	 * Requires the child screen to have finished, then delivers its result code and intent to
	 * caller as the answer to started.
	 */
	private static void returnResult(Activity caller, Intent started, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
