/*
 * Downloads an update APK into the app directory as qingqinglianzi.apk and opens the system
 * installer for it, showing progress through one notification id. onStartCommand starts a worker
 * thread once per service instance. That thread reuses a previously downloaded file when it is
 * newer than both the requested and the installed version; otherwise it deletes the file and calls
 * downLoadAPK. Progress, success and failure notifications all post under the same id, so each
 * replaces the last, and the service stops itself after installing or failing.
 */
package com.vallelin.lianzi.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.vallelin.lianzi.R;
import com.vallelin.lianzi.util.UtilClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApk extends Service {
	private NotificationManager nm;
	/**
	 * Reused progress notification; createProgressNotify updates the bar in its custom layout in
	 * place.
	 */
	private Notification notification;
	private final int DOWNLOAD_APK = 100;
	/**
	 * Set on the first start command; while this instance lives, later start commands skip the
	 * download.
	 */
	private boolean isDownLoading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.tickerText = getText(R.string.app_name) + " "
				+ getText(R.string.downloading_new_version);
		notification.contentView = new RemoteViews(getPackageName(),
				R.layout.ui_progress_notification);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("ShowToast")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
				// Without an intent there is no url or version to act on, so the service stops at
				// once.
				if (intent == null) {
					stopSelf();
					return START_NOT_STICKY;
				}
				if(isDownLoading == false) {
					isDownLoading = true;
					final File file = new File(UtilClass.getAppDir(this), "qingqinglianzi.apk");

		final int vsCode = intent.getIntExtra("vsCode", 0);
		final String url = intent.getStringExtra("url");
		// The preparing ticker shows once. Clearing it afterwards keeps later progress updates on
		// the same notification from repeating the ticker.
		notification.tickerText = getText(R.string.download_prepare);
		nm.notify(DOWNLOAD_APK, notification);
		notification.tickerText = null;
		new Thread(new Runnable() {
			public void run() {
				if (file.exists()) {
					PackageManager pm = getPackageManager();
					try {
						PackageInfo pInfo = pm.getPackageInfo(getPackageName(),
								PackageManager.GET_ACTIVITIES);
						PackageInfo aInfo = pm.getPackageArchiveInfo(file.getPath(), 0);
						if (pInfo != null && aInfo != null && getPackageName().equals(aInfo.packageName)) {
									// Example: installed version 5 and requested vsCode 6. A
									// cached file at 6 installs directly. A cached file at 5, or
									// one from another package, is deleted and downloaded again.
									if (aInfo.versionCode >= vsCode && aInfo.versionCode > pInfo.versionCode) {
										nm.notify(DOWNLOAD_APK, createSeccessNotify(file));
										installApk(file);
										stopSelf();
										return;
									}
						}
						file.delete();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				downLoadAPK(url, file);
			}
		}).start();
			}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 下载apk
	 * 
	 * @param file
	 */
	@SuppressLint({ "SdCardPath" })
	final void downLoadAPK(String url, File file) {
		FileOutputStream fos = null;
		URL u = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		try {
			byte[] buffer = new byte[1024];
			int readed = 0;
			int sum = 0;
			long time = System.currentTimeMillis();
			long nowTime;
			fos = new FileOutputStream(file);
			u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			conn.setReadTimeout(20000);
			conn.setConnectTimeout(20000);
			// getResponseCode forces the request so the length can be read from the headers.
			// getContentLength gives -1 when the server sends no length.
			conn.getResponseCode();
			int total = conn.getContentLength();
			createProgressNotify(0, total);
			nm.notify(DOWNLOAD_APK, notification);
			is = conn.getInputStream();
			while ((readed = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readed);
				sum += readed;
				nowTime = System.currentTimeMillis();
				// Progress redraws are limited to one per 500 ms, so a fast download does not
				// flood the notification manager.
				if (nowTime - time > 500) {
					createProgressNotify(sum, total);
					nm.notify(DOWNLOAD_APK, notification);
					time = nowTime;
				}
			}
			// A short read against the announced length, or a file that does not parse as this
			// app's package, counts as failure. When the length is -1, sum < total is never true
			// and only the package check decides.
			if (sum < total || !isArchiveOfThisApp(file)) {
				nm.notify(DOWNLOAD_APK, createFailedNotify());
			} else {
				nm.notify(DOWNLOAD_APK, createSeccessNotify(file));
				installApk(new File(UtilClass.getAppDir(this), "qingqinglianzi.apk"));
			}
			stopSelf();
		} catch (Exception e) {
			nm.notify(DOWNLOAD_APK, createFailedNotify());
			e.printStackTrace();
			stopSelf();
		} finally {
			// Streams and connection are released on every path, including after stopSelf.
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}

		}
	}

	private boolean isArchiveOfThisApp(File apkFile) {
		PackageInfo apkInfo = getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
		return apkInfo != null && getPackageName().equals(apkInfo.packageName);
	}

	/**
	 * 创建通知更新数据
	 * 
	 * @param readed
	 * @param total
	 */
	private void createProgressNotify(int readed, int total) {
		// Sets the bar's maximum to total and its position to readed; false keeps it determinate.
		// Example: 512 of 2048 bytes shows a quarter filled.
		notification.contentView.setProgressBar(R.id.progress, total, readed,
				false);
	}

	/**
	 * 直接删除通知
	 */
	private void stopNotification() {
		stopForeground(true);
	}

	/**
	 * 创建下载完成后的通知
	 * 
	 * @param file
	 * @return
	 */
	private Notification createSeccessNotify(File file) {
		Notification notify = new Notification();
		// Auto-cancel removes the notification once tapped. The pending intent opens the installer
		// for the file, and FLAG_CANCEL_CURRENT replaces any earlier one with request code 0.
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		notify.icon = R.drawable.app_icon;
		notify.tickerText = getText(R.string.download_success);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(DownloadApk.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		notify.setLatestEventInfo(this, getText(R.string.download_success),getText(R.string.please_click_for_install), pendingIntent);
		return notify;
	}

	/**
	 * 失败重试提示
	 * 
	 * @return
	 */
	private Notification createFailedNotify() {
		Notification notify = new Notification();
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		notify.icon = R.drawable.app_icon;
		notify.tickerText = getText(R.string.download_failed);
		// No content intent is attached, so tapping the notification only dismisses it.
		notify.setLatestEventInfo(this, getText(R.string.download_failed),
				getText(R.string.please_retry_download), null);
		return notify;
	}

	/**
	 * 安装下载后的apk文件
	 * 
	 * @param apkFile
	 */
	public void installApk(File apkFile) {
		PackageManager manager;
		PackageInfo apkInfo;
		try {
			manager = this.getPackageManager();
			apkInfo = manager.getPackageArchiveInfo(apkFile.getPath(), 1);
			PackageInfo packages = manager.getPackageInfo(getPackageName(), 1);

			new Intent().getIntExtra("vsCode", 0);
			// Only an archive whose package name equals this app's is handed to the system
			// installer. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
			// Service.
			if (apkInfo != null && packages != null
					&& getPackageName().equals(packages.packageName)
					&& getPackageName().equals(apkInfo.packageName)) {
				Intent intent2 = new Intent(Intent.ACTION_VIEW);
				intent2.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
