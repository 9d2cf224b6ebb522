package com.vallelin.lianzi;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallelin.lianzi.util.CommonUtil;

/**
 * The player's controls, in the layout given to setView: play/pause, previous, next, the video's
 * name, its position and duration, and the seek bar, whose thumb pops the time it is dragged to into
 * the position text. A button press goes to the player's handler (setCallBack) as the player's MSG_*
 * code; in controller mode play/pause also goes to the TV. The seek bar seeks the video view, or the
 * TV in controller mode. Positions and durations are in ms, on the phone and on the TV.
 */
public class QQLZMediaControllerWithPopProgressBar extends QQLZMediaController {

	private static final int SEEKBAR_MAX = 1000;

	private final VideoPlayerActivity mPlayer;
	private final Handler mHandler = new Handler();
	private Handler mCallBack = null;
	private QQLZVideoView mVideoView = null;
	private View mRoot = null;
	private ImageView mPlayButton = null;
	private TextView mFileName = null;
	private TextView mCurrentTime = null;
	private TextView mTotalTime = null;
	private SeekBar mProgress = null;
	private boolean mPlaying = false;
	private boolean mDragging = false;
	private int mDuration = 0;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/** The context is the player whose controls these are. */
	public QQLZMediaControllerWithPopProgressBar(Context context) {
		mPlayer = (VideoPlayerActivity) context;
	}

	public void setCallBack(Handler callBack) {
		mCallBack = callBack;
	}

	/** Called by QQLZVideoView.setMediaController: the view that seeks and plays on the phone. */
	void setVideoView(QQLZVideoView videoView) {
		mVideoView = videoView;
	}

	public void setView(RelativeLayout view) {
		mRoot = view;
		mPlayButton = (ImageView) view.findViewById(R.id.imagebutton_play);
		mFileName = (TextView) view.findViewById(R.id.mediacontroller_file_name);
		mCurrentTime = (TextView) view.findViewById(R.id.qqlz_mediacontroller_time_current);
		mTotalTime = (TextView) view.findViewById(R.id.qqlz_mediacontroller_time_total);
		mProgress = (SeekBar) view.findViewById(R.id.discrete2);
		mProgress.setMax(SEEKBAR_MAX);
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mDragging = true;
				send(VideoPlayerActivity.MSG_SHOW_MEDIAPLAYER_CONTROLLER_INFO);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					mCurrentTime.setText(formatTime(toPosition(progress)));
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mDragging = false;
				long position = toPosition(seekBar.getProgress());
				if (VideoPlayerActivity.isControllerMode()) {
					mPlayer.seetTo(position);
				} else if (mVideoView != null) {
					mVideoView.seekTo(position);
				}
			}
		});
		view.findViewById(R.id.imagebutton_play_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean pause = mPlaying;
				if (VideoPlayerActivity.isControllerMode()) {
					if (pause) {
						mPlayer.pause();
					} else {
						mPlayer.play();
					}
				}
				send(pause ? VideoPlayerActivity.MSG_PAUSE_USER : VideoPlayerActivity.MSG_START_USER);
			}
		});
		view.findViewById(R.id.imagebutton_next_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send(VideoPlayerActivity.MSG_NEXT_VIDEO);
			}
		});
		view.findViewById(R.id.pre_button_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				send(VideoPlayerActivity.MSG_PRE_VIDEO);
			}
		});
		setPlaying(mPlaying);
	}

	public void setPlaying(boolean playing) {
		mPlaying = playing;
		if (mPlayButton != null) {
			mPlayButton.setImageResource(playing ? R.drawable.sky_player_pause : R.drawable.sky_player_play);
		}
	}

	public void setDuration(int duration) {
		mDuration = duration;
		if (mTotalTime != null) {
			mTotalTime.setText(formatTime(duration));
		}
	}

	/** While the seek bar is dragged, only a position from the user moves it. */
	public void setCurrentPosition(int position, boolean fromUser) {
		if (mProgress == null || (mDragging && !fromUser)) {
			return;
		}
		mProgress.setProgress(mDuration > 0 ? (int) ((long) position * SEEKBAR_MAX / mDuration) : 0);
		mCurrentTime.setText(formatTime(position));
	}

	public void setFileName(String name) {
		if (mFileName != null) {
			mFileName.setText(name);
		}
	}

	/** Shows the controls, and hides them after timeout ms (never when timeout is 0 or less). */
	public void show(int timeout) {
		mHandler.removeCallbacks(mHide);
		if (mRoot != null) {
			mRoot.setVisibility(View.VISIBLE);
		}
		if (timeout > 0) {
			mHandler.postDelayed(mHide, timeout);
		}
	}

	public void hide() {
		mHandler.removeCallbacks(mHide);
		if (mRoot != null) {
			mRoot.setVisibility(View.GONE);
		}
	}

	private long toPosition(int progress) {
		return (long) mDuration * progress / SEEKBAR_MAX;
	}

	private String formatTime(long position) {
		return CommonUtil.millisTimeToDotFormat(position, false, false);
	}

	private void send(int what) {
		if (mCallBack != null) {
			mCallBack.sendEmptyMessage(what);
		}
	}
}
