/*
 * Shows the TV's system settings and writes the user's changes back to the TV through the app's
 * main service. Binding the service yields a TVAdaptation; the activity then registers a DEHandler
 * for TV_SETTINGS_INFO and queries UI_SYSTEM_SETTING. The reply is a SkyData record parsed by
 * settingDataGot, which fills seek bars, switches, labels and the label-to-index maps, and hides
 * rows the TV did not report. Slider and switch changes go straight to setTvConfig. Enumerated
 * choices and the TV name go through StringPicker or EditTextActivity, and onActivityResult maps
 * the chosen label back to an index before sending it.
 */
package com.vallelin.lianzi.settings.tv;

import static com.vallelin.lianzi.data.UIDEServiceDefs.CommandEnum.UI_COMMAND_RESET;
import static com.vallelin.lianzi.data.UIDEServiceDefs.InfoEnum.UI_SYSTEM_SETTING;
import static com.obbetia.deservice.SkyDEServiceDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_FAVORITES;
import static com.obbetia.deservice.SkyDEServiceDefs.SkyUserServiceCmdEnum.USERSERVICE_CMD_CLEAR_HISTORIES;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.TVAdaptation;
import com.vallelin.lianzi.data.DEHandler;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.lianzi.service.MainService;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.view.MySwitchButton;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.framework.skycommondefine.SkyConfigDefs.SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE;

import java.util.HashMap;
import java.util.Map;

public class TVSystemSetting extends NewMobileActivity {

	/**
	 * Created in onCreate around myDEDataHandle, registered with the service in onServiceConnected
	 * and unregistered in onDestroy.
	 */
	DEHandler mDEHandler;
	/**
	 * Stays null until onServiceConnected runs; every query, config write and clear command goes
	 * through it, so those paths need the service to be connected first.
	 */
	TVAdaptation mTVAdaptation;

	/**
	 * Each show*Dialog call replaces its field with a new Dialog, and the shared clickListener
	 * dismisses whichever instance the field holds when an OK button is pressed.
	 */
	Dialog hDialog, fDialog, rDialog;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	private final int TV_NAME = 0;
	private final int COLOR_TEMPERATURE = 1;
	private final int PICTURE_DNR = 2;
	private final int PICTURE_MODE = 3;
	private final int SOUND_MODE = 4;
	private final int SOUND_SPDIF = 5;
	private final int SOURCE_SELECT = 6;
	private final int BOOT_SOURCE = 7;

	/**
	 * Each map goes from a localized label to that option's enum index, as settingDataGot builds
	 * it. Two options with the same label keep only the later index. The keys become the picker's
	 * item list, and onActivityResult turns a chosen label back into the index it sends.
	 */
	Map colorTemperatureMap = new HashMap();
	Map pictureDnrMap = new HashMap();
	Map pictureModeMap = new HashMap();
	Map soundModeMap = new HashMap();
	Map soundSpdifMap = new HashMap();
	Map sourceSelectMap = new HashMap();
	Map bootSourceMap = new HashMap();

	/**
	 * Shown by getSettingData while a query is pending and hidden by getSettingDataDone when the
	 * reply arrives.
	 */
	private View loadingView;
	private AnimationDrawable loadingAnim;

	private SeekBar volumeBar;
	private SeekBar lightBar;
	private SeekBar contrastBar;
	private SeekBar colorBar;
	private SeekBar sharpnessBar;

	private MySwitchButton muteView;
	private MySwitchButton surroundView;
	private MySwitchButton subwooferView;
	private MySwitchButton wallSoundView;
	private MySwitchButton voiceReaderView;

	TextView tvNameView;
	TextView volumeText;
	TextView lightText;
	TextView contrastText;
	TextView colorText;
	TextView sharpnessText;
	TextView colorTemperatureText;
	TextView pictureDnrText;
	TextView pictureModeText;
	TextView soundModeText;
	TextView soundSpdifText;
	TextView sourceSelectText;
	TextView bootSourceText;

	private View muteItem;
	private View surroundItem;
	private View subwooferItem;
	private View wallSoundItem;
	private View voiceReaderItem;

