/*
 * Wraps one local file as a one-item media list that never needs URL parsing and is named by its
 * file name.
 */
package com.vallelin.lianzi.video.player.model;

import java.io.File;
import java.util.ArrayList;

/**
 * 本地视频
 * 
 */
public class LocalMediaRes extends MediaRes {
	private String mRealUrl;

	public LocalMediaRes() {
		super(SkyDSPMediaType.LOCAL);
	}

	/**
	 * Calls the no-argument base constructor, so mLocation stays null here.
	 */
	public LocalMediaRes(String url, String realUrl) {
		mData = new ArrayList<String>();
		mData.add(url);
		mUrl = url;
		mRealUrl = realUrl;
	}

	private String getFilename(String realUrl) {
		int start = realUrl.lastIndexOf(File.separator) + 1;
		int end = realUrl.lastIndexOf('.');
		// "/a/b/movie.mp4" gives "movie"; with no dot after the last separator, end < start and
		// the whole tail is kept.
		return realUrl.substring(start, end < start ? realUrl.length() : end);
	}

	@Override
	public String getFriendlyName(int index) {
		return getFilename((String) mData.get(index));
	}

	public String getRealMovieUrl() {
		return mRealUrl;
	}

	@Override
	public boolean isNeedParseUrl() {
		return false;
	}

}
