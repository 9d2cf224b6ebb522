/*
 * Instrumentation tests that each run one app helper once: alarm upload, base JSON building,
 * device and Build info, an HTTP form post, and log submission. Most tests only write their result
 * to the log and assert nothing, so they pass unless a call throws. They rely on the Context that
 * AndroidTestCase supplies through mContext and getContext().
 */
package com.vallelin.lianzi.test;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.test.AndroidTestCase;

import com.vallelin.lianzi.log.upload.bean.LogMessage;
import com.vallelin.lianzi.log.upload.factory.LogSubmitFactory;
import com.vallelin.lianzi.upload.MsgContansts;
import com.vallelin.lianzi.upload.MsgUploadFactory;
import com.vallelin.lianzi.upload.MsgUploadFactory.UPLOADTEPY;
import com.vallelin.lianzi.util.UtilClass;
import com.vallelin.network.ServerRequestUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LogsubmitTest extends AndroidTestCase {

	/**
	 * Key under which the nested module/type/detail JSON string is stored in the base upload
	 * object.
	 */
	public static final String ERRMSG = "errmsg";
	public static final String KEY_DETAIL = "detail";
	public static final String KEY_MODULE = "module";
	public static final String KEY_MSG_TYPE = "msgtype";

	/**
	 * The constant key names are passed as values, so the alarm uploader receives the literal
	 * strings "module", "type" and "detail".
	 */
	public void testAlarmUploadMsg() {
		MsgUploadFactory.getUploader(UPLOADTEPY.TYPE_ALARM).doPushMsg(mContext,
				KEY_MODULE, "type", KEY_DETAIL);
	}

	public void testAppendStr() {
		Log.d("TAG",
				"sb.toString():"
						+ MsgContansts.getBaseJsonStr(KEY_MODULE, "type",
								KEY_DETAIL));
	}

	/**
	 * Builds one comma-separated line of Build fields and logs it under the tag "text".
	 */
	public void testBulidInfo() {
		String phoneInfo = "Product: " + android.os.Build.PRODUCT;
		// CPU 指令集
		phoneInfo += ", CPU_ABI: " + android.os.Build.CPU_ABI;
		phoneInfo += ", TAGS: " + android.os.Build.TAGS;
		phoneInfo += ", VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE;
		// 手机型号
		phoneInfo += ", MODEL: " + android.os.Build.MODEL;
		phoneInfo += ", SDK: " + android.os.Build.VERSION.SDK;
		// Android 版本用户看到的
		phoneInfo += ", VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
		phoneInfo += ", DEVICE: " + android.os.Build.DEVICE;
		phoneInfo += ", DISPLAY: " + android.os.Build.DISPLAY;
		// 手机厂商品牌
		phoneInfo += ", BRAND: " + android.os.Build.BRAND;
		phoneInfo += ", BOARD: " + android.os.Build.BOARD;
		phoneInfo += ", FINGERPRINT: " + android.os.Build.FINGERPRINT;
		phoneInfo += ", ID: " + android.os.Build.ID;
		// 生产厂商
		phoneInfo += ", MANUFACTURER: " + android.os.Build.MANUFACTURER;
		// 手机编译的用户
		phoneInfo += ", USER: " + android.os.Build.USER;
		Log.i("text", "phoneInfo:" + phoneInfo);
		String phoneBrand = android.os.Build.BRAND + android.os.Build.BOARD;
		String releaseStr = "Android " + android.os.Build.VERSION.RELEASE;
	}

	/**
	 * The inner object is serialized with toString() before it goes under ERRMSG, so the upload
	 * carries it as a quoted string, not a nested object.
	 */
	public void testGetJsonStr() {
		try {
			JSONObject oj = new JSONObject();
			oj.put(KEY_MODULE, "module");
			oj.put(KEY_MSG_TYPE, "msgtype");
			oj.put(KEY_DETAIL, "msgdetail");

			JSONObject obj = MsgContansts.genBaseJsonObj(this.getContext());
			obj.put(ERRMSG, oj.toString());
			Log.d("TAG", "JSON to UPLOAD:" + obj.toString());
		} catch (Exception e) {
			// JSONObject.put throws a checked exception; wrapping it makes the test fail instead
			// of forcing a throws clause.
			throw new RuntimeException(e);
		}

	}

	/**
	 * Sends a single queryUrl form field to a fixed endpoint and logs the response body.
	 */
	public void testGetList() {
		List<NameValuePair> mApiPostArgs = new ArrayList<NameValuePair>();
		mApiPostArgs.add(new BasicNameValuePair("queryUrl",
				"http://v.youku.com/v_show/id_XNzU1MDg4MzE2.html?vallelin=sample.jpg"));
		String result1 = ServerRequestUtil
				.doPostContent(
						"http://203.0.113.10/__aipeiban/v2/vcategory/getlist",
						mApiPostArgs);
		Log.i("GetList", result1);
	}

	/**
	 * Reads telephony and Wi-Fi identifiers through system services and logs them together under
	 * the tag "text".
	 */
	public void testGetMobileNum() {
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		Log.i("text", "手机IMEI号：" + tm.getDeviceId() + "," + "手机IESI号："
				+ tm.getSubscriberId() + ",手机型号：" + android.os.Build.MODEL
				+ ",手机品牌：" + android.os.Build.BRAND + ",手机号码" + tm.getLine1Number()
				+ ",getNetworkOperatorName:" + tm.getNetworkOperatorName());
		Log.i("text", "手机macAdd:" + wifi.getConnectionInfo().getMacAddress());
	}

	/**
	 * Fills a LogMessage and hands it to the default submitter; ext.data must already exist on a
	 * new LogMessage, since it is used without being created here.
	 */
	public void testSubmitLog() {
		LogMessage m = new LogMessage();
		m.version = UtilClass.getVersionName(mContext);
		m.user = "username";
		m.uid = UtilClass.getIMEI(mContext);
		m.ext.data.put("extKey1", "extValue1");
		LogSubmitFactory.getDefaultLogSubmit().submitMessage(m);
	}
}
