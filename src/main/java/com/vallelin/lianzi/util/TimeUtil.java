/*
 * Two static helpers that read the system clock: one returns it as a raw number and the other as
 * formatted text.
 */
package com.vallelin.lianzi.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * Returns Date.getTime(), which is milliseconds since the Unix epoch.
	 */
	public static long getCurrentSeconds()
	{
		long result = 0;
		
		Date time = new Date();
		
		result = time.getTime();
		
		return result;
	}
	
	public static String getSimpleFormatCurrentDate()
	{
		// A new SimpleDateFormat is built on each call because that class is not thread-safe; it
		// uses the default locale and time zone.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(new Date());
	}
}