	/**
	 * Last known on/off state of each switch. settingDataGot sets the field before calling
	 * setChecked, and checkedChanged compares against it, so a switch event that matches this
	 * value sends nothing to the TV.
	 */
	boolean muteValue;
	boolean surroundValue;
	boolean subwooferValue;
	boolean wallSoundValue;
	boolean voiceReaderValue;

	/**
	 * Binds views and listeners, then binds MainService; the settings themselves are loaded only
	 * once the service connects.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.tv_settings);

		// The toolbar's back and refresh items share clickListener, which tells them apart by the
		// ids left_item and right_item.
		ImageView leftItem = (ImageView) getTBLeftItem();
		leftItem.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.ic_btn_back));
		leftItem.setOnClickListener(clickListener);

		ImageView rightItem = (ImageView) getTBRightItem();
		rightItem.setImageDrawable(BitmapGray.getPhotoDrawable(this,
				R.drawable.ic_refresh));
		rightItem.setOnClickListener(clickListener);

		TextView middleItem = (TextView) getTBMiddleText();
		middleItem.setText(R.string.hookup_or_tv);

		loadingView = findViewById(R.id.loading_view);
		// The cast requires the anim image's drawable to be an AnimationDrawable, or onCreate
		// throws ClassCastException.
		loadingAnim = (AnimationDrawable) ((ImageView) loadingView
				.findViewById(R.id.anim)).getDrawable();

		tvNameView = (TextView) findViewById(R.id.tvname);

		volumeBar = (SeekBar) findViewById(R.id.volume_seek);
		volumeText = (TextView) findViewById(R.id.volume_value);
		volumeBar.setOnSeekBarChangeListener(progressChanged);

		muteView = (MySwitchButton) findViewById(R.id.mute);
		muteItem = findViewById(R.id.mute_item);
		muteView.setOnCheckedChangeListener(checkedChanged);

		lightBar = (SeekBar) findViewById(R.id.light_seek);
		lightBar.setOnSeekBarChangeListener(progressChanged);
		lightText = (TextView) findViewById(R.id.light_value);

		contrastBar = (SeekBar) findViewById(R.id.contrast_seek);
		contrastBar.setOnSeekBarChangeListener(progressChanged);
		contrastText = (TextView) findViewById(R.id.contrast_value);

		colorBar = (SeekBar) findViewById(R.id.color_seek);
		colorBar.setOnSeekBarChangeListener(progressChanged);
		colorText = (TextView) findViewById(R.id.color_value);

		sharpnessBar = (SeekBar) findViewById(R.id.sharpness_seek);
		sharpnessBar.setOnSeekBarChangeListener(progressChanged);
		sharpnessText = (TextView) findViewById(R.id.sharpness_value);

		colorTemperatureText = (TextView) findViewById(R.id.color_temperature);
		pictureDnrText = (TextView) findViewById(R.id.picture_dnr);
		pictureModeText = (TextView) findViewById(R.id.picture_mode);

		soundModeText = (TextView) findViewById(R.id.sound_mode);
		soundSpdifText = (TextView) findViewById(R.id.sound_spdif);
		sourceSelectText = (TextView) findViewById(R.id.source_select);
		bootSourceText = (TextView) findViewById(R.id.boot_source);

		surroundView = (MySwitchButton) findViewById(R.id.surround);
		surroundView.setOnCheckedChangeListener(checkedChanged);

		subwooferView = (MySwitchButton) findViewById(R.id.subwoofer);
		subwooferView.setOnCheckedChangeListener(checkedChanged);

		wallSoundView = (MySwitchButton) findViewById(R.id.wall_sound);
		wallSoundView.setOnCheckedChangeListener(checkedChanged);

		voiceReaderView = (MySwitchButton) findViewById(R.id.voice_reader);
		voiceReaderView.setOnCheckedChangeListener(checkedChanged);

		findViewById(R.id.edit_tvname).setOnClickListener(clickListener);

		findViewById(R.id.color_temperature_item)
				.setOnClickListener(clickListener);
		findViewById(R.id.picture_dnr_item).setOnClickListener(clickListener);
		findViewById(R.id.picture_mode_item).setOnClickListener(clickListener);

		findViewById(R.id.sound_mode_item).setOnClickListener(clickListener);
		findViewById(R.id.sound_spdif_item).setOnClickListener(clickListener);
		findViewById(R.id.source_select_item).setOnClickListener(clickListener);
		findViewById(R.id.boot_source_item).setOnClickListener(clickListener);

		findViewById(R.id.hlayout).setOnClickListener(clickListener);
		findViewById(R.id.flayout).setOnClickListener(clickListener);
		findViewById(R.id.rlayout).setOnClickListener(clickListener);

		// The handler must exist before binding, because onServiceConnected registers it straight
		// away.
		mDEHandler = new DEHandler(myDEDataHandle);
		bindService(new Intent(this, MainService.class), conn,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Gets service replies that passed the TV_SETTINGS_INFO filter and dispatches them by command.
	 */
	private DEHandler.DEDataHandle myDEDataHandle = new DEHandler.DEDataHandle() {

		@Override
		public void dataHandle(HandlerCommand handlerCommand, Bundle bundle) {
			switch (handlerCommand) {
			case TV_SETTINGS_INFO:
				// An empty or missing status skips parsing and leaves the current UI as it is, but
				// the loading indicator is still hidden below.
				String settingStatus = bundle.getString("settingStatus");
				if (!TextUtils.isEmpty(settingStatus)) {
					settingDataGot(settingStatus);
				}

				getSettingDataDone();

				break;
			default:
				break;
			}
		}
	};

