/*
 * Runs the mobile settings screen. The toolbar shows only a back button and a title, and an About
 * row opens AboutUsActivity. An indicator image is shown when the KEY_SET preference is true or
 * UpdateCheck.update_detection is set. That condition is checked once in onCreate and again on
 * each CLICK_UPDATE_ITEM broadcast, through a receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.vallelin.lianzi.settings.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.AboutUsActivity;
import com.vallelin.lianzi.NewMobileActivity;
import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.BitmapGray;
import com.vallelin.lianzi.util.CommonUtil;
import com.vallelin.lianzi.util.PreferencesUtil;
import com.vallelin.lianzi.util.UpdateCheck;
import com.vallelin.lianzi.view.MySwitchButton.OnCheckedChangeListener;

public class Setting extends NewMobileActivity {

	/**
	 * Last vibration choice written by checkedChanged; it starts as false because nothing here
	 * reads the stored preference into it.
	 */
	boolean viberateValue;
	ImageView indexImageView;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the top-sliding exit animation replaces the default transition for
		// this finish.
		overridePendingTransition(R.anim.activity_in_from_top, R.anim.activity_out_to_top);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.mobile_setting);
		
		ImageView left = (ImageView)getTBLeftItem();
		left.setImageDrawable(BitmapGray.getPhotoDrawable(this, R.drawable.back));
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				onBackPressed();
			}
		});
		// The right toolbar slot is hidden, leaving only the back button and the title.
		getTBRightItem().setVisibility(View.GONE);
		((TextView)getTBMiddleText()).setText(R.string.mobile_set);

		findViewById(R.id.mobile_setting_mobile_set_about).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.perhibitMultiClickOfView(v);
				startActivity(new Intent(Setting.this,AboutUsActivity.class));
				// Overrides the default transition with a bottom slide as AboutUsActivity opens.
				overridePendingTransition(R.anim.activity_in_from_buttom, R.anim.activity_out_to_buttom);
			}
		});
		
		// Update indicator: shown when a setting is flagged or an update was detected
		indexImageView = (ImageView) findViewById(R.id.indexImageView);
		if (PreferencesUtil.getInstance(this).getBoolean(
				"KEY_SET") || UpdateCheck.update_detection) {
			indexImageView.setVisibility(View.VISIBLE);
		} else {
			indexImageView.setVisibility(View.GONE);
		}
		// The receiver stays registered for the activity's whole life; onDestroy must unregister
		// it, or the activity context leaks.
		IntentFilter filter = new IntentFilter("CLICK_UPDATE_ITEM");
		registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Repeats the onCreate visibility rule, so the indicator tracks the preference or flag after
	 * the screen is already showing.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (PreferencesUtil.getInstance(Setting.this).getBoolean(
					"KEY_SET")
					|| UpdateCheck.update_detection) {
				indexImageView.setVisibility(View.VISIBLE);
			} else {
				indexImageView.setVisibility(View.GONE);
			}
		}
	};

	private OnCheckedChangeListener checkedChanged = new OnCheckedChangeListener() {
		@Override
		public void checkedChange(View v, boolean isChecked) {
			// The preference is written only when the new state differs from the cached value, so
			// repeated callbacks with the same state do no writes.
			if(viberateValue != isChecked){
				PreferencesUtil.getInstance(Setting.this).put("KEY_VIBERATE", isChecked);
				viberateValue = isChecked;
			}
			
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver in onCreate; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
	}
	
}
