/*
 * Adapts Android's MediaPlayer to the IPlayerWrapper contract. The constructor creates one
 * MediaPlayer and immediately registers the adapter callbacks below. Each adapter reads the
 * matching inherited listener field at the moment the event fires, so listeners set later are
 * still picked up. Most other methods forward straight to the engine, so MediaPlayer's own call
 * order applies: set a data source, then prepare or prepareAsync, then start, and finally release
 * once.
 */
package com.vallelin.lianzi.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.vallelin.utils.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * @brief Media Player.
 */
public class MediaPlayerWrapper extends IPlayerWrapper {

    /**
     * Assigned once in the constructor and never replaced; after release this same instance stays
     * here and must not be used for playback again.
     */
    private MediaPlayer mPlayer = null;

    public MediaPlayerWrapper() {
        Log.i("player", "System MediaPlayer");
        mPlayer = new MediaPlayer();
        // The adapter fields below are built by instance initializers that run before this
        // constructor body, so they already exist when init registers them. init has to come after
        // the assignment above because it dereferences mPlayer.
        init();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDecodingType() {
        Log.i("player", "MediaPlayer 获取默认编解码");
        return 0;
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
    public void prepare() throws IOException {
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

    /**
     * MediaPlayer has no separate resume call, and start continues from the paused position.
     * resume and start therefore reach the same engine call and differ only in start's log line.
     */
    @Override
    public void resume() {
        mPlayer.start();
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
    public void setDataSource(Context context, Uri uri, Map headers) {

    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException {
        mPlayer.setDataSource(fd, offset, length);
    }

    @Override
    public void setDataSource(String url) throws IOException {
        mPlayer.setDataSource(url);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public void start() {
        Log.i("player", "System MediaPlayer start()");
        mPlayer.start();
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    /**
     * Returns the listener's answer, or false when none is set, which tells MediaPlayer the info
     * was not handled.
     */
    private MediaPlayer.OnInfoListener mOnInfo = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(MediaPlayerWrapper.this, what,
                        extra);
            }
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i("player", "MediaPlayer onCompletion ");
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(MediaPlayerWrapper.this);
            }
        }
    };

    /**
     * Bridges engine errors to the wrapper's error listener, replacing the MediaPlayer argument
     * with this wrapper.
     */
    private MediaPlayer.OnErrorListener mOnError = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The switch only logs; codes other than the two listed go straight to dispatch
            // without a log line.
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.i("player", "MediaPlayer MEDIA_ERROR_UNKNOWN");
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.i("player", "MediaPlayer MEDIA_ERROR_UNKNOWN");
                    break;
            }
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(MediaPlayerWrapper.this, what, extra);
            }
            // Returns true whatever the listener says, which tells MediaPlayer the error is
            // handled. As a result, MediaPlayer does not follow it with its own completion
            // callback.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener mOnPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.i("player", "Sytem MediaPlayer");
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(MediaPlayerWrapper.this);
            }
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdate = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(
                        MediaPlayerWrapper.this, percent);
            }
        }
    };

    /**
     * Each setter call replaces any earlier listener of that kind on mPlayer. Only the callback
     * kinds registered here ever reach the wrapper's fields.
     */
    private void init() {
        mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdate);
        mPlayer.setOnPreparedListener(mOnPrepared);
        mPlayer.setOnErrorListener(mOnError);
        mPlayer.setOnCompletionListener(mOnCompletion);
        mPlayer.setOnInfoListener(mOnInfo);
    }

}