	/**
	 * One listener for toolbar items, row taps, dialog OK buttons and the TV name editor,
	 * dispatched by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.left_item:
				onBackPressed();
				break;
			case R.id.right_item:
				getSettingData();
				break;
			case R.id.edit_tvname:
				// The current name is passed in, and the edited text comes back under request code
				// TV_NAME.
				intent = new Intent(TVSystemSetting.this, EditTextActivity.class);
				intent.putExtra("tittle", getString(R.string.tv_name));
				intent.putExtra("text", tvNameView.getText());
				startActivityForResult(intent, TV_NAME);
				overridePendingTransition(R.anim.second_enter, R.anim.back_quit);
				break;
			case R.id.color_temperature_item:
				startPickerActivity(getString(R.string.color_temperature),
						colorTemperatureText.getText(),
						getItems(colorTemperatureMap), COLOR_TEMPERATURE);
				break;

			case R.id.picture_dnr_item:
				startPickerActivity(getString(R.string.picture_dnr),
						pictureDnrText.getText(), getItems(pictureDnrMap),
						PICTURE_DNR);
				break;
			case R.id.picture_mode_item:
				startPickerActivity(getString(R.string.picture_mode),
						pictureModeText.getText(), getItems(pictureModeMap),
						PICTURE_MODE);
				break;
			case R.id.sound_mode_item:
				startPickerActivity(getString(R.string.sound_mode),
						soundModeText.getText(), getItems(soundModeMap),
						SOUND_MODE);
				break;
			case R.id.sound_spdif_item:
				startPickerActivity(getString(R.string.sound_spdif),
						soundSpdifText.getText(), getItems(soundSpdifMap),
						SOUND_SPDIF);
				break;
			case R.id.source_select_item:
				startPickerActivity(getString(R.string.source_select),
						sourceSelectText.getText(), getItems(sourceSelectMap),
						SOURCE_SELECT);
				break;
			case R.id.boot_source_item:
				startPickerActivity(getString(R.string.boot_source),
						bootSourceText.getText(), getItems(bootSourceMap),
						BOOT_SOURCE);
				break;
			case R.id.hlayout:
				showHistoryDialog();
				break;
			case R.id.flayout:
				showFavoriteDialog();
				break;
			case R.id.rlayout:
				showRestoreDialog();
				break;
			// The three OK buttons belong to the dialog layouts; show*Dialog wires them to this
			// listener, so each case dismisses the dialog before sending its command.
			case R.id.btn_favorite_ok:
				fDialog.dismiss();
				mTVAdaptation.clearTVData(USERSERVICE_CMD_CLEAR_FAVORITES);
				break;
			case R.id.btn_history_ok:
				hDialog.dismiss();
				mTVAdaptation.clearTVData(USERSERVICE_CMD_CLEAR_HISTORIES);
				break;
			case R.id.btn_restore_ok:
				rDialog.dismiss();
				mTVAdaptation.sendOperation(UI_COMMAND_RESET);
				break;
			}
		}
	};

	/**
	 * Writes a switch change as an ON/OFF mode string under the matching config key, but only when
	 * it differs from the stored value.
	 */
	private MySwitchButton.OnCheckedChangeListener checkedChanged = new MySwitchButton.OnCheckedChangeListener() {

		@Override
		public void checkedChange(View switchView, boolean checked) {
			switch (switchView.getId()) {
			case R.id.mute:
				// The comparison stops an echo: when the load sets a switch to match the TV,
				// nothing is written back.
				if (muteValue != checked) {
					muteValue = checked;
					setTVConfig("SKY_CFG_TV_AUDIO_MUTE",
							getSwitchBaseValue(checked));
				}
				break;
			case R.id.surround:
				if (surroundValue != checked) {
					surroundValue = checked;
					setTVConfig("SKY_CFG_TV_SURROUND",
							getSwitchBaseValue(checked));
				}
				break;
			case R.id.subwoofer:
				if (subwooferValue != checked) {
					subwooferValue = checked;
					setTVConfig("SKY_CFG_TV_SUBWOOFER",
							getSwitchBaseValue(checked));
				}
				break;
			case R.id.wall_sound:
				if (wallSoundValue != checked) {
					wallSoundValue = checked;
					setTVConfig("SKY_CFG_TV_WALL_SOUND_EFFECTS",
							getSwitchBaseValue(checked));
				}
				break;
			case R.id.voice_reader:
				if (voiceReaderValue != checked) {
					voiceReaderValue = checked;
					setTVConfig("SKY_CFG_TV_VOICE_READER",
							getSwitchBaseValue(checked));
				}
				break;
			}
		}
	};

