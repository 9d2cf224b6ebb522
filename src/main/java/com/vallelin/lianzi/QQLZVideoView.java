/*
 * Plays one logical video through a series of Vitamio players, one per segment. openVideo builds
 * and prepares a player for the current segment, the prepared listener applies any pending seek
 * and start, and the completion listener either opens the next segment or marks the end. mState,
 * mPlayWhenPrepared and mSegmentOffset are shared by these paths and decide what start, seekTo and
 * the position getters do. Each wrapped listener does its own bookkeeping first, then passes the
 * event on to the caller's listener, if one is set.
 */
package com.vallelin.lianzi;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * The player's video view: a SurfaceView that plays one video through Vitamio's MediaPlayer. The
 * video may come in segments (setVideoSegment); they play one after another as one video, whose
 * position and duration count the segments already played, and seeks stay within the segment that
 * plays. Once prepared it seeks to the position given to setSeekWhenPrepared and plays, unless it
 * was paused meanwhile. While it plays it tells its media controller where it is, twice a second.
 */
public class QQLZVideoView extends SurfaceView {

	/**
	 * The player's lifecycle. Only PREPARED, PLAYING, PAUSED and COMPLETED count in
	 * isInPlaybackState, and only then do position, duration and seeks reach the player.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_COMPLETED = 5;

	private final Handler mHandler = new Handler();
	private MediaPlayer mMediaPlayer = null;
	private int mState = STATE_IDLE;
	private boolean mPlayWhenPrepared = false;
	private String[] mSegments = null;
	private int mSegment = 0;
	/** The duration of the segments before the one that plays. */
	private long mSegmentOffset = 0;
	/**
	 * A pending seek in ms on the whole video. onPrepared applies it and then clears it; 0 means
	 * none.
	 */
	private long mSeekWhenPrepared = 0;
	private QQLZMediaControllerWithPopProgressBar mMediaController = null;
	private MediaPlayer.OnPreparedListener mOnPreparedListener = null;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	private MediaPlayer.OnErrorListener mOnErrorListener = null;
	private MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = null;

	/**
	 * Reposts itself every 500 ms while the video plays. It stops on the first run where the video
	 * is not playing, so a pause or completion ends the reports without removing it.
	 */
	private final Runnable mReportPosition = new Runnable() {
		@Override
		public void run() {
			if (isPlaying()) {
				if (mMediaController != null) {
					mMediaController.setDuration((int) getDuration());
					mMediaController.setCurrentPosition((int) getCurrentPosition(), false);
				}
				mHandler.postDelayed(this, 500);
			}
		}
	};

	private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mState = STATE_PREPARED;
			// The seek runs before start, so playback begins at the requested position. Values of
			// 0 or less are ignored.
			if (mSeekWhenPrepared > 0) {
				seekTo(mSeekWhenPrepared);
				mSeekWhenPrepared = 0;
			}
			if (mPlayWhenPrepared) {
				start();
			}
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
		}
	};

	private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Every segment but the last hands over to the next. For example, after a 60000 ms
			// first segment the offset becomes 60000, and positions in the second segment report
			// from 60000 up. mPlayWhenPrepared stays as start left it, so the next segment plays
			// as soon as it is prepared.
			if (mSegments != null && mSegment < mSegments.length - 1) {
				mSegmentOffset += mp.getDuration();
				mSegment++;
				openVideo();
				return;
			}
			mState = STATE_COMPLETED;
			mPlayWhenPrepared = false;
			QQLZMediaController.isPlayFinish = true;
			if (mMediaController != null) {
				mMediaController.setPlaying(false);
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			mState = STATE_ERROR;
			mPlayWhenPrepared = false;
			if (mMediaController != null) {
				mMediaController.setPlaying(false);
			}
			// The result is whatever the caller's listener returns, or false when none is set.
			return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
		}
	};

	private final MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
			}
		}
	};

	private final MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			if (mOnSeekCompleteListener != null) {
				mOnSeekCompleteListener.onSeekComplete(mp);
			}
		}
	};

	public QQLZVideoView(Context context) {
		super(context);
	}

	public QQLZVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QQLZVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Plays the video made of these segments (their addresses, in order) from its start. */
	public void setVideoSegment(String[] paths) {
		mSegments = paths;
		mSegment = 0;
		mSegmentOffset = 0;
		mSeekWhenPrepared = 0;
		mPlayWhenPrepared = true;
		openVideo();
	}

	public void setSeekWhenPrepared(int msec) {
		mSeekWhenPrepared = msec;
	}

	private void openVideo() {
		// Releasing first drops the old player and its queued position reports, so at most one
		// player is held. mSegments must be non-null and hold an entry at mSegment here.
		release();
		mMediaPlayer = new MediaPlayer(getContext());
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
		mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
		mMediaPlayer.setDataSource(mSegments[mSegment]);
		mMediaPlayer.setDisplay(getHolder());
		mMediaPlayer.prepareAsync();
		// Until onPrepared moves the state to PREPARED, seeks are stored and start only records
		// that the video should play.
		mState = STATE_PREPARING;
	}

	private void release() {
		mHandler.removeCallbacks(mReportPosition);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mState = STATE_IDLE;
	}

	public boolean isInPlaybackState() {
		return mMediaPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE && mState != STATE_PREPARING;
	}

	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public boolean isPaused() {
		return mState == STATE_PAUSED;
	}

	public void start() {
		mPlayWhenPrepared = true;
		// A finished segmented video is reopened from its first segment, because the current
		// player holds only the last one. A finished single segment calls start on the same player
		// instead.
		if (mState == STATE_COMPLETED && mSegment > 0) {
			// The whole video again, from its first segment.
			mSegment = 0;
			mSegmentOffset = 0;
			openVideo();
			return;
		}
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mState = STATE_PLAYING;
			QQLZMediaController.isPlayFinish = false;
			if (mMediaController != null) {
				mMediaController.setPlaying(true);
			}
			// Removing the report first keeps a single report chain, so repeated start calls do
			// not double the rate.
			mHandler.removeCallbacks(mReportPosition);
			mHandler.post(mReportPosition);
		}
	}

	public void pause() {
		mPlayWhenPrepared = false;
		if (isPlaying()) {
			mMediaPlayer.pause();
			mState = STATE_PAUSED;
			if (mMediaController != null) {
				mMediaController.setPlaying(false);
			}
		}
	}

	public void stopPlayback() {
		mPlayWhenPrepared = false;
		release();
		if (mMediaController != null) {
			mMediaController.setPlaying(false);
		}
	}

	/** A position (ms) in the segment that plays; before the video is prepared, where it starts. */
	public void seekTo(long msec) {
		if (isInPlaybackState()) {
			// Turns a whole-video position into one within the current segment. With segments of
			// 60000 and 90000 ms, while the second plays, seekTo(80000) seeks to 20000 and
			// seekTo(30000) clamps to 0, the start of that segment.
			mMediaPlayer.seekTo(Math.max(0, msec - mSegmentOffset));
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	public long getCurrentPosition() {
		return isInPlaybackState() ? mSegmentOffset + mMediaPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		// Counts only the played segments and the current one, so in a segmented video the
		// duration grows as later segments open.
		return isInPlaybackState() ? mSegmentOffset + mMediaPlayer.getDuration() : 0;
	}

	public void setMediaController(QQLZMediaControllerWithPopProgressBar controller) {
		mMediaController = controller;
		controller.setVideoView(this);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		mOnBufferingUpdateListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
	}
}
