/*
 * Holds one transfer record (file name, real length, URL, modify date, complete length) and
 * converts it to and from five lines of text. toString writes each field as a label, the ':>>>'
 * delimiter and the value, ending every line with a newline. The String constructor splits that
 * text back by line position, so both must keep the same field order. The no-argument constructor
 * stamps modifyDate with the current time, while the parsing constructor leaves any unreadable
 * field at its default.
 */
package com.obbetia.framework.skysdk.net;

import com.vallelin.lianzi.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SkyRecordInfo {

	public String fileName = "";

	public int realLength = 0;

	/**
	 * Minimum number of lines the parsing constructor needs; with fewer, every field keeps its
	 * default.
	 */
	private static int gCount = 5;

	public String url = "";

	public String modifyDate = "";
	
	public int completeLength = 0;
	
	private static final String gDelimiter =":>>>";
	private static final String gEndLine = "\n";

	public SkyRecordInfo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		modifyDate = format.format(new Date());
	}

	/**
	 * Each line must split into exactly two parts on ':>>>'. An empty value such as 'file:>>>'
	 * gives one part, because split drops trailing empty strings, and a value containing ':>>>'
	 * gives three, so both leave the field unchanged. A non-numeric length makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public SkyRecordInfo(String aRecvData) {
		if (aRecvData != null) {
			String sep = "\n";
			String[] subStrs = aRecvData.split(sep);
			if (subStrs.length >= gCount) {
				// file : //name
				String[] names = subStrs[0].split(gDelimiter);
				if (2 == names.length) {
					fileName = names[1];
				}
				// real length = xxxx
				String[] subStrs1 = subStrs[1].split(gDelimiter);
				if (2 == subStrs1.length) {
					String lens = subStrs1[1];
					if (lens != null)
						realLength = Integer.parseInt(lens);
				}
				// url = xxxx
				String[] subStrs2 = subStrs[2].split(gDelimiter);
				if (2 == subStrs2.length) {
					url = subStrs2[1];
				}
				// modify = xxxx
				String[] subStrs3 = subStrs[3].split(gDelimiter);
				if (2 == subStrs3.length) {
					modifyDate = subStrs3[1];
				}
				// complete length = xxxx
				String[] subStrs4 = subStrs[4].split(gDelimiter);
				if (2 == subStrs4.length) {
					completeLength = Integer.parseInt(subStrs4[1]);
				}
			}
		}
	}

	/**
	 * Round-trips a sample record through toString and the parsing constructor, printing the
	 * elapsed milliseconds of each stage.
	 */
	public static void main(String[] argv) {
		long s = System.currentTimeMillis();
		SkyRecordInfo info = new SkyRecordInfo();
		info.realLength = 55566;
		info.completeLength = 1000000;
		info.fileName = "gsf";
		info.modifyDate = "2013年10月15日16:37:21";
		info.url = "http://www.hao123.com";
		LogUtil.i(info.toString());
		long s1 = System.currentTimeMillis();
		System.out.println(s1 - s);
		SkyRecordInfo info1 = new SkyRecordInfo(info.toString());
		LogUtil.d(String.valueOf(info1.realLength));
		LogUtil.d(info1.url);
		LogUtil.d(info1.modifyDate);
		LogUtil.d(info1.fileName);
		LogUtil.d(String.valueOf(info1.completeLength));
		long s2 = System.currentTimeMillis();
		System.out.println(s2 - s1);
	}

	/**
	 * A value containing a newline would shift every later field to the wrong line index when the
	 * text is parsed back; realLength 55566 becomes the line 'real length:>>>55566'.
	 */
	@Override
	public String toString() {
		String str = "";
		str = str + new String("file" + gDelimiter + fileName);
		str = str + gEndLine;
		str = str + new String("real length" + gDelimiter + realLength);
		str = str + gEndLine;
		str = str + new String("url" + gDelimiter + url);
		str = str + gEndLine;
		str = str + new String("modify" + gDelimiter + modifyDate);
		str = str + gEndLine;
		str = str + new String(("complete length" + gDelimiter) + completeLength);
		str = str + gEndLine;
		return str;
	}
}
