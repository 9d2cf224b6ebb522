/*
 * Builds the request URLs for the open video API, plus the parameter map for an upload and a JSON
 * error wrapper. Each URL builder URL-encodes its arguments into "name=value" strings in a fixed
 * order. It hands that list to FTPComm.a with the context and appends the call's return after "?"
 * on a path under host(). Activation differs: it targets a separate stats host read from the
 * setting videoapi.stats, and it joins its single client_info parameter itself. The class keeps no
 * state of its own, and each URL build rereads the host setting.
 */
package com.sylera.sdk;

import android.content.Context;

import com.vallelin.config.NetSettings;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造各 api 调用的 URL，参数经过 URL 编码。
 */
final class ApiUrls {

	/** The open API's host (setting videoapi). */
	static String host() {
		// The setting is looked up on every call, so a change to videoapi takes effect for the
		// next URL built.
		return NetSettings.get("videoapi", "oapi.video.example");
	}

	/**
	 * 获取删除视频的URL，在构造URL的过程中对参数进行编码
	 * 
	 * @param context
	 *            上下文
	 * @param vid
	 *            视频vid
	 * @return java.lang.String 删除视频的URL
	 */
	protected static String getDeleteVideoUrl(Context context, String vid) {
		List<String> extraParamsList = new ArrayList<String>();
		// There is no null guard on vid, so a null vid makes URLEncoder.encode throw a
		// NullPointerException instead of sending an empty value.
		String encodedVid = URLEncoder.encode(vid);
		extraParamsList.add("vid" + "=" + encodedVid);
		String queryString = FTPComm.a(context, extraParamsList);
		String result = "http://" + host() + "/video/delete.json" + "?"
				+ queryString;
		DebugLog.log("delete " + result);
		return result;
	}

	/***
	 * 构造普通的获取api-app视频的URL，在构造URL的过程中对参数进行编码
	 * 
	 * @param context
	 *            上下文
	 * @param rows
	 *            每页的行数
	 * @param page
	 *            当前页数
	 * @return java.lang.String 获取api-app视频的URL
	 */
	protected static String getAppVideosUrl(Context context, String rows,
			String page) {
		// Null paging arguments become empty strings so that encoding cannot fail. For example,
		// rows null and page "2" yield the parameters "rows=" and "page=2".
		if (rows == null) {
			rows = "";
		}
		if (page == null) {
			page = "";
		}
		List<String> extraParams = new ArrayList<String>();
		String encodedRows = URLEncoder.encode(rows);
		extraParams.add("rows" + "=" + encodedRows);
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		// The ordered list goes to FTPComm.a with the context, and whatever it returns is used as
		// the whole query after "?".
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/user/appVideos.json" + "?"
				+ queryString;
		DebugLog.log("app video " + result);
		return result;
	}

	/**
	 * 构造热门视频的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getHotVideosUrl(Context context, String cid,
			String num, String page) {
		if (num == null) {
			num = "";
		}
		if (page == null) {
			page = "";
		}
		List<String> extraParams = new ArrayList<String>();
		// cid is not null-guarded, unlike num and page, so a null channel id throws from
		// URLEncoder.encode rather than being sent empty.
		String encodedCid = URLEncoder.encode(cid);
		extraParams.add("cid" + "=" + encodedCid);
		String encodedNum = URLEncoder.encode(num);
		extraParams.add("num" + "=" + encodedNum);
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/video/hot.json" + "?"
				+ queryString;
		DebugLog.log("hot " + result);
		return result;
	}

	/**
	 * 构造用户在该 app 下视频的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getUserVideosUrl(Context context, String sid,
			String rows, String page, String category) {
		if (rows == null) {
			rows = "";
		}
		if (page == null) {
			page = "";
		}
		if (category == null) {
			category = "";
		}
		List<String> extraParams = new ArrayList<String>();
		String encodedSid = URLEncoder.encode(sid);
		extraParams.add("sid" + "=" + encodedSid);
		// Parameters are added in the order sid, page, rows, category. Here page comes before
		// rows, unlike getAppVideosUrl.
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		String encodedRows = URLEncoder.encode(rows);
		extraParams.add("rows" + "=" + encodedRows);
		String encodedCategory = URLEncoder.encode(category);
		extraParams.add("category" + "=" + encodedCategory);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/user/appUserVideos.json"
				+ "?" + queryString;
		DebugLog.log("user video " + result);
		return result;
	}

	/**
	 * 构造推荐视频的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getRecommendUrl(Context context, String mid,
			String num, String page) {
		if (num == null) {
			num = "";
		}
		if (page == null) {
			page = "";
		}
		List<String> extraParams = new ArrayList<String>();
		// mid has no null guard, so a null value throws from encode, while num and page fall back
		// to empty.
		String encodedMid = URLEncoder.encode(mid);
		extraParams.add("mid" + "=" + encodedMid);
		String encodedNum = URLEncoder.encode(num);
		extraParams.add("num" + "=" + encodedNum);
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/video/recommend.json" + "?"
				+ queryString;
		DebugLog.log("recommend " + result);
		return result;
	}

	/***
	 * 更新视频信息，在构造URL的过程中对参数进行编码
	 */
	protected static String getUpdateVideoUrl(Context context, String vid,
			JSONObject updateParams) {
		// 从参数中得到属性
		String title = updateParams.optString("title");
		String desc = updateParams.optString("desc");
		String tag = updateParams.optString("tag");
		String category = updateParams.optString("category");

		// All five parameters are sent every time. title, desc, tag and category come from
		// optString, which yields "" for a missing key. For example, {"title":"a b"} gives
		// title=a+b with empty desc, tag and category. A null updateParams throws before any
		// encoding.
		List<String> extraParams = new ArrayList<String>();
		String encodedVid = URLEncoder.encode(vid);
		extraParams.add("vid" + "=" + encodedVid);
		String encodedTitle = URLEncoder.encode(title);
		extraParams.add("title" + "=" + encodedTitle);
		String encodedDesc = URLEncoder.encode(desc);
		extraParams.add("desc" + "=" + encodedDesc);
		String encodedTag = URLEncoder.encode(tag);
		extraParams.add("tag" + "=" + encodedTag);
		String encodedCategory = URLEncoder.encode(category);
		extraParams.add("category" + "=" + encodedCategory);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/video/update.json" + "?"
				+ queryString;
		DebugLog.log("update video " + result);
		return result;
	}

