package com.vallelin.web.video.parse;

import android.text.TextUtils;

import com.vallelin.login.core.ServerAddressConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoDetailInfo {
	public String vid;
	public String videoTitle;
	public String videoDetailUrl;
	public String videoPosterUrl;
	public boolean bVideoFavorite;
	public int currentUrlIdx;
	/**
	 * After VideoDetailInfoRetriever parses, this holds an index into episodes when the server's
	 * episode number is found there.
	 */
	public int episode;//当前播放第几集
	public int totalepisode;//总共多少集
	public int[] episodes = null;
	public boolean serial;
	/**
	 * Only 1 counts as true in isNeedBar.
	 */
	public int needbar;
	/**
	 * Holds VideoDetailInfo.VideoUrlDetail entries.
	 */
	public List<VideoUrlDetail> videoUrls = new ArrayList<VideoUrlDetail>();
	/** The web page of the video to play first: the first entry's videoWebUrl. */
	public String url;
	/** The video's name, the same as videoTitle. */
	public String name;

	/**
	 * Reads a retrieveSrc reply as VideoDetailInfoRetriever does, then sets url and name; null
	 * when the reply holds no video.
	 */
	public static VideoDetailInfo parseJO(JSONObject jo) {
		VideoDetailInfo vdi = jo == null ? null : VideoDetailInfoRetriever.getVideoDetailInfo(jo.toString());
		if (vdi != null) {
			vdi.name = vdi.videoTitle;
			if (vdi.videoUrls.size() > 0) {
				vdi.url = ((VideoUrlDetail) vdi.videoUrls.get(0)).videoWebUrl;
			}
		}
		return vdi;
	}

	/** The address of the video's share page, which the player shows below the video. */
	public String getSharePath() {
		return TextUtils.isEmpty(vid) ? videoDetailUrl : ServerAddressConstants.getQQLZShareDetail(vid);
	}

	public boolean isNeedBar() {
		return needbar == 1;
	}

	public boolean isSerial(){
		return serial;
	}

	/**
	 * Valid with a detail URL plus at least one video URL entry, or with a poster URL alone.
	 */
	public boolean isValidate(){
		return (!TextUtils.isEmpty(videoDetailUrl) && videoUrls != null && videoUrls.size() > 0) || (!TextUtils.isEmpty(videoPosterUrl));
	}

	@Override
	public String toString() {
		return "VideoDetailInfo{" +
				"vid='" + vid+ '\''+
				"videoTitle='" + videoTitle + '\'' +
				", videoDetailUrl='" + videoDetailUrl + '\'' +
				", videoPosterUrl='" + videoPosterUrl + '\'' +
				", bVideoFavorite=" + bVideoFavorite +
				", currentUrlIdx=" + currentUrlIdx +
				", episode=" + episode +
				", totalepisode=" + totalepisode +
				", episodes=" + Arrays.toString(episodes) +
				", serial=" + serial +
				", needbar=" + needbar +
				", videoUrls=" + videoUrls +
				'}';
	}

	/**
	 * One quality level name and its URL list. outerInfo points back to the owning VideoDetailInfo.
	 */
	public static class LevelRealUrl
	{

	    public String level;
	    public String realVideoUrlsOfOnLevel[];
	    final VideoDetailInfo outerInfo;

	    public LevelRealUrl(VideoDetailInfo info)
	    {
	        outerInfo = info;
	    }
	}

	public static class VideoUrlDetail
	{

	    public String videoCP;
	    public String videoWebUrl;
	    /**
	     * Holds VideoDetailInfo.LevelRealUrl entries, one per quality level. VideoDetailInfoRetriever
	     * replaces this list after construction.
	     */
	    public List realVideoUrls;
	    final VideoDetailInfo outerInfo;

	    /**
	     * True only when at least one level was parsed.
	     */
	    public boolean isValidate()
	    {
	        return realVideoUrls != null && realVideoUrls.size() > 0;
	    }

	    public VideoUrlDetail(VideoDetailInfo info)
	    {
	        outerInfo = info;
	        realVideoUrls = new ArrayList();
	    }

	    @Override
	    public String toString() {
	        return "VideoUrlDetail{" +
	                "videoCP='" + videoCP + '\'' +
	                ", videoWebUrl='" + videoWebUrl + '\'' +
	                ", realVideoUrls=" + realVideoUrls +
	                '}';
	    }
	}
}
