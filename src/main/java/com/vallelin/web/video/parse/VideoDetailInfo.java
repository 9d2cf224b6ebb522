package com.vallelin.web.video.parse;

import android.text.TextUtils;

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
	 * Holds VideoDetailInfo$VideoUrlDetail entries.
	 */
	public List videoUrls = new ArrayList();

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
}
