/*
 * Treats recorded programmes as media items: each EpgProgram gives its name from pg_name and its
 * play URL from ch_url, with no parsing and inherited navigation.
 */
package com.vallelin.lianzi.video.player.model;

import com.obbetia.webSDK.webservice.resource.EpgProgram;

import java.util.List;

/**
 * 在线录播
 * 
 */
public class OnlineProgramMediaRes extends MediaRes {
	public OnlineProgramMediaRes() {
		// Both constructors that set no type explicitly use ONLINE_CHANNEL.
		super(SkyDSPMediaType.ONLINE_CHANNEL);
	}

	public OnlineProgramMediaRes(List<EpgProgram> data, int currentIndex) {
		super(SkyDSPMediaType.ONLINE_CHANNEL, data, currentIndex);
		EpgProgram channel = (EpgProgram) data.get(currentIndex);
		mUrl = channel.ch_url;
	}

	public OnlineProgramMediaRes(SkyDSPMediaType type) {
		super(type);
	}

	public OnlineProgramMediaRes(SkyDSPMediaType type, String url,
			List data, int currentIndex) {
		super(type, url, data, currentIndex);
	}

	@Override
	public String getFriendlyName(int index) {
		EpgProgram channel = (EpgProgram) mData.get(index);
		return channel.pg_name;
	}

	@Override
	public String getMovieUrl() {
		// Called first so an index one past either end wraps; the URL is then re-read from the
		// programme at that index on every call.
		EpgProgram channel = (EpgProgram) getCurrentMovie();
		mUrl = ((EpgProgram) mData.get(mCurrentIndex)).ch_url;

		return mUrl;
	}

	@Override
	public boolean hasNext() {
		return super.hasNext();
	}

	@Override
	public boolean hasPrevious() {
		return super.hasPrevious();
	}

	@Override
	public boolean isNeedParseUrl() {
		return false;
	}

	@Override
	public void next() {
		super.next();
	}

	@Override
	public void previous() {
		super.previous();
	}

	@Override
	public void setCurrentIndex(int index) {
		super.setCurrentIndex(index);
	}
}
