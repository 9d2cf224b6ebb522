/*
 * Builds list rows for a mixed device list of TV devices, dongle devices, Wi-Fi entries reported
 * by a dongle, and two kinds of section title, chosen per item by getItemViewType. The row of the
 * device set by setConnectingDevice shows a running loading animation, and the row of the device
 * set by setConnectDeVice shows an already-connected icon. Each Wi-Fi row is a RightSlip whose
 * right button sends touches through ItemTouchListener and a GestureDetector to
 * MyOnGestureListener. That listener hides the slip and reports the entry through OnWifiClear.
 */
package com.vallelin.lianzi.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.adaptation.AdaptateUtils;
import com.vallelin.lianzi.view.RightSlip;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

	private Context mContext;
	private List mDevices;

	/**
	 * Connecting device (loading animation) and connected device (connected icon); getView checks
	 * the connecting one first.
	 */
	private MaxDevice mConnectingDevice;
	private MaxDevice mConnectDevice;

	/**
	 * Row kinds from getItemViewType; 0 to 4 match the five kinds counted by getViewTypeCount.
	 * DE_TITTLE and WIFI_TITTLE also serve as the getNoneType codes of title items.
	 */
	private final int NONE = -1;
	private final int TV_DE = 0;
	private final int DONGLE_DE = 1;
	private final int DONGLE_WIFI = 2;
	private final int DE_TITTLE = 3;
	private final int WIFI_TITTLE = 4;

	RightSlip.OnRightShow myOnRightShow;
	OnWifiClear mOnWifiClear;
	/**
	 * One detector and one gesture listener serve every Wi-Fi button; ItemTouchListener points the
	 * listener at the touched button before feeding it the event.
	 */
	GestureDetector detector;
	MyOnGestureListener myOnGestureListener;

	public DeviceAdapter(Context mContext, List devices) {
		this.mContext = mContext;
		this.mDevices = devices;
		myOnGestureListener = new MyOnGestureListener();
		detector = new GestureDetector(this.mContext,
				myOnGestureListener);
	}

	private AnimationDrawable getLoading() {
		return (AnimationDrawable) mContext.getResources().getDrawable(
				R.anim.loading);
	}

	public MaxDevice getConnectingDevice() {
		return mConnectingDevice;
	}

	@Override
	public int getCount() {
		if (mDevices == null)
			return 0;
		return mDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		MaxDevice device = (MaxDevice) mDevices.get(position);
		// Type 1 reads getDE and type 2 reads getDE1; 0 is a dongle's Wi-Fi entry; 3 is a title
		// whose getNoneType must be 3 or 4. Example: type 3 with noneType 4 gives WIFI_TITTLE,
		// while noneType 0 falls out of both switches to NONE.
		switch (device.getType()) {
		case 1:
			// "skycast" DEs are dongles, the others are TVs
			return "skycast".equals(device.getDE().getType()) ? DONGLE_DE : TV_DE;
		case 2:
			return "skycast".equals(device.getDE1().getType()) ? DONGLE_DE : TV_DE;
		case 0:
			return DONGLE_WIFI;
		case 3:
			switch (device.getNoneType()) {
			case DE_TITTLE:
				return DE_TITTLE;
			case WIFI_TITTLE:
				return WIFI_TITTLE;
			}
		}
		return NONE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		MaxDevice device = (MaxDevice) mDevices.get(position);
		switch (type) {
		case TV_DE:

			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_tv, null);
			}
			TextView tv_ssid = ((TextView) convertView
					.findViewById(R.id.de_ssid));
			tv_ssid.setText(device.getName());

			TextView tv_version = ((TextView) convertView
					.findViewById(R.id.de_versions));
			tv_version.setText(device.getIp());

			ImageView mImageView = (ImageView) convertView
					.findViewById(R.id.de_iv_icon);
			// Rows match by equal flags strings. While any connecting device is set, every
			// non-matching row gets the plain selector, even one matching the connected device.
			if (mConnectingDevice != null) {
				if ((mConnectingDevice.getFlags() != null)
						&& mConnectingDevice.getFlags().equals(
								device.getFlags())) {
					AnimationDrawable animationDrawable = getLoading();
					mImageView.setImageDrawable(animationDrawable);
					animationDrawable.start();
				} else {
					mImageView.setImageResource(R.drawable.de_selector);
				}
			} else if (mConnectDevice != null) {
				if ((mConnectDevice.getFlags() != null)
						&& (mConnectDevice.getFlags().equals(device.getFlags()))) {
					mImageView
							.setImageResource(R.drawable.de_btn_already_connected);
				} else {
					mImageView.setImageResource(R.drawable.de_selector);
				}
			} else {
				mImageView.setImageResource(R.drawable.de_selector);
			}

			break;

		/****************** Dongle *****************/
		case DONGLE_DE:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_de, null);
			}
			TextView tv_ver = ((TextView) convertView
					.findViewById(R.id.de_ssid));
			tv_ver.setText(device.getName());

			TextView tv_ip = ((TextView) convertView
					.findViewById(R.id.de_versions));
			tv_ip.setText(device.getIp());

			ImageView mIvIcon = (ImageView) convertView
					.findViewById(R.id.de_iv_icon);
			// Same precedence as the TV branch, with sky_selector as the plain icon.
			if (mConnectingDevice != null) {
				if ((mConnectingDevice.getFlags() != null)
						&& mConnectingDevice.getFlags().equals(
								device.getFlags())) {
					AnimationDrawable animationDrawable = getLoading();
					mIvIcon.setImageDrawable(animationDrawable);
					animationDrawable.start();
				} else {
					mIvIcon.setImageResource(R.drawable.sky_selector);
				}
			} else if (mConnectDevice != null) {
				if ((mConnectDevice.getFlags() != null)
						&& (mConnectDevice.getFlags().equals(device.getFlags()))) {
					mIvIcon.setImageResource(R.drawable.de_btn_already_connected);
				} else {
					mIvIcon.setImageResource(R.drawable.sky_selector);
				}
			} else {
				mIvIcon.setImageResource(R.drawable.sky_selector);
			}

			break;
		// Title rows only need their layout; no data is bound.
		case DE_TITTLE:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_de_title,
						null);
			}
			break;
		case WIFI_TITTLE:
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_wifi_title,
						null);
			}
			break;
		case DONGLE_WIFI:
			// The slip listener is attached only on first inflation, because the same
			// defineOnRightShow forwarder serves every row.
			DongleData data = device.getDongleDevice();
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_sky, null);
				RightSlip s = (RightSlip) convertView;
				s.setOnRightShow(defineOnRightShow);
			}
			TextView tvSSID = (TextView) convertView
					.findViewById(R.id.de_ssid);
			tvSSID.setText(data.ssid);

			ImageView mSignalLeve = (ImageView) convertView
					.findViewById(R.id.sky_signal_lv);
			// Levels map to four icons: 0 to lv1, 1 to lv2, 2 and 3 to lv3, and 4, 5 or any other
			// value, negatives included, to lv4.
			switch (data.getLevel()) {
			case 0:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv1);
				break;
			case 1:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv2);
				break;
			case 2:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv3);
				break;
			case 3:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv3);
				break;
			case 4:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv4);
				break;
			case 5:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv4);
				break;
			default:
				mSignalLeve.setImageResource(R.drawable.sky_signal_lv4);
				break;
			}

			ImageView safe = (ImageView) convertView
					.findViewById(R.id.sky_item_safe);
			// Security 0 hides the sky_item_safe image; any other value shows it.
			if (data.security == 0) {
				safe.setVisibility(View.GONE);
			} else {
				safe.setVisibility(View.VISIBLE);
			}

			// The button's tag and the slip's data are reset on every bind, so a recycled row
			// reports the entry it shows now.
			Button button = (Button) ((RightSlip) convertView).getRightView();
			button.setTag(data);
			((RightSlip) convertView).setData(device);
			ImageView mIvIcon1 = (ImageView) convertView
					.findViewById(R.id.de_iv_icon);
			// Wi-Fi rows match by SSID: against the device's dongle SSID when its type is 0, or
			// against its name when AdaptateUtils rates it DONGLE_DE. Unlike the other branches, a
			// connecting device that fails both tests lets the connected-device checks run.
			if (mConnectingDevice != null && mConnectingDevice.getType() == 0) {
				if ((mConnectingDevice.getDongleDevice().ssid.equals(data.ssid))) {
					AnimationDrawable animationDrawable = getLoading();
					mIvIcon1.setImageDrawable(animationDrawable);
					animationDrawable.start();
					
				} else {
					mIvIcon1.setImageResource(R.drawable.sky_selector);
				}
			} else if (mConnectingDevice != null && AdaptateUtils.getDeviceType(mConnectingDevice)==DONGLE_DE) {
				if ((mConnectingDevice.getName().equals(data.ssid))) {
					AnimationDrawable animationDrawable = getLoading();
					mIvIcon1.setImageDrawable(animationDrawable);
					animationDrawable.start();
					
				} else {
					mIvIcon1.setImageResource(R.drawable.sky_selector);
				}
				
				
			}else if (mConnectDevice != null
					&& mConnectDevice.getType() == 0) {
				if ((mConnectDevice.getDongleDevice().ssid.equals(data.ssid))) {
					mIvIcon1.setImageResource(R.drawable.de_btn_already_connected);
				} else {
					mIvIcon1.setImageResource(R.drawable.sky_selector);
				}
			}else if (mConnectDevice != null
					&& AdaptateUtils.getDeviceType(mConnectDevice) == DONGLE_DE) {
				if ((mConnectDevice.getName().equals(data.ssid))) {
					mIvIcon1.setImageResource(R.drawable.de_btn_already_connected);
				} else {
					mIvIcon1.setImageResource(R.drawable.sky_selector);
				}
			}else {
				mIvIcon1.setImageResource(R.drawable.sky_selector);
			}
			
			// The touch listener returns true, so the button's own click handling never runs;
			// presses go through the gesture detector.
			button.setOnTouchListener(myOnTouchListener);
			// isConfig picks the active remove style; otherwise the button is drawn in greys but
			// keeps its touch listener.
			if (data.isConfig) {
				button.setBackgroundResource(R.drawable.remove_dongle_selector);
				button.setTextColor(Color.WHITE);
			} else {
				button.setBackgroundColor(Color.rgb(213, 213, 213));
				button.setTextColor(Color.rgb(188, 188, 188));
			}

			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	/**
	 * Neither setter refreshes the list; call notifyDataSetChanged for the icons to change.
	 */
	public void setConnectDeVice(MaxDevice device) {
		mConnectDevice = device;
	}

	public void setConnectingDevice(MaxDevice device) {
		mConnectingDevice = device;
	}

	public void setOnRightShow(RightSlip.OnRightShow onRightShow) {
		this.myOnRightShow = onRightShow;
	}

	public void setOnWifiClear(OnWifiClear wifiClear) {
		this.mOnWifiClear = wifiClear;
	}

	private RightSlip.OnRightShow defineOnRightShow = new RightShowForwarder(this);

	

	private View.OnTouchListener myOnTouchListener = new ItemTouchListener(this);

	private View.OnClickListener myOnClickListener = new ItemClickListener(this);

	/**
	 * Acts only on touch-down: it reads the DongleData tagged on the view given to setView, hides
	 * the RightSlip two parents above it and reports the entry.
	 */
	class MyOnGestureListener implements GestureDetector.OnGestureListener {

		private View mView;

		@Override
		public boolean onDown(MotionEvent e) {
			DongleData data = (DongleData) mView.getTag();
			((RightSlip) mView.getParent().getParent()).hideRightView();
			if (mOnWifiClear != null) {
				mOnWifiClear.clear(data);
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			return false;
		}

		public void setView(View v) {
			this.mView = v;
		}
	}

	/**
	 * Receives the Wi-Fi entry whose right button was pressed.
	 */
	public interface OnWifiClear {
		public void clear(DongleData data);
	}

}
