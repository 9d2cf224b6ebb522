/*
 * Turns a server reply into a VideoDetailInfo: top-level fields, an episode-number list, and for
 * each source entry its page URL plus playback URLs grouped by quality level.
 * VideoDetailInfo.parseJO calls it with its object's JSON text. A missing required part or a type
 * mismatch throws inside the try and discards the whole result, so callers get a complete object
 * or null.
 */
package com.vallelin.web.video.parse;

import android.text.TextUtils;

import com.vallelin.lianzi.upload.UrlParseUtil;
import com.vallelin.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoDetailInfoRetriever {
	private static final String TAG = "VideoDetailInfoRetriever";
	public static  VideoDetailInfo getVideoDetailInfo(String serverRet)
	{
	
		if (TextUtils.isEmpty(serverRet))
		{
			return null;
		}
		
		VideoDetailInfo vdi = null;
		
		// A reply of the bare word false, in any case, means no video.
		if (serverRet.equalsIgnoreCase("false"))
		{
			return vdi;
		}
		
		try {
			JSONObject rootJSONObj = new JSONObject(serverRet);
			String ret = rootJSONObj.optString("ret");
			// optString gives an empty string for a missing ret, so only a ret of true continues.
			if (!ret.equalsIgnoreCase("true")) 
			{
				return vdi;
			}
			
			vdi = new VideoDetailInfo();
			String detailUrl = rootJSONObj.optString("detail");
			String posterUrl = rootJSONObj.optString("img");
			String vid = rootJSONObj.optString("vid");
			posterUrl = UrlParseUtil.getImageRealUrl(posterUrl);
			
			boolean bFavorite = rootJSONObj.optBoolean("isfvt");
			String title = rootJSONObj.optString("title");
			int episode = rootJSONObj.optInt("episode");
			int totalepisode = rootJSONObj.optInt("total_episode");
			int needbar = rootJSONObj.optInt("needbar");

			boolean serial = false;
			// A missing serial reads as "0" and gives false; any other text, such as "1", gives
			// true.
			String strSerial = rootJSONObj.optString("serial", "0");
			if (!strSerial.equalsIgnoreCase("0")) {
				serial = true;
			}
			
			vdi.videoDetailUrl = detailUrl;
			vdi.videoTitle = title;
			vdi.videoPosterUrl = posterUrl;
			vdi.bVideoFavorite = bFavorite;
            vdi.episode = episode;//当前播放第几集
            vdi.totalepisode = totalepisode;//总共多少集
            vdi.serial = serial;
			// The array is sized from total_episode, so an episodes array shorter than that makes
			// getInt throw and the reply parse to null.
			vdi.episodes = new int[totalepisode];
            vdi.vid = vid;
			vdi.needbar = needbar;

			JSONArray jsonEpisodes = rootJSONObj.getJSONArray("episodes");
			// Converts the episode number into its index: with episodes [101, 102, 103] and
			// episode 102, vdi.episode becomes 1; with no match it keeps the raw number.
			for (int i = 0; i < totalepisode; i++) {
				vdi.episodes[i] = jsonEpisodes.getInt(i);
				if (episode == vdi.episodes[i]) {
					vdi.episode = i;
				}
			}
			
			// A missing urls array leaves jArrayUrls null, and the length call throws into the
			// catch.
			JSONArray jArrayUrls = rootJSONObj.optJSONArray("urls");
			int nUrlLen = jArrayUrls.length();
			for (int i = 0; i < nUrlLen; i++) 
			{
				JSONObject jObj = jArrayUrls.optJSONObject(i);
				String cpName = jObj.optString("cp");
				String orgUrl = jObj.optString("org");
				
				JSONObject realUrlsJSONObj = jObj.optJSONObject("realurls");
				
				List levelURls = new ArrayList();
				
				VideoDetailInfo.VideoUrlDetail videoUrlDetail = new VideoDetailInfo.VideoUrlDetail(vdi);
				videoUrlDetail.videoCP = cpName;
				videoUrlDetail.videoWebUrl = orgUrl;
				vdi.videoUrls.add(videoUrlDetail);
				
				if (realUrlsJSONObj != null && realUrlsJSONObj.length() > 0)
				{
					// Each key of realurls names a quality level whose value must be an array of
					// URL strings; an empty key name is skipped.
					JSONArray levelsJArray = realUrlsJSONObj.names();
					for (int j = 0; j < levelsJArray.length(); j++)
					{
						String level = levelsJArray.optString(j);
						if (!TextUtils.isEmpty(level))
						{
							JSONArray realUrlsJArray = realUrlsJSONObj.getJSONArray(level);
							String realUrlsOfOneLevel[] = new String[realUrlsJArray.length()];
							for (int m = 0; m < realUrlsJArray.length(); m++)
							{
								String realUrl = realUrlsJArray.getString(m);
								realUrlsOfOneLevel[m] = realUrl;
							}
							VideoDetailInfo.LevelRealUrl levelRealUrlsObj = new VideoDetailInfo.LevelRealUrl(vdi);
							levelRealUrlsObj.level = level;
							levelRealUrlsObj.realVideoUrlsOfOnLevel = realUrlsOfOneLevel;
							levelURls.add(levelRealUrlsObj);
						}
					}
				}
					
				videoUrlDetail.realVideoUrls = levelURls;
			}
		}catch (Exception ex) {
			vdi = null;
			Log.e(TAG, "Excepion when parse: "+ serverRet + " EX:" + ex.getMessage());
		}
		
		return vdi;
	}
	
}
