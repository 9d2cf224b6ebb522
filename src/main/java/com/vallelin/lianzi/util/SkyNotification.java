/*
 * Builds and posts a single status-bar notification whose tap launches an activity, starts a
 * service or sends a broadcast, chosen by launchType. The constructor fixes the icon and the
 * PendingIntent; the setters fill title, text, ticker, flags and an optional cancel delay. show()
 * must come after the setters, because it copies title, text and intent into the notification as
 * it posts it. Every instance posts and cancels under id 0, so a later show replaces an earlier
 * one.
 */
package com.vallelin.lianzi.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 
 * user such as : SkyNotification myNotification = new
 * SkyNotification(SearchDogleFromMainActivity.this, new Intent(this,
 * TestConnectWifiActivity.class), SkyNotification.TYPE_ACTIVITY,
 * iconResId); myNotification.setTickerText("test");
 * myNotification.setContentTittle("tt");
 * myNotification.setContentText("c,content");
 * myNotification.setAutoCancel(true); myNotification.show();
 * 
 * show()执行后，在状态栏显示notification
 * 
 */
public class SkyNotification {
	private final int SKY_NOTIFICATION_ID = 0;

	public static final int TYPE_ACTIVITY = 0;
	public static final int TYPE_SERVICE = 1;
	public static final int TYPE_BROADCAST = 2;
	private CharSequence mContentText;
	private CharSequence mContentTitle;
	private PendingIntent mContentIntent;
	private Context mContext;
	private Notification notification;
	private NotificationManager nm;
	private long mTime = 0;

	/**
	 * defaults is used as the small icon resource id; an unknown launchType leaves no content
	 * intent.
	 */
	public SkyNotification(Context context, Intent intent, int launchType,
			int defaults) {
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mContext = context;
		notification = new Notification();
		notification.icon = defaults;
		switch (launchType) {
		case TYPE_ACTIVITY:
			// NEW_TASK lets an activity start from a non-activity context; CLEAR_TOP closes
			// activities above an existing instance of the target.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			// With request code 0 and flags 0, a matching PendingIntent that already exists is
			// returned unchanged, keeping its original extras.
			mContentIntent = PendingIntent.getActivity(context, 0, intent, 0);
			break;
		case TYPE_SERVICE:
			mContentIntent = PendingIntent.getService(context, 0, intent, 0);
			break;
		case TYPE_BROADCAST:
			mContentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			break;
		default:
			break;
		}
	}

	public void cancal() {
		nm.cancel(SKY_NOTIFICATION_ID);

	}

	public void setAutoCancel(boolean defaults) {
		if (defaults) {
			// Assigns rather than ORs, so flags hold exactly one of auto-cancel (removed on tap)
			// or ongoing (cannot be swiped away).
			notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		}
	}

	public void setContentText(CharSequence contentText) {
		mContentText = contentText;

	}

	public void setContentText(int contentTextID) {
		mContentText = mContext.getResources().getString(contentTextID);

	}

	public void setContentTittle(CharSequence contentTittle) {
		mContentTitle = contentTittle;

	}

	public void setContentTittle(int contentTittleID) {
		mContentTitle = mContext.getResources().getString(contentTittleID);
	}

	/**
	 * show()后经过showTime毫秒自动取消通知，仅对下一次show()有效
	 * 
	 * @param showTime
	 */
	public void setShowTime(long showTime) {
		mTime = showTime;
	}

	public void setTickerText(CharSequence tickerText) {
		notification.tickerText = tickerText;

	}

	public void setTickerText(int tickerTextID) {
		notification.tickerText = mContext.getResources()
				.getString(tickerTextID);
	}

	public void show() {
		notification.setLatestEventInfo(mContext, mContentTitle, mContentText,
				mContentIntent);
		nm.notify(SKY_NOTIFICATION_ID, notification);
		if (mTime != 0) {
			// The Handler binds to the calling thread's Looper, so show must run on a thread that
			// has one; e.g. setShowTime(3000) cancels the notification about 3 s later.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					cancal();
				}
			}, mTime);
			// Reset after scheduling, so a later show stays up unless setShowTime is called again.
			mTime = 0;
		}
	}

}
