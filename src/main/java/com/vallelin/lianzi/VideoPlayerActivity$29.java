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
 * Response handler for a video-detail request; val$bPush decides whether, in controller mode, the
 * resolved URL is also pushed through skyPushMedia.
 */
class VideoPlayerActivity$29 extends AsyncHttpResponseHandler {

	final VideoPlayerActivity this$0;
	final boolean val$bPush;

	VideoPlayerActivity$29(VideoPlayerActivity videoplayeractivity,
			boolean flag) {
		this.this$0 = videoplayeractivity;
		val$bPush = flag;
	}

	public void onCancel() {
		super.onCancel();
	}

	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.d("TSS", "onFailure :" + error.getMessage());
		if (this$0.mPlayOrientation == 0)
			this$0.handler
					.sendEmptyMessage(1000268);
		else
			this$0.handler
					.sendEmptyMessage(1000269);
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		VideoDetailInfo vdi;
		// Set before parsing, so it is true even when the body does not parse.
		this$0.bStartANewVideoPath = true;
		// Decodes the body with the platform default charset.
		String temp = new String(responseBody);
		Log.d("TSS", (new StringBuilder("Content:")).append(temp).toString());
		vdi = VideoDetailInfoRetriever.getVideoDetailInfo(temp);
		if (vdi == null) {
			Log.e("VideoPlayerActivity",
					(new StringBuilder("ERROR JSON STRING:")).append(temp)
							.toString());
			// Orientation 0 sends 1000268; any other value sends 1000269.
			switch (this$0.mPlayOrientation) {
			case 0: // '\0'
				this$0.handler
						.sendEmptyMessage(1000268);
				break;

			default:
				this$0.handler
						.sendEmptyMessage(1000269);
				break;
			}

		} else {
			Log.d("TSS",
					(new StringBuilder("EP:")).append(vdi.episode).toString());
			// When isValidate() is false, the first entry's web URL is resolved with ParseUrl; a
			// non-empty result replaces that entry's realVideoUrls with a single "high" level
			// holding it.
			if (!vdi.isValidate()) {
				Log.e("TSS", "vdi isValidate");
				String realUrl = ParseUrl.parse(((VideoDetailInfo.VideoUrlDetail) (vdi.videoUrls
						.get(0))).videoWebUrl);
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

			this$0.mVideoDetailInfo = vdi;
			this$0.mLogoUrl = this$0.mVideoDetailInfo.videoPosterUrl;
			this$0.mTitle = this$0.mVideoDetailInfo.videoTitle;
			// Playback always starts from the first URL entry.
			this$0.mVideoDetailInfo.currentUrlIdx = 0;
			this$0.mCurrentEpisode = this$0.mVideoDetailInfo.episode;
			VideoPlayerActivity.bGoldenStick = this$0.currentVideoItem.golden;
			this$0.handler
					.sendEmptyMessage(1000265);
			this$0.handler
					.sendEmptyMessage(1000266);
			// If reading that entry throws, the next video is played and nothing below runs;
			// 1000265 and 1000266 have already been sent by then.
			try {
				this$0.mCurrentUrl = ((VideoDetailInfo.VideoUrlDetail) this$0.mVideoDetailInfo.videoUrls
						.get(this$0.mVideoDetailInfo.currentUrlIdx)).videoWebUrl;
			} catch (Exception e) {
				Log.e("TSS",
						(new StringBuilder(
								"mCurrentUrl.url  mVideoDetailInfo.videoUrls.get(mVideoDetailInfo.currentUrlIdx).videoWebUrl:"))
								.append(e.getMessage()).toString());
				this$0.playNextVideo();
				return;
			}
			Log.e("TSS", (new StringBuilder("bGoldenStick:")).append(
					VideoPlayerActivity.bGoldenStick).toString());

			// Outside controller mode, golden items send 1000267 with arg1 = 1 and then 1000260.
			// Other items send a plain 1000267 and either move to the next video or queue 100008.
			if (!VideoPlayerActivity.isControllerMode()) {
				if (VideoPlayerActivity.bGoldenStick) {
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.what = 1000267;
					this$0.handler.sendMessage(msg);
					this$0.handler
							.sendEmptyMessage(1000260);
				} else {

					this$0.handler
							.sendEmptyMessage(1000267);
					if (this$0.mVideoDetailInfo.videoUrls == null
							|| (this$0.mVideoDetailInfo.videoUrls.size() <= 0)) {
						this$0.handler
								.sendEmptyMessage(1000260);
						this$0.playNextVideo();
						return;
					} else {
						if (TextUtils.isEmpty(this$0.mCurrentUrl)) {
							this$0.handler
									.sendEmptyMessage(1000260);
							this$0.playNextVideo();
						} else {
							// Dropping pending 100008 first leaves exactly one queued, carrying
							// the current index.
							this$0.handler
									.removeMessages(100008);
							Message msg = Message.obtain();
							msg.arg1 = this$0.mVideoDetailInfo.currentUrlIdx;
							msg.arg2 = 0;
							msg.what = 100008;
							this$0.handler.sendMessage(msg);
						}
					}

				}
			} else {
				if (VideoPlayerActivity.bGoldenStick) {
					Message msg = Message.obtain();
					msg.arg1 = 1;
					msg.what = 1000267;
					this$0.handler.sendMessage(msg);
				} else {
					this$0.handler
							.sendEmptyMessage(1000267);
				}
				if (val$bPush) {
					if (this$0.mVideoDetailInfo.videoUrls == null
							|| (this$0.mVideoDetailInfo.videoUrls.size() <= 0)) {
						// Here orientation 1 selects 1000269 and every other value selects
						// 1000268.
						if (this$0.mPlayOrientation == 1)
							this$0.handler
									.sendEmptyMessage(1000269);
						else
							this$0.handler
									.sendEmptyMessage(1000268);
						return;
					} else {
						Log.e("TSS", (new StringBuilder("currentVideoItem.url:"))
								.append(this$0.currentVideoItem.url).toString());
						VideoPlayerActivity activity = this$0;
						// The device serial comes from preferences "SP" and falls back to
						// "historyUser".
						String playType = String.valueOf(1);
						String videoUrl = this$0.mCurrentUrl;
						SharedPreferences preferences = this$0
								.getSharedPreferences("SP", 0);
						activity.mTVAdaptation.skyPushMedia(playType, 4,
								"test", videoUrl, preferences.getString(
										"devSN", "historyUser"));
					}
				}

				this$0.handler
						.sendEmptyMessage(1000263);
			}
			// Reached on every path that did not return early.
			this$0.handler.sendEmptyMessage(1000255);
			Message msg1 = Message.obtain();
			msg1.what = 100019;
			msg1.obj = this$0.mBtnFavorite;
			this$0.handler.sendMessage(msg1);
			SessionUtil.saveValidateCookies();
			return;
		}
	}

}
