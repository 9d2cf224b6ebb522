/*
 * Resolves a parseable page address into a playable stream through MediaUrlLoader, then hands the
 * chosen address to SkyPlayer.onUrlPrepared; a null result or no usable address shows a toast and
 * finishes the activity.
 */
package com.vallelin.lianzi.video.player;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.Toast;

import com.vallelin.lianzi.video.async.MediaUrlLoader;
import com.vallelin.lianzi.video.plugin.VideoURLResult;
import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

class UrlLoaderCallback implements LoaderCallbacks<VideoURLResult> {

	final SkyPlayer player;

	UrlLoaderCallback(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public Loader<VideoURLResult> onCreateLoader(
			int id, Bundle bundle) {
		// The bundle comes from parseUrlAndPlay, which stores the address under the url key.
		String url = bundle.getString("url");
		Log.i("hq", "要解析的Url ：" + url);
		return new MediaUrlLoader(player, url);
	}

	@Override
	public void onLoadFinished(Loader<VideoURLResult> loader,
			VideoURLResult data) {
		if (data == null) {
			ToastUtil.showToast(player, "视频地址解析失败", Toast.LENGTH_SHORT);
			player.finish();
		} else {
			String url = null;
			// Preference order is SD, then LD, then HD; the first quality the result reports is
			// used.
			if (data.hasURLSD()) {
				url = data.getVideoURLSD();
			} else if (data.hasURLLD()) {
				url = data.getVideoURLLD();
			} else if (data.hasURLHD()) {
				url = data.getVideoURLHD();
			}
			Log.i("hq", "m3u8 : " + url);
			if (TextUtils.isEmpty(url)) {
				ToastUtil.showToast(player, "视频地址解析失败", Toast.LENGTH_SHORT);
				player.finish();
			} else {
				// [更新播放地址]
				if (player.mRes != null) {
					// The resolved address is written back onto the current resource before
					// playback starts.
					player.mRes.setMovieUrl(url);
				}
				player.onUrlPrepared(url);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<VideoURLResult> loader) {
		Log.i("hq", "parse url reset");
	}
}
