/*
 * Stand-in for the Vitamio player (io.vov.vitamio.MediaPlayer, not served on Maven Central). It
 * decodes and shows nothing: it is a clock. Once prepared (prepareAsync reports it, and a full
 * buffer, on the main thread) the position runs while it plays, at the playback speed, until the
 * duration, when it reports completion. The duration is the setting lianzi.vitamio.duration (a Java
 * system property, in ms, read here only; default 60000). A source that is not an http(s), rtsp or
 * file address, or a file that does not exist, reports an error instead.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public static final int MEDIA_ERROR_UNKNOWN = 1;
	private static final int VIDEO_WIDTH = 640;
	private static final int VIDEO_HEIGHT = 360;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener onPrepared;
	private OnBufferingUpdateListener onBuffering;
	private OnErrorListener onError;
	private OnCompletionListener onCompletion;
	private OnSeekCompleteListener onSeekComplete;
	private String source;
	private boolean prepared;
	private boolean playing;
	private float speed = 1f;
	private long duration;
	/** The position when the clock last stopped or was set, and when it last started. */
	private long basePosition;
	private long baseTime;

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			if (playing && getCurrentPosition() >= duration) {
				basePosition = duration;
				playing = false;
				if (onCompletion != null) {
					onCompletion.onCompletion(MediaPlayer.this);
				}
			} else if (playing) {
				scheduleCompletion();
			}
		}
	};

	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) {
		source = path;
	}

	public void setDataSource(Context context, Uri uri) {
		source = uri.toString();
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void prepareAsync() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!playable(source)) {
					if (onError != null) {
						onError.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
					}
					return;
				}
				duration = Long.parseLong(System.getProperty("lianzi.vitamio.duration", "60000"));
				prepared = true;
				if (onBuffering != null) {
					onBuffering.onBufferingUpdate(MediaPlayer.this, 100);
				}
				if (onPrepared != null) {
					onPrepared.onPrepared(MediaPlayer.this);
				}
			}
		});
	}

	private static boolean playable(String source) {
		if (source == null) {
			return false;
		}
		Uri uri = Uri.parse(source);
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme)) {
			return new File(scheme == null ? source : uri.getPath()).exists();
		}
		return scheme.equals("http") || scheme.equals("https") || scheme.equals("rtsp");
	}

	public void start() {
		if (prepared && !playing) {
			if (basePosition >= duration) {
				basePosition = 0;
			}
			baseTime = SystemClock.uptimeMillis();
			playing = true;
			scheduleCompletion();
		}
	}

	private void scheduleCompletion() {
		handler.removeCallbacks(complete);
		handler.postDelayed(complete, Math.max(1, (long) ((duration - getCurrentPosition()) / speed)));
	}

	public void pause() {
		if (playing) {
			basePosition = getCurrentPosition();
			playing = false;
			handler.removeCallbacks(complete);
		}
	}

	public void stop() {
		pause();
		prepared = false;
		basePosition = 0;
	}

	public void release() {
		stop();
		handler.removeCallbacksAndMessages(null);
	}

	public void reset() {
		release();
		source = null;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getDuration() {
		return prepared ? duration : 0;
	}

	public long getCurrentPosition() {
		if (!playing) {
			return basePosition;
		}
		return Math.min(duration, basePosition + (long) ((SystemClock.uptimeMillis() - baseTime) * speed));
	}

	public void seekTo(long msec) {
		basePosition = Math.max(0, Math.min(duration, msec));
		baseTime = SystemClock.uptimeMillis();
		if (playing) {
			scheduleCompletion();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (onSeekComplete != null) {
					onSeekComplete.onSeekComplete(MediaPlayer.this);
				}
			}
		});
	}

	public void setPlaybackSpeed(float speed) {
		basePosition = getCurrentPosition();
		baseTime = SystemClock.uptimeMillis();
		this.speed = speed > 0 ? speed : 1f;
		if (playing) {
			scheduleCompletion();
		}
	}

	public int getVideoWidth() {
		return prepared ? VIDEO_WIDTH : 0;
	}

	public int getVideoHeight() {
		return prepared ? VIDEO_HEIGHT : 0;
	}

	public void setOnPreparedListener(OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
		onBuffering = l;
	}

	public void setOnErrorListener(OnErrorListener l) {
		onError = l;
	}

	public void setOnCompletionListener(OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
		onSeekComplete = l;
	}
}
