/*
 * Handles the HTTP response for a video-detail request by parsing the body into a VideoDetailInfo,
 * storing it on the activity and driving playback only through messages queued on
 * activity.handler. A failed request or an unparseable body skips to the previous or next video
 * according to mPlayOrientation. Outside controller mode the flow ends in one queued
 * MSG_SETVIDEOPATH, or in MSG_STOP_USER plus playNextVideo. In controller mode, with push set, the
 * current web URL is sent through mTVAdaptation.skyPushMedia. Paths that do not return early
 * finish by enabling the favorite button, checking its collected state and saving cookies.
 */
package com.vallelin.lianzi;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vallelin.utils.Log;
import com.vallelin.utils.SessionUtil;
import com.vallelin.web.video.parse.ParseUrl;
import com.vallelin.web.video.parse.VideoDetailInfo;
import com.vallelin.web.video.parse.VideoDetailInfo.LevelRealUrl;
import com.vallelin.web.video.parse.VideoDetailInfo.VideoUrlDetail;
import com.vallelin.web.video.parse.VideoDetailInfoRetriever;

import org.apache.http.Header;

/**
 * Response handler for a video-detail request; push decides whether, in controller mode, the
 * resolved URL is also pushed through skyPushMedia.
 */
class VideoPlayerActivityDetailHandler extends AsyncHttpResponseHandler {

	final VideoPlayerActivity activity;
	final boolean push;

	VideoPlayerActivityDetailHandler(VideoPlayerActivity activity,
			boolean push) {
		this.activity = activity;
		this.push = push;
	}

	public void onCancel() {
		super.onCancel();
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.d("TSS", "onFailure :" + error.getMessage());
		// Any HTTP failure skips the item: orientation 0 sends MSG_PRE_VIDEO, every other value
		// sends MSG_NEXT_VIDEO.
		if (activity.mPlayOrientation == 0)
			activity.handler
					.sendEmptyMessage(VideoPlayerActivity.MSG_PRE_VIDEO);
		else
			activity.handler
					.sendEmptyMessage(VideoPlayerActivity.MSG_NEXT_VIDEO);
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		VideoDetailInfo vdi;
		// Raised before parsing, so the flag is set even when the body turns out to be unusable.
		activity.bStartANewVideoPath = true;
		// Decodes with the platform default charset.
		String temp = new String(responseBody);
		Log.d("TSS", (new StringBuilder("Content:")).append(temp).toString());
		// A null result is treated as malformed JSON and handled in the branch below.
		vdi = VideoDetailInfoRetriever.getVideoDetailInfo(temp);
		if (vdi == null) {
			Log.e("VideoPlayerActivity",
					(new StringBuilder("ERROR JSON STRING:")).append(temp)
							.toString());
			// Orientation 0 sends MSG_PRE_VIDEO; any other value sends MSG_NEXT_VIDEO.
			switch (activity.mPlayOrientation) {
			case 0: // '\0'
				activity.handler
						.sendEmptyMessage(VideoPlayerActivity.MSG_PRE_VIDEO);
				break;

			default:
				activity.handler
						.sendEmptyMessage(VideoPlayerActivity.MSG_NEXT_VIDEO);
				break;
			}

		} else {
			Log.d("TSS",
					(new StringBuilder("EP:")).append(vdi.episode).toString());
			// For info that fails validation, the page of entry 0 is resolved with ParseUrl.parse.
			// This assumes videoUrls has an entry 0, since get(0) here is outside the try below.
			if (!vdi.isValidate()) {
				Log.e("TSS", "vdi isValidate");
				String realUrl = ParseUrl.parse(((VideoDetailInfo.VideoUrlDetail) (vdi.videoUrls
						.get(0))).videoWebUrl);
				// An empty result leaves entry 0's realVideoUrls untouched. Otherwise they are
				// replaced by one "high" level holding only the resolved URL.
				if (!TextUtils.isEmpty(realUrl)) {
					
					VideoDetailInfo.LevelRealUrl level = new VideoDetailInfo.LevelRealUrl(vdi);
					level.level = "high";
					level.realVideoUrlsOfOnLevel = new String[1];
					level.realVideoUrlsOfOnLevel[0] = realUrl;
					((VideoDetailInfo.VideoUrlDetail) (vdi.videoUrls
							.get(0))).realVideoUrls.clear();
					((VideoDetailInfo.VideoUrlDetail) (vdi.videoUrls
							.get(0))).realVideoUrls.add(level);
				}
			}

			activity.mVideoDetailInfo = vdi;
			activity.mLogoUrl = activity.mVideoDetailInfo.videoPosterUrl;
			activity.mTitle = activity.mVideoDetailInfo.videoTitle;
			// Reset to 0, so the current URL read below and the MSG_SETVIDEOPATH index both start
			// at the first entry.
			activity.mVideoDetailInfo.currentUrlIdx = 0;
			activity.mCurrentEpisode = activity.mVideoDetailInfo.episode;
			// Static flag taken from the current item: when true, both modes show the poster with
			// arg1 = 1 instead of starting playback.
			VideoPlayerActivity.bGoldenStick = activity.currentVideoItem.golden;
			activity.handler
					.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_DETAILINFO);
			activity.handler
					.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_TITLE);
			// If reading that entry throws, the next video is played and nothing below runs;
			// MSG_SHOW_DETAILINFO and MSG_SHOW_TITLE have already been sent by then.
			try {
				activity.mCurrentUrl = ((VideoDetailInfo.VideoUrlDetail) activity.mVideoDetailInfo.videoUrls
						.get(activity.mVideoDetailInfo.currentUrlIdx)).videoWebUrl;
			} catch (Exception e) {
				Log.e("TSS",
						(new StringBuilder(
								"mCurrentUrl.url  mVideoDetailInfo.videoUrls.get(mVideoDetailInfo.currentUrlIdx).videoWebUrl:"))
								.append(e.getMessage()).toString());
				activity.playNextVideo();
				return;
			}
			Log.e("TSS", (new StringBuilder("bGoldenStick:")).append(
					VideoPlayerActivity.bGoldenStick).toString());

