/*
 * Fetches a video page, records its title through putResult, and asks getVideoUrlJson for the play
 * URL. If a URL comes back, it is stored as "videourl" and the string form of the resulting JSON
 * object is returned; otherwise the result is null.
 */
package com.vallelin.web.video.parse;

import android.annotation.SuppressLint;

import com.vallelin.lianzi.util.getVideoUrlJson;
import com.vallelin.utils.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class qqVideoUrlRetriver extends AbsVideoUrlRetriver {
	private static final String tag = "TSS";
	private static final String PAT = "vid\\s*:\\s*\"(\\S+)\"";
	private static final String TITLE_PAT = "<title>([\\s\\S]*?)</title>";
	


	    @SuppressLint("NewApi")
	    private String getPlayUrlByVid(String vid){
		    	String playUrl = null;
			JSONObject jsonObj;
			
			String content = doGetContent("http://vv.video.qq.com/geturl?vid="+vid+"&otype=json");
			if(content != null && !content.isEmpty()){
				// Removes the "QZOutputJson=" prefix and the final character, leaving the JSON
				// object, whose vd.vi[0].url gives the play URL.
				content = content.substring("QZOutputJson=".length(), content.length() -1); //去掉头尾多余的非json的部分
				try {
					jsonObj = new JSONObject(content);

					JSONObject videoObj = jsonObj.getJSONObject("vd");
					JSONArray videoList = videoObj.getJSONArray("vi");
					playUrl = videoList.getJSONObject(0).getString("url");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return playUrl;
	}
    private String spliteVid(String content){
		// Returns the text before the first "|", so "abc|def" gives "abc"; input without a "|"
		// comes back whole.
		String vids[] = content.split("\\|");
		return vids[0];
	}

    @SuppressLint("NewApi")
	@Override
	public String getVideoUrl(String url) {
		String playUrl = null;
		String content = doGetContent(url);
		if(content != null && !content.isEmpty()){
			// The lazy pattern takes the text of the first title element, which may span several
			// lines.
			putResult("title", Regex.pattern(content, TITLE_PAT));
			String purl = getVideoUrlJson.getJson(url);
			if(purl != null){
				JSONObject result = putResult("videourl", purl);
				Log.d(tag, "url to -> "+ result);
				playUrl = result.toString();
			}
		}
		return playUrl;
	}
}
