/*
 * Static helpers shared across the app: screen and memory sizing, date and duration formatting,
 * package version lookup, the first non-loopback network address, and flags kept in
 * SharedPreferences. The DLNA, trace and decode settings live in the
 * com.vallelin.skyvideo_preferences file in private mode, and commit() writes them synchronously.
 * A separate file named application holds the share token. No state is kept beyond the time
 * constants.
 */
package com.vallelin.lianzi.video.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.vallelin.utils.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class CommonUtils {

	/**
	 * Durations in milliseconds, used by timeFormat.
	 */
	public static final int ONE_SECOND = 1* 1000;
	public static final int ONE_MINUTE = 60 * 1000;
	public static final int ONE_HOURS = 60 * 60 * 1000;
	
	/**
	 * Returns {width, height} in pixels from the default display's metrics; the Context must
	 * supply the window service.
	 */
	public static int[] getScreenSize(Context activity) {

		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int height = metric.heightPixels;
		return new int[] { width, height };
	}

	public static int getMaxImageCacheSize(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = activityManager.getMemoryClass();

		// A third of the per-app heap limit in MB, as bytes; e.g. memory class 32 gives 10 by
		// integer division, so 10,485,760 bytes.
		return (1024 * 1024) * (memClass / 3);
	}

	public static boolean isColloctionEmpty(Collection list) {

		// True for null as well as for a collection with no elements.
		return null == list || list.size() == 0;
	}

	public static boolean isDlnaAutoOpen(Context context) {

		// A null context yields false, while a missing key yields true.
		if (null != context) {

			return context.getSharedPreferences(
					"com.vallelin.skyvideo_preferences",
					Context.MODE_PRIVATE).getBoolean(
					"DLNA_AUTO_OPEN", true);
		}

		return false;
	}

	public static void setDlnaAutoOpen(Context context, boolean isAuto) {

		SharedPreferences preferences = context.getSharedPreferences(
				"com.vallelin.skyvideo_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("DLNA_AUTO_OPEN", isAuto);
		editor.commit();
	}

	/**
	 * 获取日期时间
	 */
	public static String currentDate() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		return sdf.format(new Date());
	}

	/**
	 * 获取时间和星期
	 */
	public static String currentDateAndWeek() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdff = new SimpleDateFormat("E");

		String currentDate = sdf.format(new Date());
		String currentWeek = null;

		try {

			// The formatted date is parsed back only to get a Date for the pattern E, which prints
			// the short day name in the default locale; if parsing fails, the weekday part becomes
			// the text null.
			Date s = sdf.parse(currentDate);
			currentWeek = sdff.format(s);

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return currentDate + "   " + currentWeek;
	}

	public static String dateFormat(long millis) {

		// HH is the 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");

		// format accepts the long as a Number; the result uses the default time zone.
		return sdf.format(millis);
	}

	public static String timeFormat(int millis) {

		// E.g. 3,725,000 ms: hours 1, rest 125,000, minutes 2, seconds 5, giving 01:02:05; hours
		// are not wrapped at 24, and Locale.US keeps ASCII digits.
		int hours = millis / ONE_HOURS;
		int rest = millis % ONE_HOURS;
		int minutes = rest / ONE_MINUTE;
		int seconds = rest % ONE_MINUTE / ONE_SECOND;

		return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static Object[] getVersionMessage(Context context) {

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		// Holds the label, the version code as text, and the version name, in that order; null
		// when the package lookup fails.
		Object[] vesion = new String[3];
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			int versioncode = pi.versionCode;
			String versionnumber = pi.versionName;
			int labelRes = pi.applicationInfo.labelRes;
			String labelName = context.getString(labelRes);

			vesion[0] = labelName;

			vesion[1] = versioncode + "";
			vesion[2] = versionnumber;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			vesion = null;
		}
		return vesion;
	}

	/**
	 * 检测图记是否进行
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isTraceable(Context context) {
		boolean isTraceable = false;
		// Defaults to true when the key is unset; a null context gives false.
		if (null != context) {
			isTraceable = context.getSharedPreferences(
					"com.vallelin.skyvideo_preferences",
					Context.MODE_PRIVATE).getBoolean(
							"istraceable", true);
		}
		return isTraceable;
	}

	/**
	 * 图记接口
	 * 
	 * @param context
	 */
	public static void setTraceable(Context context, boolean isTraceable) {
		SharedPreferences sp = context.getSharedPreferences(
				"com.vallelin.skyvideo_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("istraceable", isTraceable);
		editor.commit();
	}

	/**
	 * 设置解码类型
	 * 
	 * @param type
	 *            解码类型
	 */

	public static void setDecodeType(Context context, int type) {
		SharedPreferences sp = context.getSharedPreferences(
				"com.vallelin.skyvideo_preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("decode_type", type);
		editor.commit();
	}

	/**
	 * 获取解码类型
	 * 
	 * @param context
	 * @return
	 */
	public static int getDecodeType(Context context) {
		// Returns 1 when no type has been stored.
		int type = context
				.getSharedPreferences(
						"com.vallelin.skyvideo_preferences",
						Context.MODE_PRIVATE).getInt(
								"decode_type", 1);
		return type;
	}

	public static String getHostIp() {
		try {
			// Walks every interface and address in enumeration order and returns the first
			// non-loopback one, which may be IPv6 or link-local; returns null if none exists or if
			// any exception occurs.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {

		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * 获取应用（用于保存配置信息的地方）的文件
	 * 
	 * @return SharedPreferences
	 */
	private static SharedPreferences getApplicationPreferences(Context context) {
		return context.getSharedPreferences(
				"application",
				Context.MODE_PRIVATE);
	}

	/**
	 * 从应用（用于保存配置信息的地方）的文件中获取字符串
	 * 
	 * @param key
	 * @return String
	 */
	private static String getApplcationString(Context context, String key) {
		// Missing keys read as the empty string.
		return getApplicationPreferences(context).getString(key, "");
	}

	public static void removeSinaToken(Context context) {
		// Removes the share token key from the separate application preferences file.
		SharedPreferences sp = getApplicationPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("SINA_MINIBLOG_SHARE");
		editor.commit();
	}

	public static int[] getDayBounds(int offset) {
		// Returns the UTC+8 calendar day that lies offset days from today, as epoch seconds for
		// its start and for the next day's start; e.g. offset -1 gives yesterday.
		Log.i(Constants.CODY_TAG, "getDayBounds");
		int[] dayRange = new int[2];

		// 东八区的时区为8个小时
		long cur = System.currentTimeMillis();
		// Shifting cur by 8 hours before truncating to a whole day gives the UTC+8 date, and offset
		// moves it by whole days in long arithmetic.
		// Subtracting 8 hours below gives midnight in UTC+8, and the range spans 86400 seconds.
		long start = cur + 8 * 60 * 60 * 1000L - (cur + 8 * 60 * 60 * 1000L) % (1000 * 60 * 60 * 24) + offset * (3600 * 24L * 1000);

		// E.g. cur 3,600,000 ms: shifted 32,400,000, remainder the same, start 0, so the range is
		// -28,800 to 57,600 seconds.
		dayRange[0] = (int) ((start - 8 * 60 * 60 * 1000) / 1000L);
		dayRange[1] = (int) ((start + 24 * 60 * 60 * 1000 - 8 * 60 * 60 * 1000) / 1000L);

		return dayRange;
	}

	public static int getDayIndexOfWeek() {
		Calendar canlendar = Calendar.getInstance();
		// DAY_OF_WEEK counts from Sunday as 1, so Sunday gives 0 and Saturday 6, in the default
		// time zone.
		return canlendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