			// Outside controller mode, golden items send MSG_SHOW_POSTER with arg1 = 1 and then MSG_STOP_USER.
			// Other items send a plain MSG_SHOW_POSTER and either move to the next video or queue MSG_SETVIDEOPATH.
			if (!VideoPlayerActivity.isControllerMode()) {
				if (VideoPlayerActivity.bGoldenStick) {
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.what = VideoPlayerActivity.MSG_SHOW_POSTER;
					activity.handler.sendMessage(msg);
					activity.handler
							.sendEmptyMessage(VideoPlayerActivity.MSG_STOP_USER);
				} else {

					activity.handler
							.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_POSTER);
					// With no URL entries there is nothing to play, so the user is stopped and the
					// next video is requested.
					if (activity.mVideoDetailInfo.videoUrls == null
							|| (activity.mVideoDetailInfo.videoUrls.size() <= 0)) {
						activity.handler
								.sendEmptyMessage(VideoPlayerActivity.MSG_STOP_USER);
						activity.playNextVideo();
						return;
					} else {
						if (TextUtils.isEmpty(activity.mCurrentUrl)) {
							activity.handler
									.sendEmptyMessage(VideoPlayerActivity.MSG_STOP_USER);
							activity.playNextVideo();
						} else {
							// Dropping pending MSG_SETVIDEOPATH first leaves exactly one queued, carrying
							// the current index.
							activity.handler
									.removeMessages(VideoPlayerActivity.MSG_SETVIDEOPATH);
							Message msg = Message.obtain();
							// arg1 carries currentUrlIdx, which was set to 0 earlier in this
							// method.
							msg.arg1 = activity.mVideoDetailInfo.currentUrlIdx;
							msg.arg2 = 0;
							msg.what = VideoPlayerActivity.MSG_SETVIDEOPATH;
							activity.handler.sendMessage(msg);
						}
					}

				}
			} else {
				if (VideoPlayerActivity.bGoldenStick) {
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.what = VideoPlayerActivity.MSG_SHOW_POSTER;
					activity.handler.sendMessage(msg);
				} else {
					activity.handler
							.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_POSTER);
				}
				// In controller mode with push false, nothing is sent to the device and only the
				// info fade-out follows.
				if (push) {
					if (activity.mVideoDetailInfo.videoUrls == null
							|| (activity.mVideoDetailInfo.videoUrls.size() <= 0)) {
						// Here orientation 1 selects MSG_NEXT_VIDEO and every other value selects
						// MSG_PRE_VIDEO.
						if (activity.mPlayOrientation == 1)
							activity.handler
									.sendEmptyMessage(VideoPlayerActivity.MSG_NEXT_VIDEO);
						else
							activity.handler
									.sendEmptyMessage(VideoPlayerActivity.MSG_PRE_VIDEO);
						// Returning here also skips MSG_SHOW_INFO_FADEOUT, the favorite messages
						// and the cookie save.
						return;
					} else {
						Log.e("TSS", (new StringBuilder("currentVideoItem.url:"))
								.append(activity.currentVideoItem.url).toString());
						// Local copy of the field with the same value.
						VideoPlayerActivity activity = this.activity;
						String playType = String.valueOf(1);
						String videoUrl = activity.mCurrentUrl;
						// Mode 0 is Context.MODE_PRIVATE. A missing "devSN" entry falls back to
						// "historyUser".
						SharedPreferences preferences = activity
								.getSharedPreferences("SP", 0);
						activity.mTVAdaptation.skyPushMedia(playType, 4,
								"test", videoUrl, preferences.getString(
										"devSN", "historyUser"));
					}
				}

				activity.handler
						.sendEmptyMessage(VideoPlayerActivity.MSG_SHOW_INFO_FADEOUT);
			}
			// Reached only by paths that did not return early above.
			activity.handler.sendEmptyMessage(VideoPlayerActivity.MSG_ENABLE_FAVORITE);
			Message msg = Message.obtain();
			msg.what = VideoPlayerActivity.MSG_CHECKCOLLECT;
			// The favorite button travels in obj so the handler can update that view.
			msg.obj = activity.mBtnFavorite;
			activity.handler.sendMessage(msg);
			SessionUtil.saveValidateCookies();
			return;
		}
	}

}
