/*
 * Tags one search row as a channel, a media item or a marker with no payload; the constructor used
 * fixes the tag and sets only its own field, leaving the other getters returning null.
 */
package com.vallelin.lianzi.data;

import com.obbetia.webSDK.webservice.resource.EpgChannel;
import com.obbetia.webSDK.webservice.resource.Media;

public class SearchData {

	public enum NONE_TYPE {
		/**
		 * 没有搜索到结果
		 */
		NO_SEARCH_RESULT
	}

	private NONE_TYPE mNoneType;
	private int mType = -1;

	public static final int NONE_TYPE_INT = -1;
	public static final int CHANNEL_TYPE = 0;
	public static final int MEDIA_TYPE = 1;

	private EpgChannel mEpg;
	private Media mMedia;

	public SearchData(NONE_TYPE type) {
		this.mNoneType = type;
		// -1 is the same value as NONE_TYPE_INT.
		mType = -1;
	}

	public SearchData(EpgChannel epg) {
		this.mEpg = epg;
		mType = CHANNEL_TYPE;
	}

	public SearchData(Media media) {
		this.mMedia = media;
		mType = MEDIA_TYPE;
	}

	public EpgChannel getChannel() {
		return mEpg;
	}

	public Media getMedia() {
		return mMedia;
	}

	public NONE_TYPE getNoneType() {
		return mNoneType;
	}

	public int getType() {
		return mType;
	}
}
