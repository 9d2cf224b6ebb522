/*
 * Treats live TV channels as media items: each EpgChannel gives its display name from ch_name and
 * its play URL from ch_url, and no parsing is needed. Navigation is inherited unchanged.
 */
package com.vallelin.lianzi.video.player.model;

import com.obbetia.webSDK.webservice.resource.EpgChannel;

import java.util.List;

/**
 * 在线电视直播
 * 
 */
public class OnlineChannelMediaRes extends MediaRes {
	public OnlineChannelMediaRes() {
		super(SkyDSPMediaType.ONLINE_CHANNEL);
	}

	public OnlineChannelMediaRes(List<EpgChannel> data, int currentIndex) {
		super(SkyDSPMediaType.ONLINE_CHANNEL, data, currentIndex);
		EpgChannel channel = (EpgChannel) data.get(currentIndex);
		// Seeds the URL from the starting channel so it is ready before any getMovieUrl call;
		// currentIndex must lie within the list.
		mUrl = channel.ch_url;
	}

	public OnlineChannelMediaRes(SkyDSPMediaType type) {
		super(type);
	}

	public OnlineChannelMediaRes(SkyDSPMediaType type, String url, List data,
			int currentIndex) {
		super(type, url, data, currentIndex);

	}

	@Override
	public String getFriendlyName(int index) {
		EpgChannel channel = (EpgChannel) mData.get(index);
		return channel.ch_name;
	}

	@Override
	public String getMovieUrl() {
		// Called first so an index one past either end wraps; the URL is then re-read from the
		// channel at that index on every call.
		EpgChannel channel = (EpgChannel) getCurrentMovie();
		mUrl = ((EpgChannel) mData.get(mCurrentIndex)).ch_url;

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
