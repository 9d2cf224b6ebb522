/*
 * Adapts the ObbetiaMediaPlayer engine to IPlayerWrapper in the same shape as the system wrapper.
 * The constructor builds one engine after the static block has loaded its libraries, then init
 * registers adapters. These adapters forward buffering, prepared, error and completion events to
 * the inherited listener fields, with this wrapper as the player argument. The remaining methods
 * pass straight through, including getDecodingType and resume, which the engine supports directly.
 * Several overrides drop the base throws clause, which Java allows an override to narrow.
 */
package com.vallelin.lianzi.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.vallelin.skyvideo.skymediaplayer.ObbetiaMediaPlayer;
import com.vallelin.utils.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class ObbetiaMediaPlayerWrapper extends IPlayerWrapper {

	static {
		// The native libraries load once, when this class is first initialized. That happens
		// before any constructor below creates a ObbetiaMediaPlayer.
		ObbetiaMediaPlayer.loadLibs();
	}

	/**
	 * Created once per wrapper in the constructor and kept until the object is discarded; release
	 * frees the engine but leaves this reference in place.
	 */
	private ObbetiaMediaPlayer mPlayer = null;

	public ObbetiaMediaPlayerWrapper() {
		Log.i("player", "FFMPEG player");
		mPlayer = new ObbetiaMediaPlayer();
		// Must run after mPlayer is assigned, since init calls setters on it; the adapter fields
		// are already initialized by this point.
		init();
	}

	@Override
	public int getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	@Override
	public int getDecodingType() {
		return mPlayer.getDecodingType();
	}

	@Override
	public int getDuration() {
		return mPlayer.getDuration();
	}

	@Override
	public int getVideoHeight() {
		return mPlayer.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return mPlayer.getVideoWidth();
	}

	@Override
	public boolean isLooping() {
		return mPlayer.isLooping();
	}

	@Override
	public boolean isPlaying() {
		return mPlayer.isPlaying();
	}

	@Override
	public void pause() {
		mPlayer.pause();
	}

	@Override
	public void prepare() {
		mPlayer.prepare();
	}

	@Override
	public void prepareAsync() {
		mPlayer.prepareAsync();
	}

	@Override
	public void release() {
		mPlayer.release();
	}

	@Override
	public void reset() {
		mPlayer.reset();
	}

	@Override
	public void resume() {
		// Forwards to the engine's dedicated resume instead of restarting through start.
		mPlayer.resume();
	}

	@Override
	public void seekTo(int msec) {
		mPlayer.seekTo(msec);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException {
		mPlayer.setDataSource(context, uri);
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map headers)
			throws IOException {
		// Unlike the two-argument overload above, this passes the caller's headers map on to the
		// engine.
		mPlayer.setDataSource(context, uri, headers);
	}

	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length) {
		mPlayer.setDataSource(fd, offset, length);
	}

	@Override
	public void setDataSource(String url) {
		mPlayer.setDataSource(url);
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mPlayer.setDisplay(sh);
	}

	@Override
	public void start() {
		Log.i("player", "Sky MediaPlayer start()");
		mPlayer.start();
	}

	@Override
	public void stop() {
		mPlayer.stop();
	}

	/**
	 * Dispatches end of playback to the wrapper's completion listener if one is set; with none
	 * set, the event is only logged.
	 */
	private ObbetiaMediaPlayer.OnCompletionListener mOnCompletion = new ObbetiaMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(ObbetiaMediaPlayer mp) {
			Log.i("", "MediaPlayer onCompletion ");
			if (mOnCompletionListener != null) {
				mOnCompletionListener
						.onCompletion(ObbetiaMediaPlayerWrapper.this);
			}
		}
	};

	private ObbetiaMediaPlayer.OnErrorListener mOnError = new ObbetiaMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(ObbetiaMediaPlayer mp, int what, int extra) {
			// The engine's what code is matched against android.media.MediaPlayer constants, so
			// only values equal to those two get a log line.
			switch (what) {
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				Log.i("player", "MediaPlayer MEDIA_ERROR_UNKNOWN");
				break;
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				Log.i("player", "MediaPlayer MEDIA_ERROR_UNKNOWN");
				break;
			}
			if (mOnErrorListener != null) {
				mOnErrorListener
						.onError(ObbetiaMediaPlayerWrapper.this, what, extra);
			}
			// Always reports the error as handled to the engine, whatever the wrapper listener
			// does.
			return true;
		}
	};

	private ObbetiaMediaPlayer.OnPreparedListener mOnPrepared = new ObbetiaMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(ObbetiaMediaPlayer mp) {
			Log.i("player", "FFmpeg MediaPlayer");
			if (mOnPreparedListener != null) {
				mOnPreparedListener
						.onPrepared(ObbetiaMediaPlayerWrapper.this);
			}
		}
	};

	private ObbetiaMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdate = new ObbetiaMediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(ObbetiaMediaPlayer mp, int percent) {
			if (mOnBufferingUpdateListener != null) {
				mOnBufferingUpdateListener.onBufferingUpdate(
						ObbetiaMediaPlayerWrapper.this, percent);
			}
		}
	};

	/**
	 * Registers four adapters on the engine; each call replaces any earlier listener of that kind.
	 */
	private void init() {
		mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdate);
		mPlayer.setOnPreparedListener(mOnPrepared);
		mPlayer.setOnErrorListener(mOnError);
		mPlayer.setOnCompletionListener(mOnCompletion);
	}

}
