/*
 * Collects static helpers for size, time and pixel formatting, image-span digit rendering, Wi-Fi
 * address lookup, decryption and list sizing, plus a little static state for tap throttling. The
 * digit renderers build a placeholder string and lay an ImageSpan from getNumImage or
 * getColonImage over each character. The two fast-click checks share lastClickTime, and the two
 * perhibit methods undo their lock through a delayed task on a Handler made on the calling thread.
 */
package com.vallelin.lianzi.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallelin.lianzi.R;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtil {
	public static final int ONE_SECOND = 1000;
	public static final int ONE_MINUTE = 60 * 1000;
	public static final int ONE_HOURS = 60 * 60 * 1000;
	/**
	 * Time of the last click that either fast-click check accepted; both checks read and update
	 * it, so a click accepted by one affects the other.
	 */
	private static long lastClickTime;
    static boolean bCanMultiTap = true;
	
	/**
	 * The loop counts how many times the length divides by 1024 and stays above zero, then divides
	 * by 1024 to that power: 1536 gives index 1, value 1.5 and "1.50K", while 500 gives
	 * "500.00Byte".
	 */
	public static String computeLength(long length) {  
        int index = 0;  
        long tmp = length;  
        while ((tmp /= 1024) > 0) {  
            index++;  
        }  
  
        double result = (double) length / Math.pow(1024, index);  
        DecimalFormat df = new DecimalFormat("0.00");  
        String resultString = df.format(result);  
  
        String scale = "Byte";  
        switch (index) {  
            case 0:  
                scale = "Byte";  
                break;  
            case 1:  
                scale = "K";  
                break;  
            case 2:  
                scale = "M";  
                break;  
            case 3:  
                scale = "G";  
                break;  
        }  
        return resultString + scale;  
    } 
	
	public static String currentDate(){  
        // Hyphens replace colons in the time part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.getDefault());  
        return format.format(new Date());  
    }
	
	/**
	 * Decodes URL-safe Base64, then decrypts with AES keyed by a fixed string's bytes, using the
	 * provider's default mode and padding for the bare "AES" name; the result becomes a string in
	 * the platform charset. Any failure prints the stack trace and returns an empty string.
	 */
	public static String decrypt(String str) {
		try {
			byte byteMi[] = Base64.decode(str, Base64.URL_SAFE);
			SecretKeySpec aesKey = new SecretKeySpec(
					"YOUR_AES_KEY_16B".getBytes(), "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			byte decryptedData[] = cipher.doFinal(byteMi);
			String decrypedStr = new String(decryptedData);

			return decrypedStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Adding 0.5 before the cast rounds positive results to nearest: 7dp at density 1.5 is 10.5,
	 * plus 0.5 gives 11.
	 */
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
  
	/**
	 * Keeps the same 0.5 offset but no cast, so 10dp at density 1.5 returns 15.5 rather than 15.
	 */
	public static float dip2pxFloat(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (dpValue * scale + 0.5f);
	}
	
    private static ImageSpan getColonImage(Context context) {
    	return new ImageSpan(context, R.drawable.colon);
    }
	
	/**
	 * WifiInfo packs the IPv4 address with the first octet in the lowest byte, so the shifts read
	 * bytes from low to high: 0x0101A8C0 gives 192.168.1.1. getByName parses a dotted numeric
	 * string without a name lookup. A null context returns null.
	 */
	public static InetAddress getLocaleAddress(Context context) {
        WifiManager wifiManager;
        WifiInfo wifiinfo;
        int serverIp;
        InetAddress result = null;

        if (context == null) {
            return result;
        }

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiinfo = wifiManager.getConnectionInfo();
        serverIp = wifiinfo.getIpAddress();
        try {
            result = InetAddress.getByName(String.format(
                    Locale.US,
                    "%d" + "." + "%d" + "." + "%d" + "." + "%d",
                    (serverIp & 0xFF),
                    (serverIp >> 8 & 0xFF),
                    (serverIp >> 16 & 0xFF),
                    (serverIp >> 24 & 0xFF)));
        } catch (UnknownHostException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }


	/**
	 * Maps a digit from 0 to 9 to its drawable; any other value gives null.
	 */
	private static ImageSpan getNumImage(Context context, int number) {
		int id = -1;
		switch (number) {
		case 0:
			id = R.drawable.l0;
			break;
		case 1:
			id = R.drawable.l1;
			break;
		case 2:
			id = R.drawable.l2;
			break;
		case 3:
			id = R.drawable.l3;
			break;
		case 4:
			id = R.drawable.l4;
			break;
		case 5:
			id = R.drawable.l5;
			break;
		case 6:
			id = R.drawable.l6;
			break;
		case 7:
			id = R.drawable.l7;
			break;
		case 8:
			id = R.drawable.l8;
			break;
		case 9:
			id = R.drawable.l9;
			break;

		}
		if(id == -1){
			return null;
		}
		return new ImageSpan(context, id);		
	}
	/**
	 * Peels digits off from the lowest while adding one placeholder character per digit, then
	 * spans them in reverse: 305 yields digits 5, 0, 3 and text "000" showing images 3, 0, 5 from
	 * left to right. Negative numbers return null; 0 gives one digit.
	 */
	public static SpannableString getNumString(Context context,int num){
		if(num<0){
			return null;
		}
		int head;
		List<Integer> numList = new ArrayList<Integer>();
		StringBuffer sb = new StringBuffer();
		while(num >=10){
			head = num%10;
			numList.add(head);
			num /=10;
			sb.append("0");
			
		}
		numList.add(num);
		sb.append("0");
		int size = numList.size();

		SpannableString spString = new SpannableString(sb.toString());
		for(int i = size-1, index = 0; i>= 0; i --, index++){
			spString.setSpan(CommonUtil.getNumImage(context, numList.get(i)), index, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spString;
	}
	
	public static int getScreenHeight(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	/**
	 * Shows milliseconds as HH:MM:SS by laying an image over each character of the fixed template:
	 * 3,723,000 ms is 3723 seconds, so hour 1, minute 2, second 3, drawn as 0, 1, colon, 0, 2,
	 * colon, 0, 3.
	 */
	public static SpannableString getSeekString(Context context, int milliseconds) {
		SpannableString sz = new SpannableString("00:00:00");

		int hour = milliseconds / 1000 / 3600;
		int minute = milliseconds / 1000 % 3600 / 60;
		int second = milliseconds / 1000 % 60;
		int disHour1, disHour2, disMin1, disMin2, disSec1, disSec2;

		disHour1 = hour / 10;
		disHour2 = hour % 10;
		sz.setSpan(CommonUtil.getNumImage(context, disHour1), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sz.setSpan(CommonUtil.getNumImage(context, disHour2), 1, 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sz.setSpan(CommonUtil.getColonImage(context), 2, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		disMin1 = minute / 10;
		disMin2 = minute % 10;
		sz.setSpan(CommonUtil.getNumImage(context, disMin1), 3, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sz.setSpan(CommonUtil.getNumImage(context, disMin2), 4, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sz.setSpan(CommonUtil.getColonImage(context), 5, 6,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		disSec1 = second / 10;
		disSec2 = second % 10;
		sz.setSpan(CommonUtil.getNumImage(context, disSec1), 6, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sz.setSpan(CommonUtil.getNumImage(context, disSec2), 7, 8,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sz;

	}
	
	 /**
	  * Same split as the span version, padding each part below 10 with one zero: 3,723,000 gives
	  * "01:02:03"; hours of 100 or more print all their digits.
	  */
	 public static String getSeekString(int milliseconds ) {
		 	String headZero;
		 	int hour = milliseconds / 1000 / 3600;
			int minute = milliseconds / 1000 % 3600 / 60;
			int second = milliseconds / 1000 % 60;
	 		String sResultHour = String.valueOf(hour);
	 		String sResultMinute = String.valueOf(minute);
	 		String sResultSecond = String.valueOf(second);
	 		
	 		if(hour < 10){
	 			headZero = "0";
	 			sResultHour = headZero + sResultHour; 
	 		}
	 		if(minute < 10){
	 			headZero = "0";
	 			sResultMinute = headZero + sResultMinute; 
	 		}
	 		if(second < 10){
	 			headZero = "0";
	 			sResultSecond = headZero + sResultSecond; 
	 		}
	 		return sResultHour +":" +sResultMinute +":"+sResultSecond;
		}
	 public static boolean isbCanMultiTap() {
			return bCanMultiTap;
		}

	/**
	 * Reports a click within 2000 ms of the last accepted one as fast; only a non-fast click moves
	 * lastClickTime, so a burst is measured from its first click. A zero or negative gap counts as
	 * not fast.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 2000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastDoubleClickAbout() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

    /**
     * Splits the time into days, hours, minutes, seconds and milliseconds by subtracting each
     * larger unit: 90,061,005 ms gives 1, 1, 1, 1 and 5, so both flags true produce
     * "01:01:01:01.005". Milliseconds pad to three digits, the other parts to two.
     */
    public static String millisTimeToDotFormat(long pTime, boolean pToHour, boolean pToMs){
        long minuteMs = 60 * 1000l;
        long hourMs = 60 * minuteMs;
        long dayMs = 24 * hourMs;
        long time = pTime;
        long day = time/dayMs;
        long hour = (time - day*dayMs)/hourMs;
        long min = (time - day*dayMs - hour*hourMs)/minuteMs;
        long s = (time - day*dayMs - hour*hourMs - min*minuteMs)/1000;
        long ms = time - dayMs*day - hourMs*hour - minuteMs*min - 1000*s;
        String day_str = (day<10)?"0"+day : day+"";
        String h_str = (hour<10)?"0"+hour : hour+"";
        String m_str = (min<10)?"0"+min : min+"";
        String s_str = (s<10)?"0"+s : s+"";
        String ms_str = (ms<10)?"00"+ms : (ms<100)?"0"+ms : ms+"";
        String day_part = (pToHour)? day_str+":":"";
        String ms_part = (pToMs)?"."+ms_str:"";
        // without pToHour the day is dropped and a zero hour is left out
        if(!pToHour) {
        	return h_str.equals("00") ? (m_str+":"+s_str+ms_part): (h_str+":"+m_str+":"+s_str+ms_part);
        }
        
        return day_part+h_str+":"+m_str+":"+s_str+ms_part;

    }

    /**
     * Disables clicks on the view and re-enables them one second later; new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public static void perhibitMultiClickOfView(final View view)
    {
    	if (null == view)
    		return;
    	
    	view.setClickable(false);
        Handler dialogHandler=new Handler();
        
        dialogHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
            	view.setClickable(true);
            }
        }, 1000);
    }
    
    /**
     * Clears the shared tap flag for two seconds, read through isbCanMultiTap; the same Looper
     * requirement applies.
     */
    public static void perhibitMultiTapOfView(){
    	bCanMultiTap = false;
        Handler dialogHandler=new Handler();
        
        dialogHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
            	bCanMultiTap = true;
            }
        }, 2000);
    }

    /**
     * Sets the list height to the sum of every row's measured height plus one divider height per
     * adjacent pair; each row is built fresh through getView with no recycled view and measured
     * with unspecified size specs.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
    	ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight(); 
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
	
	  /**
	   * Splits milliseconds into hours, minutes and seconds with %02d padding: 3,723,000 gives
	   * "01:02:03"; hours do not wrap at 24.
	   */
	  public static String timeFormat(int time)  
	    {  
	       int hour = time / 3600000;
	       int min  = time % 3600000;     
	       int minutes =  min /60000;
	       
	       int sec =  min % 60000 /1000;
	  
	       String timeStr = String.format(Locale.US, "%02d:%02d:%02d", hour,minutes,sec);
	       return timeStr;  
	    }
}