	/**
	 * Joins the map's keys with ";" after each one. For example, keys "A" and "B" give "A;B;" or
	 * "B;A;", because the order follows HashMap iteration and not the enum index. An empty map
	 * gives "".
	 */
	final String getItems(Map map) {
		StringBuffer sb = new StringBuffer();
		for (Object key : map.keySet()) {
			sb.append(key).append(";");
		}

		return sb.toString();
	}

	/**
	 * The text labels follow every progress change, but the TV is written only when a drag ends.
	 */
	private SeekBar.OnSeekBarChangeListener progressChanged = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Fires only when a touch drag ends, so a drag sends one value. A programmatic
			// setProgress during loading never reaches this method.
			int value = seekBar.getProgress();
			switch (seekBar.getId()) {
			case R.id.volume_seek:
				setTVConfig("SKY_CFG_TV_VOLUME", value);
				break;
			case R.id.light_seek:
				setTVConfig("SKY_CFG_TV_BRIGHTNESS", value);
				break;
			case R.id.contrast_seek:
				setTVConfig("SKY_CFG_TV_CONTRAST", value);
				break;
			case R.id.color_seek:
				setTVConfig("SKY_CFG_TV_COLOR", value);
				break;
			case R.id.sharpness_seek:
				setTVConfig("SKY_CFG_TV_SHARPNESS", value);
				break;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// Also runs for setProgress calls from settingDataGot, which keeps each number label in
		// step with its bar.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			switch (seekBar.getId()) {
			case R.id.volume_seek:
				volumeText.setText(String.valueOf(progress));
				break;
			case R.id.light_seek:
				lightText.setText(String.valueOf(progress));
				break;
			case R.id.contrast_seek:
				contrastText.setText(String.valueOf(progress));
				break;
			case R.id.color_seek:
				colorText.setText(String.valueOf(progress));
				break;
			case R.id.sharpness_seek:
				sharpnessText.setText(String.valueOf(progress));
				break;
			}
		}
	};

	/**
	 * Needs mTVAdaptation to be set. The reply comes back asynchronously through myDEDataHandle,
	 * which calls getSettingDataDone.
	 */
	final void getSettingData() {
		mTVAdaptation.queryInfo(UI_SYSTEM_SETTING);

		loadingView.setVisibility(View.VISIBLE);
		loadingAnim.start();
	}

	/**
	 * Undoes getSettingData's indicator. It runs on every TV_SETTINGS_INFO reply, including ones
	 * whose status is empty.
	 */
	final void getSettingDataDone() {
		loadingAnim.stop();
		loadingView.setVisibility(View.GONE);
	}

	// Looks up the string resource named after a config value; "" if none
	private String getStringFromConfig(String key) {
		// getIdentifier returns 0 when no resource has that name, hence the id > 0 test. For
		// example, key "abc" resolves to R.string.abc in this package if it exists.
		int id = getResources().getIdentifier(getPackageName() + ":string/"
				+ key, null, null);
		return id > 0 ? getString(id) : "";
	}

	/**
	 * Turns a checked state into the name string of the ON or OFF mode constant, which is the form
	 * the TV config takes for switch keys.
	 */
	final String getSwitchBaseValue(boolean value) {
		String v;
		if (value) {
			v = SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_ON_MODE.toString();
		} else {
			v = SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.SKY_CFG_TV_OFF_MODE.toString();
		}
		return v;
	}

	/**
	 * Maps a mode name to 0 (off) or 1 (on). valueOf throws for a null or unknown name, and that
	 * exception is caught, so any other input gives -1.
	 */
	private int getSwitchValue(String value) {
		int v = -1;
		try {
			switch (SKY_CFG_TV_ON_OFF_MODE_ENUM_TYPE.valueOf(value)) {
			case SKY_CFG_TV_OFF_MODE:
				v = 0;
				break;
			case SKY_CFG_TV_ON_MODE:
				v = 1;
				break;
			}
		} catch (Exception e) {
			// unknown value: stays -1
		}
		return v;
	}

	/**
	 * Pins the dialog to the bottom of the screen, dims what lies behind it to 0.9 and lets an
	 * outside touch cancel it; the callers use it before show.
	 */
	private void initDialog(Dialog d) {
		WindowManager.LayoutParams lp = d.getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.dimAmount = 0.9f;
		d.getWindow().setAttributes(lp);
		d.setCanceledOnTouchOutside(true);
	}

	/**
	 * Connecting sets up the adaptation, subscribes to settings replies and starts the first load.
	 * Disconnecting does nothing, so mTVAdaptation keeps its old reference.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be a MainServiceBinder, since the service is bound in-process.
			mTVAdaptation = ((MainServiceBinder) service).getTVOperation();
			MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
			// Only settings-info replies reach mDEHandler, which is why myDEDataHandle handles
			// just that one command.
			filter.addCommand(HandlerCommand.TV_SETTINGS_INFO);
			mTVAdaptation.registerMainServiceHandler(mDEHandler, filter);

			getSettingData();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Unregisters only if the service ever connected, then unbinds before the activity is torn
	 * down.
	 */
	@Override
	public void onDestroy() {
		if (mTVAdaptation != null) {
			mTVAdaptation.unRegisterMainServiceHandler(mDEHandler);
		}
		unbindService(conn);
		super.onDestroy();
	}

	/**
	 * Sends a numeric value, such as a slider position or the DNR index.
	 */
	private void setTVConfig(String key, int value) {
		mTVAdaptation.setTvConfig(key, value);
	}

	/**
	 * Sends a string value, such as an ON/OFF mode name, the TV name or another enum index written
	 * as decimal text.
	 */
	private void setTVConfig(String key, String value) {
		mTVAdaptation.setTvConfig(key, value);
	}

	/**
	 * Parses the status, and for each key reads the sub-record's "current" field. A key that is
	 * missing or empty hides its row; otherwise the value fills a bar, switch or label. Enumerated
	 * keys also rebuild their label map from "enumCount" and "enum0".."enumN-1".
	 */
	final void settingDataGot(String status) {
		String temp;

		SkyData sd = new SkyData(status);

		// A missing key hides the row for this screen's lifetime; a later refresh that reports the
		// key does not show it again.
		temp = sd.getString("SKY_CFG_TV_VOLUME");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.volume_item).setVisibility(View.GONE);
		} else {
			// Numeric settings carry an int in "current", which sets both the label and the bar.
			int volume = new SkyData(temp).getInt("current");
			volumeText.setText(String.valueOf(volume));
			volumeBar.setProgress(volume);
		}

		temp = sd.getString("SKY_CFG_TV_AUDIO_MUTE");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.mute_item).setVisibility(View.GONE);
		} else {
			// For mute alone, a "current" that is neither ON nor OFF (-1) hides the row. The other
			// switches keep their previous state in that case.
			int status_switch = getSwitchValue(new SkyData(temp)
					.getString("current"));
			if (status_switch == 0) {
				muteValue = false;
				muteView.setChecked(false);
			} else if (status_switch == 1) {
				muteValue = true;
				muteView.setChecked(true);
			} else {
				muteItem.setVisibility(View.GONE);
			}
		}

		temp = sd.getString("SKY_CFG_TV_BRIGHTNESS");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.light_item).setVisibility(View.GONE);
		} else {
			int value = new SkyData(temp).getInt("current");
			lightText.setText(String.valueOf(value));
			lightBar.setProgress(value);
		}

		temp = sd.getString("SKY_CFG_TV_CONTRAST");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.contrast_item).setVisibility(View.GONE);
		} else {
			int value = new SkyData(temp).getInt("current");
			contrastText.setText(String.valueOf(value));
			contrastBar.setProgress(value);
		}

		temp = sd.getString("SKY_CFG_TV_COLOR");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.color_item).setVisibility(View.GONE);
		} else {
			int value = new SkyData(temp).getInt("current");
			colorText.setText(String.valueOf(value));
			colorBar.setProgress(value);
		}

		temp = sd.getString("SKY_CFG_TV_HUE");
		if (!TextUtils.isEmpty(temp)) {
			new SkyData(temp);
		}

		temp = sd.getString("SKY_CFG_TV_SHARPNESS");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.sharpness_item).setVisibility(View.GONE);
		} else {
			int value = new SkyData(temp).getInt("current");
			sharpnessText.setText(String.valueOf(value));
			sharpnessBar.setProgress(value);
		}

		temp = sd.getString("SKY_CFG_TV_COLOR_TEMPERATURE");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.color_temperature_item).setVisibility(View.GONE);
		} else {
			// The label comes from the current enum name through the string resources. For
			// example, enumCount 3 reads enum0, enum1 and enum2 and maps their labels to 0, 1 and
			// 2.
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			colorTemperatureText.setText(getStringFromConfig(_current));

			// Clearing first means a refresh drops options the TV no longer reports.
			colorTemperatureMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				colorTemperatureMap.put(getStringFromConfig(enumValue), i);
			}
		}

		temp = sd.getString("SKY_CFG_TV_DNR");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.picture_dnr_item).setVisibility(View.GONE);
		} else {
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			pictureDnrText.setText(getStringFromConfig(_current));

			pictureDnrMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				pictureDnrMap.put(getStringFromConfig(enumValue), i);
			}
		}

		temp = sd.getString("SKY_CFG_TV_PICTURE_MODE");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.picture_mode_item).setVisibility(View.GONE);
		} else {
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			pictureModeText.setText(getStringFromConfig(_current));

			pictureModeMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				pictureModeMap.put(getStringFromConfig(enumValue), i);
			}
		}

		temp = sd.getString("SKY_CFG_TV_SURROUND");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.surround_item).setVisibility(View.GONE);
		} else {
			int status_switch = getSwitchValue(new SkyData(temp)
					.getString("current"));
			if (status_switch == 0) {
				surroundValue = false;
				surroundView.setChecked(false);
			} else if (status_switch == 1) {
				surroundValue = true;
				surroundView.setChecked(true);
			}
		}

		temp = sd.getString("SKY_CFG_TV_SUBWOOFER");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.subwoofer_item).setVisibility(View.GONE);
		} else {
			int status_switch = getSwitchValue(new SkyData(temp)
					.getString("current"));
			if (status_switch == 0) {
				subwooferValue = false;
				subwooferView.setChecked(false);
			} else if (status_switch == 1) {
				subwooferValue = true;
				subwooferView.setChecked(true);
			}
		}

		temp = sd.getString("SKY_CFG_TV_SUBWOOFER_VOLUME");
		if (!TextUtils.isEmpty(temp)) {
			new SkyData(temp).getString("current");
		}

		temp = sd.getString("SKY_CFG_TV_SOUND_MODE");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.sound_mode_item).setVisibility(View.GONE);
		} else {
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			soundModeText.setText(getStringFromConfig(_current));

			soundModeMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				soundModeMap.put(getStringFromConfig(enumValue), i);
			}
		}

		temp = sd.getString("SKY_CFG_TV_WALL_SOUND_EFFECTS");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.wall_sound_item).setVisibility(View.GONE);
		} else {
			int status_switch = getSwitchValue(new SkyData(temp)
					.getString("current"));
			if (status_switch == 0) {
				wallSoundValue = false;
				wallSoundView.setChecked(false);
			} else if (status_switch == 1) {
				wallSoundValue = true;
				wallSoundView.setChecked(true);
			}
		}

		temp = sd.getString("SKY_CFG_TV_SOUND_SPDIF");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.sound_spdif_item).setVisibility(View.GONE);
		} else {
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			soundSpdifText.setText(getStringFromConfig(_current));

			soundSpdifMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				soundSpdifMap.put(getStringFromConfig(enumValue), i);
			}
		}

		// The name row is never hidden; a missing key just leaves the old text in place.
		temp = sd.getString("SKY_CFG_TV_TVNAME");
		if (!TextUtils.isEmpty(temp)) {
			String tv_name = new SkyData(temp).getString("current");
			tvNameView.setText(tv_name);
		}

		temp = sd.getString("SKY_CFG_TV_SLEEP_TIMER");
		if (!TextUtils.isEmpty(temp)) {
			new SkyData(temp).getString("current");
		}

		temp = sd.getString("SKY_CFG_TV_SOURCE_SELECT");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.source_select_item).setVisibility(View.GONE);
		} else {
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			sourceSelectText.setText(getStringFromConfig(_current));

			sourceSelectMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				sourceSelectMap.put(getStringFromConfig(enumValue), i);
			}
		}

		temp = sd.getString("SKY_CFG_TV_VOICE_READER");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.voice_reader_item).setVisibility(View.GONE);
		} else {
			int status_switch = getSwitchValue(new SkyData(temp)
					.getString("current"));
			if (status_switch == 0) {
				voiceReaderValue = false;
				voiceReaderView.setChecked(false);
			} else if (status_switch == 1) {
				voiceReaderValue = true;
				voiceReaderView.setChecked(true);
			}
		}

		temp = sd.getString("SKY_CFG_TV_BOOT_SOURCE");
		if (TextUtils.isEmpty(temp)) {
			findViewById(R.id.boot_source_item).setVisibility(View.GONE);
		} else {
			SkyData _data = new SkyData(temp);
			String _current = _data.getString("current");
			bootSourceText.setText(getStringFromConfig(_current));

			bootSourceMap.clear();
			int _count = _data.getInt("enumCount");
			for (int i = 0; i < _count; i++) {
				String enumValue = _data.getString("enum" + i);
				bootSourceMap.put(getStringFromConfig(enumValue), i);
			}
		}
	}

	/**
	 * Builds a new bottom-sheet dialog on each call, set to the full screen width, to confirm
	 * clearing favorites.
	 */
	final void showFavoriteDialog() {
		View v = View.inflate(this, R.layout.clear_favorites_dialog, null);
		fDialog = new Dialog(this, R.style.transparentFrameWindowStyle_menu);
		initDialog(fDialog);
		fDialog.setContentView(v);
		// The params exist only after setContentView has attached the view, and the cast needs the
		// dialog's content parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		params.width = CommonUtil.getScreenWidth(this);
		fDialog.show();
		// OK goes to clickListener, which dismisses fDialog and sends the clear-favorites command;
		// cancel only dismisses.
		v.findViewById(R.id.btn_favorite_ok).setOnClickListener(clickListener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fDialog.dismiss();
			}
		});
	}

	/**
	 * Same as the favorites dialog, but confirms clearing histories.
	 */
	final void showHistoryDialog() {
		View v = View.inflate(this, R.layout.clear_histories_dialog, null);
		hDialog = new Dialog(this, R.style.transparentFrameWindowStyle_menu);
		initDialog(hDialog);
		hDialog.setContentView(v);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		params.width = CommonUtil.getScreenWidth(this);
		hDialog.show();
		v.findViewById(R.id.btn_history_ok).setOnClickListener(clickListener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hDialog.dismiss();
			}
		});
	}

	/**
	 * Same pattern, confirming a reset that sends UI_COMMAND_RESET.
	 */
	final void showRestoreDialog() {
		View v = View.inflate(this, R.layout.restore_default_dialog, null);
		rDialog = new Dialog(this, R.style.transparentFrameWindowStyle_menu);
		initDialog(rDialog);
		rDialog.setContentView(v);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v
				.getLayoutParams();
		params.width = CommonUtil.getScreenWidth(this);
		rDialog.show();
		v.findViewById(R.id.btn_restore_ok).setOnClickListener(clickListener);
		v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rDialog.dismiss();
			}
		});
	}

	/**
	 * Opens StringPicker with a title, the current label and the ";"-joined options. The last
	 * parameter is passed as the request code that onActivityResult switches on.
	 */
	final void startPickerActivity(String tittle, CharSequence text,
			String items, int resultCode) {
		Intent intent = new Intent(TVSystemSetting.this, StringPicker.class);
		intent.putExtra("tittle", tittle);
		intent.putExtra("current", text);
		intent.putExtra("items", items);
		startActivityForResult(intent, resultCode);
		overridePendingTransition(R.anim.second_enter, R.anim.back_quit);
	}

	/**
	 * Each case acts only on RESULT_OK and a non-null "text" that differs from the shown label. It
	 * updates the label, then sends the new value.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String value;
		switch (requestCode) {
		case TV_NAME:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(tvNameView.getText())) {
					tvNameView.setText(value);
					setTVConfig("SKY_CFG_TV_TVNAME", value);
				}
			}
			break;
		case COLOR_TEMPERATURE:
			if (resultCode == RESULT_OK) {
				// The label is turned back into its index, which is sent as decimal text; for
				// example, a label mapped to 2 is sent as "2".
				value = data.getStringExtra("text");
				if (value != null && !value.equals(colorTemperatureText.getText())) {
					colorTemperatureText.setText(value);
					setTVConfig("SKY_CFG_TV_COLOR_TEMPERATURE",
							String.valueOf(colorTemperatureMap.get(value)));
				}
			}
			break;
		case PICTURE_DNR:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(pictureDnrText.getText())) {
					pictureDnrText.setText(value);
					// DNR sends the index as an int, unboxed from the map, while the other
					// enumerated settings send it as a string.
					setTVConfig("SKY_CFG_TV_DNR",  ((Integer)pictureDnrMap.get(value)).intValue());
				}
			}
			break;
		case PICTURE_MODE:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(pictureModeText.getText())) {
					pictureModeText.setText(value);
					setTVConfig("SKY_CFG_TV_PICTURE_MODE",
							String.valueOf(pictureModeMap.get(value)));
				}
			}
			break;
		case SOUND_MODE:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(soundModeText.getText())) {
					soundModeText.setText(value);
					setTVConfig("SKY_CFG_TV_SOUND_MODE",
							String.valueOf(soundModeMap.get(value)));
				}
			}
			break;
		case SOUND_SPDIF:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(soundSpdifText.getText())) {
					soundSpdifText.setText(value);
					setTVConfig("SKY_CFG_TV_SOUND_SPDIF",
							String.valueOf(soundSpdifMap.get(value)));
				}
			}
			break;
		case SOURCE_SELECT:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(sourceSelectText.getText())) {
					sourceSelectText.setText(value);
					setTVConfig("SKY_CFG_TV_SOURCE_SELECT",
							String.valueOf(sourceSelectMap.get(value)));
				}
			}
			break;
		case BOOT_SOURCE:
			if (resultCode == RESULT_OK) {
				value = data.getStringExtra("text");
				if (value != null && !value.equals(bootSourceText.getText())) {
					bootSourceText.setText(value);
					setTVConfig("SKY_CFG_TV_BOOT_SOURCE",
							String.valueOf(bootSourceMap.get(value)));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Swaps in the back transition animations after the default back handling; the toolbar back
	 * item comes here too.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
	}
}
