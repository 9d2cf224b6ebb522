/*
 * Keeps a list of playable items, the index of the current one and its cached play URL, and lets
 * the player step through them. Subclasses supply item names and say whether a URL must be parsed;
 * the base class gives navigation, the episode-window and trace checks, and saving and restoring
 * the whole state through a Bundle. Moving to another item clears the cached URL so subclasses can
 * fill it again.
 */
package com.vallelin.lianzi.video.player.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.video.utils.CommonUtils;
import com.vallelin.utils.Log;

import java.util.List;

/**
 * 负责对各种来源的视频进行统一的管理
 * 
 */
public abstract class MediaRes {
	protected SkyDSPMediaType mLocation = null;
	/**
	 * Play URL of the current item; set to null after each move.
	 */
	protected String mUrl;
	protected List mData;
	protected int mCurrentIndex = 0;

	public MediaRes() {
	}

	public MediaRes(SkyDSPMediaType location) {
		this.mLocation = location;
	}

	public MediaRes(SkyDSPMediaType location, List data, int currentIndex) {
		this.mLocation = location;
		this.mData = data;
		this.mCurrentIndex = currentIndex;
	}

	public MediaRes(SkyDSPMediaType location, String url, List data,
			int currentIndex) {
		this.mLocation = location;
		this.mUrl = url;
		this.mData = data;
		this.mCurrentIndex = currentIndex;
	}

	/**
	 * 获取视频总数
	 */
	public int count() {
		if (isDataEmpty()) {
			return 0;
		}
		return mData.size();
	}

	public String getCurrentFriendlyName() {
		return getFriendlyName(mCurrentIndex);
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * 获取视频集合中的一个对象
	 */
	public Object getCurrentMovie() {
		// next and previous do not bound the index, so it can sit one step past either end; with
		// three items, 3 becomes 0 and -1 becomes 2. Only those two values are wrapped.
		if (mCurrentIndex == mData.size()) {
			mCurrentIndex = 0;
		} else if (mCurrentIndex == -1) {
			mCurrentIndex = mData.size() - 1;
		}
		return mData.get(mCurrentIndex);
	}

	public abstract String getFriendlyName(int index);

	public SkyDSPMediaType getMediaLocation() {
		return mLocation;
	}

	public String getMovieUrl() {
		return mUrl;
	}

	public Object getNext() {
		if (hasNext()) {
			return mData.get(mCurrentIndex + 1);
		}
		return null;
	}

	/**
	 * 获取要被parse的视频地址
	 */
	public String getParseableUrl() {
		return null;
	}

	public Object getPrevious() {
		if (hasPrevious()) {
			return mData.get(mCurrentIndex - 1);
		}
		return null;
	}

	/**
	 * 获取视频上次播放的位置
	 */
	public int getTracedPosition(Context context) {
		return 0;
	}

	public boolean hasNext() {
		if (isDataEmpty()) {
			return false;
		}
		int count = mData.size();
		// With three items, index 1 has a next and index 2 does not.
		if (mCurrentIndex + 1 < count) {
			return true;
		}
		return false;
	}

	public boolean hasPrevious() {
		if (isDataEmpty()) {
			return false;
		}
		if (mCurrentIndex > 0) {
			return true;
		}
		return false;
	}

	public boolean isDataEmpty() {
		boolean empty = CommonUtils.isColloctionEmpty(mData);
		Log.i("cody", " isDataEmpty : " + empty);
		return empty;
	}

	public boolean isMediaUrlEmpty() {
		return TextUtils.isEmpty(mUrl);
	}

	/**
	 * The episode list is offered only for two or more items.
	 */
	public boolean isNeedEpisodeWindow() {
		if (!isDataEmpty()) {
			return mData.size() > 1;
		}
		return false;
	}

	/**
	 * 是否需要进行地址的转换
	 */
	public abstract boolean isNeedParseUrl();

	public boolean isTraceable(Context context) {
		// Only INTERNET resources are traced, and only when CommonUtils allows it for the context.
		return mLocation == SkyDSPMediaType.INTERNET
				&& CommonUtils.isTraceable(context);
	}

	public void next() {
		mCurrentIndex++;
		mUrl = null;
	}

	public void onRestoreInstanceState(Bundle inState) {
		Log.i("cody", "MediaRes onRestoreInstanceState");
		mLocation = (SkyDSPMediaType) inState.getSerializable("location");
		mCurrentIndex = inState.getInt("index");
		mUrl = inState.getString("url");
		// Keys must match onSaveInstanceState; the list comes back from its JSON form, as items of
		// the class it held.
		mData = JSON.parseArray(inState.getString("data"), (Class) inState.getSerializable("dataClass"));
	}

	public void onSaveInstanceState(Bundle outState) {
		Log.i("cody", "MediaRes onSaveInstanceState");
		outState.putSerializable("location", mLocation);
		outState.putInt("index", mCurrentIndex);
		outState.putString("url", mUrl);
		outState.putString("data", JSON.toJSONString(mData));
		// The class of the first item is stored so restore can rebuild typed items; an empty list
		// records Object.
		outState.putSerializable("dataClass", isDataEmpty() ? Object.class : mData.get(0).getClass());
	}

	public void previous() {
		mCurrentIndex--;
		mUrl = null;
	}

	public void setCurrentIndex(int index) {
		// Setting the same index keeps the cached URL.
		if (this.mCurrentIndex != index) {
			this.mCurrentIndex = index;
			mUrl = null;
		}
	}

	public void setData(List list) {
		this.mData = list;
	}

	public void setMovieUrl(String url) {
		this.mUrl = url;
	}

	public void trace(Context context, int playedSec, int cacheSec) {

	}
}
