/*
 * Resolves a detail page of one site into a playable address. getVideoUrl stores the path and
 * fetches the page for its title. getVid then cuts an ID out of the path, fetches JSON from the
 * mapped host, reads a vid with WLJsonUtil, asks Video.getVideoAddress and lets WLJsonUtil fill
 * bean. initApp must run first, since it sets the static Context that call uses.
 */
package com.vallelin.web.video.parse;

import android.content.Context;

import com.vallelin.lianzi.bean.WLOneMovieBean;
import com.vallelin.lianzi.util.WLJsonUtil;
import com.vallelin.lianzi.util.getVideoUrlJson;
import com.vallelin.utils.Log;
import com.sylera.sdk.APP;
import com.sylera.sdk.Video;

import org.json.JSONArray;
import org.json.JSONObject;

public class WLVideoUrlRetriver extends AbsVideoUrlRetriver
{
    WLOneMovieBean bean = new WLOneMovieBean();
    private Context context;
    /**
     * Static, so the SDK is initialised at most once per process after a successful init.
     */
    private static boolean isAppInit = false;
    private static final String TITLE_PAT = "<title>([\\s\\S]*?)</title>";
    private static final String app_id = "YOUR_APP_ID";
    private static final String app_key = "YOUR_APP_KEY";
    private String path;
    private String tag;
    /**
     * Set by getVid: true only when the address reply differs from the network-error reply;
     * getVideoUrl needs it and bean.isParseSuccessed both true.
     */
    private boolean status;
    private String vid;
    
    public WLVideoUrlRetriver()
    {
        tag = "XXF";
        status = false;
    }

    private void getVid()
    {
        vid = null;
        String newUrl;
        if(path.indexOf(".html") == -1)
        {
        	Log.i(tag, "getVid-nohtml");
        	bean.isParseSuccessed = false;
        	return;
        }
        if(path.indexOf("v_") != -1)
        {
        	newUrl = path.substring(path.indexOf("v_") + "v_".length(), path.indexOf(".html"));
        } else
        {
            if(path.indexOf("vid-") == -1)
            {
            	Log.i(tag, "getVid-else");
            	bean.isParseSuccessed = false;
            	return;
            }
            newUrl = path.substring(path.indexOf("vid-") + "vid-".length(), path.indexOf(".html"));
        }
        if(newUrl == null || "".equals(newUrl))
            return;
        String str = (new StringBuilder("http://" + UrlUtil.host("vxml.56.com") + "/json/")).append(newUrl).append("/").toString();
        Log.i(tag, "newStr=http://vxml.56.com/json/" + newUrl);
        String result = getVideoUrlJson.connServerForResult(str);
        if(result == null)
        {
        	bean.isParseSuccessed = false;
        	Log.i(tag, "json");
        	return;
        }
        vid = WLJsonUtil.getVid(result);
        if(vid == null)
        {
        	bean.isParseSuccessed = false;
        	Log.i(tag, "vid");
        	return;
        }
        String string = Video.getVideoAddress(mContext,vid).toString();
        // Only this exact reply counts as failure; any other text, including other errors, is
        // passed to getMovieinfo.
        if("{\"err\":\"network error\",\"api\":\"getVideoAddress\",\"errno\":\"000001\"}".equals(string)) {
        	Log.i("XXFFFF", "111111111111111111111");
        	status = false;
        }
        else {
        	status = true;
        	Log.i("XXFFFF", "string===" + string);
        	WLJsonUtil.getMovieinfo(string, bean);
        }
    }

    /**
     * isAppInit is set only when init returns non-null, so a failed init is tried again on the
     * next call.
     */
    public static void initApp(Context context) {
        setContext(context);
        if(!isAppInit)
        {
            APP.init(context, app_id, app_key);
            if(APP.init(context, app_id, app_key) != null)
            {
                isAppInit = true;
            }
        }
    }
    private String getTitle(String content) {
    	return Regex.pattern(content, TITLE_PAT);
    }
    /**
     * On success the result holds the title and a videourl whose value is the text of a
     * one-element JSON array, such as ["u"] for URL u.
     */
    @Override
    public String getVideoUrl(String path)
    {
    	this.path = path;
    	JSONObject result = null;
    	String content = doGetContent(path);
    	if(content != null)
    	{
    		putResult("title", getTitle(content));
    		Log.i(tag, "this.path=" + this.path);
    		getVid();
    		if(status && bean.isParseSuccessed)
    		{
    			// vid is replaced by the static value WLJsonUtil holds after parsing.
    			vid = WLJsonUtil.vid;
    			String url = bean.getUrl();
    			JSONArray jsonUrls = new JSONArray();
    			jsonUrls.put(url);
    			result = putResult("videourl", jsonUrls.toString());
    			System.out.println((new StringBuilder("xxf---------------===>")).append(result.toString()).toString());
    			return result.toString();
    		}
    	}
    	return null;
        		           
    }
}
