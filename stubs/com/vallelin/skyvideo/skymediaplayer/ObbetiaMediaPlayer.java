/*
 * Stand-in for the native (FFmpeg) player com.vallelin.skyvideo.skymediaplayer.ObbetiaMediaPlayer,
 * whose library is not in the tree. It hands every call on to the platform's
 * android.media.MediaPlayer, which decodes instead (its decoding type is therefore the platform's);
 * loadLibs has no native library to load.
 */
package com.vallelin.skyvideo.skymediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Wraps one platform MediaPlayer, created with the object, and hands most calls straight to it;
 * resume simply calls start. Each listener setter wraps the given listener so that its callback
 * receives this wrapper rather than the platform player. An IOException from prepare,
 * setDataSource(String) or the file-descriptor source comes out unchecked, while the Context and
 * Uri sources still throw IOException.
 */
public class ObbetiaMediaPlayer {

	public interface OnCompletionListener {
		void onCompletion(ObbetiaMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(ObbetiaMediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(ObbetiaMediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(ObbetiaMediaPlayer mp, int percent);
	}

	/** The one decoding type there is here: the platform's decoders. */
	public static final int DECODING_TYPE_PLATFORM = 0;

	private final MediaPlayer player = new MediaPlayer();

	public static void loadLibs() {
		android.util.Log.i("ObbetiaMediaPlayer", "no native library; the platform player decodes");
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public int getDecodingType() {
		return DECODING_TYPE_PLATFORM;
	}

	public int getDuration() {
		return player.getDuration();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public boolean isLooping() {
		return player.isLooping();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void pause() {
		player.pause();
	}

	/** A source that cannot be read fails at once, as the native player's does, unchecked. */
	public void prepare() {
		try {
			player.prepare();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void release() {
		player.release();
	}

	public void reset() {
		player.reset();
	}

	public void resume() {
		player.start();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public void setAudioStreamType(int streamtype) {
		player.setAudioStreamType(streamtype);
	}

	public void setDataSource(String path) {
		try {
			player.setDataSource(path);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setDataSource(Context context, Uri uri) throws IOException {
		player.setDataSource(context, uri);
	}

	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		player.setDataSource(context, uri, headers);
	}

	public void setDataSource(FileDescriptor fd, long offset, long length) {
		try {
			player.setDataSource(fd, offset, length);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setDisplay(SurfaceHolder sh) {
		player.setDisplay(sh);
	}

	public void start() {
		player.start();
	}

	public void stop() {
		player.stop();
	}

	public void setOnCompletionListener(final OnCompletionListener l) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				l.onCompletion(ObbetiaMediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener l) {
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return l.onError(ObbetiaMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener l) {
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				l.onPrepared(ObbetiaMediaPlayer.this);
			}
		});
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				l.onBufferingUpdate(ObbetiaMediaPlayer.this, percent);
			}
		});
	}
}