	/**
	 * 构造一个JSON错误信息的返回值
	 * 
	 * @param exception
	 *            异常信息字符串
	 * @param map
	 *            有异常产生时的调用参数
	 * @return JSONObject 异常的错误信息对应的JSON格式
	 */
	public static JSONObject buildErrorResult(String exception, Map map) {
		JSONObject jo = new JSONObject();
		// putOpt skips a null value, so a null exception or map leaves that key out. A
		// JSONException is only printed, and the partly filled object is still returned.
		try {
			jo.putOpt("exception", exception);
			jo.putOpt("params", map);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * 构造视频地址的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getVideoAddressUrl(Context context, String vid) {
		List<String> extraParamsList = new ArrayList<String>();
		String encodedVid = URLEncoder.encode(vid);
		extraParamsList.add("vid" + "=" + encodedVid);
		String queryString = FTPComm.a(context, extraParamsList);
		String result = "http://" + host() + "/video/mobile.json?"
				+ queryString;
		DebugLog.log("video address " + result);
		return result;
	}

	/**
	 * 构造频道视频的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getChannelUrl(Context context, String cid,
			String num, String page) {
		if (num == null) {
			num = "";
		}
		if (page == null) {
			page = "";
		}
		List<String> extraParams = new ArrayList<String>();
		// Takes the same parameters, in the same order, as getHotVideosUrl; only the path differs.
		String encodedCid = URLEncoder.encode(cid);
		extraParams.add("cid" + "=" + encodedCid);
		String encodedNum = URLEncoder.encode(num);
		extraParams.add("num" + "=" + encodedNum);
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/video/channel.json" + "?"
				+ queryString;
		DebugLog.log("channel " + result);
		return result;
	}

	/**
	 * 构造特殊的获取api-app视频的URL，此URL发送的请求中包括json_array字符串
	 */
	protected static String getAppVideosJsonUrl(Context context, String rows,
			String page, String s, String key) {
		if (rows == null) {
			rows = "";
		}
		if (page == null) {
			page = "";
		}
		if (s == null) {
			s = "";
		}
		if (key == null) {
			key = "";
		}

		List<String> extraParams = new ArrayList<String>();
		String encodedRows = URLEncoder.encode(rows);
		extraParams.add("rows" + "=" + encodedRows);
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		String encodedS = URLEncoder.encode(s);
		extraParams.add("s" + "=" + encodedS);
		String encodedkey = URLEncoder.encode(key);
		extraParams.add("key" + "=" + encodedkey);
		// json_array=1 is added last and unencoded. Besides s and key, it is the only difference
		// from getAppVideosUrl's query, which uses the same /user/appVideos.json path.
		extraParams.add("json_array=1");
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/user/appVideos.json" + "?"
				+ queryString;
		DebugLog.log("app video with jsonArray: " + result);
		return result;
	}

	/**
	 * 构造(上传后上报错误信息)的url，在构造URL的过程中对参数进行编码
	 */
	protected static String getSendUploadExceptionUrl(Context context,
			String host, JSONObject errorParams) {
		List<String> extraParams = new ArrayList<String>();
		// The host argument is only sent as the query value "host". The URL itself is built on
		// host(), the API host from the setting.
		String encodedHost = URLEncoder.encode(host);
		extraParams.add("host" + "=" + encodedHost);
		// The whole error object is serialized with toString and then encoded as one msg value.
		String encodedMsg = URLEncoder.encode(errorParams.toString());
		extraParams.add("msg" + "=" + encodedMsg);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/service/log.json" + "?"
				+ queryString;
		DebugLog.log("sendUploadException url " + result);
		return result;
	}

	/**
	 * 构造获取视频信息的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getVideoInfoUrl(Context context, String vid) {
		List<String> extraParams = new ArrayList<String>();
		String encodedVid = URLEncoder.encode(vid);
		extraParams.add("vid" + "=" + encodedVid);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/video/getVideoInfo.json"
				+ "?" + queryString;
		DebugLog.log("video info " + result);
		return result;
	}

	/**
	 * 构造上传前校验的URL，在构造URL的过程中对参数进行编码
	 */
	protected static String getCheckUploadUrl(Context context,
			String videoFileString, String sid, String md5String,
			String extName) {

		// File.length returns 0 for a path that does not exist, so the URL still builds with
		// src_filesize=0. A 1 MiB file gives src_filesize=1048576.
		long fileSize = new File(videoFileString).length();
		String machineId = FTPComm.b(context);
		String machineInfo = FTPComm.c();

		List<String> extraParams = new ArrayList<String>();

		String encodedSid = URLEncoder.encode(sid);
		extraParams.add("sid" + "=" + encodedSid);
		extraParams.add("version" + "=" + "2.0");
		// md5String is added as given, without URL encoding, unlike the other values.
		extraParams.add("v_md5" + "=" + md5String);

		String encodedMachineId = URLEncoder.encode(machineId);
		extraParams.add("machine_id" + "=" + encodedMachineId);
		String encodedMachineInfo = URLEncoder.encode(machineInfo);
		extraParams.add("machine_info" + "=" + encodedMachineInfo);
		String encodedFileSize = URLEncoder.encode(fileSize + "");
		extraParams.add("src_filesize" + "=" + encodedFileSize);
		String extname = URLEncoder.encode(extName);
		extraParams.add("ext_name" + "=" + extname);

		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/service/clientUpload.json"
				+ "?" + queryString;
		DebugLog.log("check " + result);
		return result;
	}

	/***
	 * 构造搜索视频的URL
	 */
	protected static String getSearchVideosUrl(Context context, String keyword,
			String page, String c, String length, String s, String type) {
		// Only length and page default to empty. c, s and type are optional and added only when
		// non-null, with type sent under the name t. A null keyword throws in encode. The
		// resulting order is keyword, c, s, t, page, rows.
		if (length == null) {
			length = "";
		}
		if (page == null) {
			page = "";
		}
		List<String> extraParams = new ArrayList<String>();

		String encodedKey = URLEncoder.encode(keyword);
		extraParams.add("keyword" + "=" + encodedKey);
		if (c != null) {
			String encodedC = URLEncoder.encode(c);
			extraParams.add("c" + "=" + encodedC);
		}
		if (s != null) {
			String encodedS = URLEncoder.encode(s);
			extraParams.add("s" + "=" + encodedS);
		}
		if (type != null) {
			String encodedType = URLEncoder.encode(type);
			extraParams.add("t" + "=" + encodedType);
		}
		String encodedPage = URLEncoder.encode(page);
		extraParams.add("page" + "=" + encodedPage);
		String encodedRows = URLEncoder.encode(length);
		extraParams.add("rows" + "=" + encodedRows);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/video/search.json" + "?"
				+ queryString;
		DebugLog.log("search " + result);
		return result;
	}

	/***
	 * 构造激活客户端的url
	 */
	protected static String getActivationUrl(Context context, String appkey) {

		List<String> extraParams = new ArrayList<String>();
		// The JSON from FTPComm.a(context) is extended with appkey, ts (current milliseconds) and
		// api=open_active. It is then serialized and encoded as the single client_info value.
		JSONObject clientInfo = FTPComm.a(context);

		String timeStamp = System.currentTimeMillis() + "";

		try {
			clientInfo.put("appkey", appkey);
			clientInfo.put("ts", timeStamp);
			clientInfo.put("api", "open_active");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String encodedClientInfo = URLEncoder.encode(clientInfo.toString());
		extraParams.add("client_info" + "=" + encodedClientInfo);

		String queryString = "";

		// Each parameter is prefixed with "&", and substring(1) below drops the first one, giving
		// "client_info=...". The list must not be empty, since substring(1) on an empty string
		// throws.
		for (String extraParam : extraParams) {
			queryString += "&";
			queryString += extraParam;
		}

		// The host comes from the setting videoapi.stats, not host(), and the path is
		// open_active.gif.
		String result = "http://" + NetSettings.get("videoapi.stats", "piwik.video.example") + "/open_active.gif?"
				+ queryString.substring(1);
		return result;
	}

	/***
	 * 构造上传所需的信息
	 */
	protected static Map buildUploadParams(Context context, String param) {

		JSONObject json = new JSONObject();
		String timestamp = System.currentTimeMillis() + "";
		// fs, derived from param by FTPComm.c, is the lookup key for md5, size, extension, title,
		// sid, category and remoteFileName. remoteFileName must be read first because it keys
		// trans_type, video_type, tk and user_hex.
		String fs = FTPComm.c(param);

		String remoteFileName = FTPComm.a(fs, context, "remoteFileName");
		String md5Value = FTPComm.a(fs, context, "md5");

		String transType = FTPComm.a(remoteFileName, context, "trans_type");
		String videoType = FTPComm.a(remoteFileName, context, "video_type");
		String srcFileSize = FTPComm.a(fs, context, "src_filesize");
		String extName = FTPComm.a(fs, context, "ext_name");
		String tk = FTPComm.a(remoteFileName, context, "tk");
		String userHex = FTPComm.a(remoteFileName, context, "user_hex");
		String title = FTPComm.a(fs, context, "title");
		String sid = FTPComm.a(fs, context, "sid");

		String machineId = FTPComm.b(context);
		String machineInfo = FTPComm.c();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", "2.0");
		params.put("v_md5", md5Value);
		params.put("machine_id", machineId);
		params.put("machine_info", machineInfo);
		params.put("collaborator", "coop_sdk");
		// The title is URL-encoded before signing, so the signature covers the encoded subject; a
		// null title throws here.
		params.put("subject", URLEncoder.encode(title));

		params.put("v_file", remoteFileName);
		params.put("video_type", videoType);
		params.put("trans_type", transType);
		params.put("timestamp", timestamp);
		params.put("src_filesize", srcFileSize);
		params.put("ext_name", extName);
		Set<String> set = params.keySet();

		// 按键名排序后拼接各值，再加上密钥计算签名
		ArrayList<String> sortstrs = new ArrayList<String>();
		for (String key : set) {
			sortstrs.add(key);
		}
		// With the twelve keys put above, the sorted order is collaborator, ext_name, machine_id,
		// machine_info, src_filesize, subject, timestamp, trans_type, v_file, v_md5, version,
		// video_type. So the signed string begins with coop_sdk followed by the extension.
		Collections.sort(sortstrs);

		String sortvalue = "";
		// Values are joined with no separator and no key names, and a null value is appended as
		// the text "null".
		for (String sortstr : sortstrs) {
			String value = params.get(sortstr);
			sortvalue += value;
		}

		String signature = FTPComm.c(sortvalue + "<APP_SECRET>");

		try {
			// json receives the signed pairs in sorted order plus signature. If any put throws,
			// the exception is printed and the remaining puts are skipped.
			for (String sortstr : sortstrs) {
				String value = params.get(sortstr);
				json.put(sortstr, value);
			}
			json.put("signature", signature);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// appkey is read from the appInfo store under the same name that APP.init writes. coop
		// repeats the collaborator value outside the signed json.
		String appkey = FTPComm.a("appInfo", context, "appkey");
		Map map = new HashMap();
		map.put("json", json);
		map.put("appkey", appkey);
		map.put("tk", tk);
		map.put("sid", sid);
		map.put("user_hex", userHex);
		map.put("coop", "coop_sdk");
		map.put("category",
				FTPComm.a(fs, context, "category"));

		DebugLog.log("save params " + map.toString());

		return map;
	}

	/**
	 * 构造获得app信息的url
	 */
	protected static String getAppInfoUrl(Context context) {

		List<String> extraParams = new ArrayList<String>();
		// The version is the fixed literal 2.0, the same value the upload check URL and upload
		// params send.
		String encodedVersion = URLEncoder.encode("2.0");
		extraParams.add("version" + "=" + encodedVersion);
		String queryString = FTPComm.a(context, extraParams);
		String result = "http://" + host() + "/user/appProfile.json" + "?"
				+ queryString;
		DebugLog.log("appinfo " + result);
		return result;
	}
}
