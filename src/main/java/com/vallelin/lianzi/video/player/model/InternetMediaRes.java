/*
 * Models a list of internet media items, optionally under a parent Media. The play URL is read
 * lazily from the current item's playurl, and an empty URL means the item's url must be parsed
 * first. Progress is read from and written to SkyDatabase by the current item's id and the
 * parent's id, and the parent is kept across state save and restore as JSON.
 */
package com.vallelin.lianzi.video.player.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.vallelin.lianzi.video.db.SkyDatabase;
import com.vallelin.utils.Log;
import com.obbetia.webSDK.webservice.resource.Media;

import java.util.List;

/**
 * 子集列表
 * 
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class InternetMediaRes extends MediaRes {
	private Media mParent = null;

	public InternetMediaRes() {
		super(SkyDSPMediaType.INTERNET);
	}

	public InternetMediaRes(SkyDSPMediaType type) {
		super(type);
	}

	public InternetMediaRes(SkyDSPMediaType type, String url, List data, int index) {
		super(type, url, data, index);
	}

	public InternetMediaRes(Media parent,
			String url, List data, int index) {
		this(SkyDSPMediaType.INTERNET, url, data, index);
		this.mParent = parent;
	}

	@Override
	public String getFriendlyName(int index) {
		Log.i("cody", "getFriendlyName mParent == null " + (mParent == null));
		Log.i("cody", index + 1 + "");
		if (mParent != null) {
			// With a parent titled "Show", index 1 gives "Show 2"; without one, the item's own
			// title is joined to the number with no space.
			return mParent.title + " " + (index + 1);
		}
		return ((Media) mData.get(index)).title + (index + 1);
	}

	@Override
	public String getMovieUrl() {
		// The base class clears mUrl on each move to another item, so the new item's playurl is
		// read here.
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = ((Media) mData.get(mCurrentIndex)).playurl;
		}
		return mUrl;
	}

	public Media getParent() {
		return mParent;
	}

	@Override
	public String getParseableUrl() {
		if (isDataEmpty()) {
			return null;
		}
		int count = mData.size();
		// Same as mCurrentIndex < count: with three items, index 2 returns a url and index 3
		// returns null.
		if (mCurrentIndex + 1 <= count) {
			return ((Media) mData.get(mCurrentIndex)).url;
		}
		return null;
	}

	@Override
	public int getTracedPosition(Context context) {
		return new SkyDatabase(context).getPlayedTime(((Media) mData.get(mCurrentIndex)).id, mParent.id);
	}

	@Override
	public boolean isNeedParseUrl() {
		return TextUtils.isEmpty(mUrl);
	}

	@Override
	public void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		Log.i("cody", "InternetMediaRes onRestoreInstanceState");
		mParent = JSON.parseObject(inState.getString("parent"), Media.class);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("cody", "InternetMediaRes onSaveInstanceState");
		outState.putString("parent", JSON.toJSONString(mParent));

	}

	public void setParent(Media parent) {
		this.mParent = parent;
	}

	@Override
	public void trace(Context context, int playedSec, int cacheSec) {
		if (isTraceable(context)) {
			// The episode number is stored one-based, as mCurrentIndex + 1.
			new SkyDatabase(context).insertOrUpdate(mParent,
					((Media) mData.get(mCurrentIndex)).id, playedSec, cacheSec,
					mCurrentIndex + 1);
		}
	}

}
