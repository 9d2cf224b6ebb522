/*
 * Checks in the background whether the server offers a newer app version, then reacts on the UI
 * thread. doInBackground fetches upgradeInfo through upgradeParse, compares its apkvercode with
 * the installed code from UtilClass and returns TRUE, FALSE or UNKNOW. onPostExecute calls the
 * listener, writes preference flags and, depending on mStatus, shows the upgrade dialog or toasts.
 * Call setShowtips and setUpdateListerner before execute(), because both are read only after the
 * background work finishes.
 */
package com.vallelin.lianzi.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.vallelin.lianzi.cloudtv.R;
import com.vallelin.lianzi.service.DownloadApk;
import com.vallelin.lianzi.upgrade.upgradeInfo;
import com.vallelin.lianzi.upgrade.upgradeParse;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

public class UpdateCheck extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = "UpdateCheck";

	/**
	 * Result codes returned by doInBackground. They share numeric values with ONCE and AWAYS but
	 * are only compared with the task result.
	 */
	private static final int TRUE = 0;

	public static final int AWAYS = 1;

	/**
	 * Static, so its value is shared by all instances. It is set to true or false after each
	 * successful check and left unchanged when the check fails.
	 */
	public static boolean update_detection = false;

	private int mStatus;

	private static final int FALSE = 1;

	private static final int UNKNOW = 3;

	upgradeInfo ui;

	Context mContext;
	private final String tag = "updateCheck";

	updateListerner listerner;

	/**
	 * When false, AWAYS mode shows no "no update" or "check failed" toast.
	 */
	private boolean showntips =  true;

	public static final int ONCE = 0;

	public interface updateListerner {

		void onUpdate(); // 检查结束回调
		void onCancelButtonClick(); // 关闭升级对话框回调

	}




	/**
	 * Defaults to AWAYS mode, so a newer version always brings up the dialog.
	 */
	public UpdateCheck(Context cotext) {

		this.mContext = cotext;
		
		this.mStatus = AWAYS;

	}

	/**
	 * status should be ONCE or AWAYS; any other value matches no switch case, so no dialog or
	 * toast appears.
	 */
	public UpdateCheck(Context cotext, int status) {

		this.mContext = cotext;

		this.mStatus = status;

	}

	/**
	 * Needs ui to be non-null, so it is only called from onPostExecute after a TRUE result.
	 */
	private void showUpdateDialog() {
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View textEntryView = factory.inflate(R.layout.confirm_upgrade,
				null);

		TextView tvu_des = (TextView) textEntryView.findViewById(R.id.tvu_des);

		String des = ".............................................................\n" + ui.apkdes
				+ "\n.............................................................";
		
		// Turns literal backslash-n sequences in the server text into real line breaks.
		des = des.replace("\\n", "\n");

		tvu_des.setText(des);

		Log.d("XXF", "apkurl:apkurl des:" + ui.apkdes + " apksize:size apkversion:"
				+ ui.apkversion + " apkvercode:"
				+ ui.apkvercode);

		final Button btn_cancle = (Button) textEntryView
				.findViewById(R.id.btn_sdk_dialog_cancel);
		btn_cancle.setText("取消");
		final Button btn_ok = (Button) textEntryView
				.findViewById(R.id.btn_sdk_dialog_ok);
		btn_ok.setText("升级");

		TextView tvu_title = (TextView) textEntryView
				.findViewById(R.id.tvu_title);

		Intent intent = new Intent();
		String mVericodenew = intent.getStringExtra("versionName");

		tvu_title.setText("亲,有新版本啦!");
		final Dialog dialog = new Dialog(mContext, R.style.sdk_dialog);

		dialog.show(); // 显示dialog

		dialog.setCanceledOnTouchOutside(true);

		dialog.setContentView(textEntryView); // 设置布局

		// In ONCE mode, declining (by button, back key or outside touch) writes true to
		// KEY_LEFT_SET and KEY_SET. Choosing upgrade writes false to both and starts DownloadApk
		// with the apk url.
		switch (mStatus) {
		case UpdateCheck.ONCE:
			Log.i("XXF", "9--------");
			// Fires on back press or on a touch outside the dialog, because
			// canceled-on-touch-outside is enabled above.
			dialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					PreferencesUtil.getInstance(mContext).put("KEY_LEFT_SET",
							true);

					PreferencesUtil.getInstance(mContext).put("KEY_SET", true);

					if (null != listerner)
							listerner.onCancelButtonClick();
				}
			});

			btn_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonUtil.perhibitMultiClickOfView(v);
					Log.i("XXF", "10--------");
					dialog.dismiss();

					PreferencesUtil.getInstance(mContext).put("KEY_LEFT_SET",
							true);

					PreferencesUtil.getInstance(mContext).put("KEY_SET", true);
					
					if (null != listerner)
							listerner.onCancelButtonClick();
				}
			});

			btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonUtil.perhibitMultiClickOfView(v);
					Log.i("XXF", "11--------");

					PreferencesUtil.getInstance(mContext).put("KEY_LEFT_SET",
							false);

					PreferencesUtil.getInstance(mContext).put("KEY_SET", false);
					
					if (null != listerner)
						listerner.onCancelButtonClick();

					Intent serviceIntent = new Intent(mContext,
							DownloadApk.class);
					serviceIntent.putExtra("vsCode", ui.apkdes);
					serviceIntent.putExtra("url", ui.apkurl);
					mContext.startService(serviceIntent);

					dialog.dismiss();
				}
			});
			break;

		// AWAYS mode writes no preferences and calls no listener; it only dismisses the dialog or
		// starts the download.
		case UpdateCheck.AWAYS:
			btn_cancle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonUtil.perhibitMultiClickOfView(v);
					Log.i("XXF", "12--------");
					dialog.dismiss();
				}
			});
			btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonUtil.perhibitMultiClickOfView(v);
					Log.i("XXF", "13--------");
					Intent serviceIntent = new Intent(mContext,
							DownloadApk.class);
					serviceIntent.putExtra("vsCode", ui.apkdes);
					serviceIntent.putExtra("url", ui.apkurl);
					mContext.startService(serviceIntent);
	

					dialog.dismiss();
				}
			});
			break;
		}

	}

	/**
	 * Runs off the UI thread. Network or parse failures become UNKNOW instead of crashing the
	 * task.
	 */
	@Override
	protected Integer doInBackground(Void... arg0) {
		int verCode;
		try {
			ui = upgradeParse.getUpgradeInfo(upgradeParse.jsonserver);
			if (ui != null) {

				Log.i(tag, "checkVercode : " + Integer.parseInt(ui.apkvercode)
						+ "currVerCode:" + UtilClass.getVerCode(mContext));
				// Example: if apkvercode is "12" and the installed code is 11, then 12 > 11, so 12
				// is stored as KEY_VERSION_ONLINE and TRUE is returned.
				if (Integer.parseInt(ui.apkvercode) > UtilClass
						.getVerCode(mContext)) {
					PreferencesUtil.getInstance(mContext).put(
							"KEY_VERSION_ONLINE",
							Integer.parseInt(ui.apkvercode));
					update_detection = true;
					verCode = TRUE;
				} else {
					update_detection = false;
					verCode = FALSE;
				}
			} else {
				verCode = UNKNOW;
			}
		} catch (Exception e) {
			// Also catches a NumberFormatException when apkvercode is not numeric.
			verCode = UNKNOW;
			Log.e(TAG, "EXception:" + e.getMessage());
		}
		return verCode;
	}

	public boolean isShowtips() {
		Log.i("XXF", "14--------" + showntips);
		return showntips;
	}

	@Override
	protected void onPostExecute(Integer result) {
			// The listener is told the check finished before any result handling, whatever the
			// outcome.
			if (listerner != null) {
				listerner.onUpdate();
			}

		if (result == TRUE) {
			PreferencesUtil.getInstance(mContext).put("KEY_SOFTWARE_UPDATE",true);

			switch (mStatus) {
			case UpdateCheck.ONCE:
				Log.i("XXF", "2--------");
				// Example: if the last prompt was stored at 1000 ms and now is 86,401,001 ms, the
				// gap of 86,400,001 exceeds 86,400,000, so the dialog shows and the time is
				// updated. A negative stored value also forces the prompt.
				Long time = System.currentTimeMillis();

				/*
				 * 距上次提示超过一天才再次提示
				 */
				if ((time - PreferencesUtil.getInstance(mContext).getLong(
						"KEY_SOFT_UPDATE_TIME")) > 24 * 60 * 60 * 1000
						|| (PreferencesUtil.getInstance(mContext).getLong(
								"KEY_SOFT_UPDATE_TIME") < 0)) {
					Log.i("XXF", "3--------");

					showUpdateDialog();
					PreferencesUtil.getInstance(mContext).put(
							"KEY_SOFT_UPDATE_TIME", time);
				}
				break;

			case UpdateCheck.AWAYS:
				Log.i("XXF", "1--------" + 1);
				// Only AWAYS mode catches and prints exceptions from building or showing the
				// dialog.
				try {

					showUpdateDialog();

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		} else if (result == FALSE) {
			Log.i("XXF", "4--------");
			// KEY_SOFTWARE_UPDATE is cleared only once the stored online version is no newer than
			// the installed one. For example, stored 12 with 12 installed clears it.
			if (PreferencesUtil.getInstance(mContext).getInt(
					"KEY_VERSION_ONLINE") <= UtilClass.getVerCode(mContext)) {

				PreferencesUtil.getInstance(mContext).put("KEY_SOFTWARE_UPDATE",false);
			}
			switch (mStatus) {
			case UpdateCheck.ONCE:

				Log.i("XXF", "7--------");
				break;

			case UpdateCheck.AWAYS:
				Log.i("XXF", "5--------");
				if (isShowtips()) {
					Log.i("XXF", "6--------" + isShowtips());
					ToastUtil.showToast(mContext,
							mContext.getResources().getString(
									R.string.have_not_update), 0);
				}
				break;
			}
		} else if (result == UNKNOW) {
			// A failed check is silent in ONCE mode and toasts only in AWAYS mode when tips are
			// enabled.
			switch (mStatus) {
			case UpdateCheck.ONCE:
				break;
			case UpdateCheck.AWAYS:
				if (isShowtips()) {
					Log.i("XXF", "8--------" + isShowtips());
					ToastUtil.showToast(mContext, mContext.getResources()
							.getString(R.string.check_fail), 0);
				}
				break;
			}
		}

	}

	public void setShowtips(boolean showtips) {
		// Logs the previous value, because the log runs before the assignment.
		Log.i("XXF", "15--------" + showntips);
		this.showntips = showtips;
	}

	public void setUpdateListerner(updateListerner listerner) {
		this.listerner = listerner;
	}

}
