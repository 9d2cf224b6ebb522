/*
 * Plain data holder of public fields, mostly strings, plus an int quality, a long seek time and an
 * error id that starts at 0; LD, HD and SD are int codes 0, 1 and 2.
 */
package com.vallelin.plugin.parser.jni;

public class videoinfo {

	public final static int LD = 0;
	public final static int HD = 1;
	public final static int SD = 2;

	public String UnParseUrl;
	public String HighUrl;
	public String Source;
	public String NomalUrl;
	public String SupreUrl;
	public String VideoTitle;
	public String GroupTitle;
	public String VideoId;
	public int CurrentQuality;
	public String SkyRsId;
	public String UserAgent;
	public String CurrentSegment;
	public long SeekTime;
	public int ErrorId = 0;

}
