package com.obbetia.webSDK.log;

public class LogDataCode
{
	/**
	 * Splits on newline. Fewer than two parts returns null, so a bare "Name\n" gives null because
	 * split drops trailing empties. Otherwise uid and a newline are appended to the second part.
	 */
	public static String[] decodeLogData(String data, String uid, ILogSdk logCollector)
	{
		String[] s;
		String[] a = data.split(String.valueOf('\n'));
		if (a.length < 2) {
			s = null;
		} else {
			String t = a[1];
			a[1] = (t + uid + '\n');
			s = a;
		}
		return s;
	}
	
	/**
	 * For example, {"Search","u","k"} becomes "Search\nu<sep>k<sep><millis><sep>". A null array
	 * returns "". An empty array throws at logData[0].
	 */
	public static String encodeLogData(String[] logData) {
		StringBuffer buffer = new StringBuffer();
		if (logData != null){
			// log name
			buffer.append(logData[0]);
			buffer.append('\n');
			for (int i = 1; i < logData.length; i ++){
				buffer.append(logData[i]);
				buffer.append(LogConstants.FIELD_SEPARATOR);
			}
			buffer.append(String.valueOf(System.currentTimeMillis()));
			buffer.append('\005');
		}
		return buffer.toString();
	}
}
