/*
 * Defines one player contract that callers drive without knowing which engine plays the media.
 * Subclasses implement the abstract playback, query and data-source methods by forwarding them to
 * their own engine. The listener fields here are state shared with subclasses: callers fill them
 * through the setters, and subclass engine callbacks read them when an event fires, passing the
 * wrapper itself as the player argument. Any field may be null, so each dispatch checks it first.
 */
package com.vallelin.lianzi.video.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * @brief Media Player.
 */
public abstract class IPlayerWrapper {

    /**
     * Each listener field starts null and holds at most one callback; a null field means events of
     * that kind are dropped rather than queued.
     */
    protected OnPreparedListener mOnPreparedListener = null;

    protected OnCompletionListener mOnCompletionListener = null;

    protected OnBufferingUpdateListener mOnBufferingUpdateListener = null;

    protected OnSeekCompleteListener mOnSeekCompleteListener = null;

    protected OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

    protected OnErrorListener mOnErrorListener = null;

    protected OnInfoListener mOnInfoListener = null;

    public interface OnPreparedListener {
        void onPrepared(IPlayerWrapper mp);
    }

    public interface OnCompletionListener {
        void onCompletion(IPlayerWrapper mp);
    }

    public interface OnBufferingUpdateListener {
        /**
         * Both subclasses pass percent through unchanged from their engine's buffering callback.
         */
        void onBufferingUpdate(IPlayerWrapper mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IPlayerWrapper mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IPlayerWrapper mp, int width, int height);
    }

    public interface OnErrorListener {
        /**
         * Both subclasses ignore the value returned here and always report the error as handled to
         * their engine.
         */
        boolean onError(IPlayerWrapper mp, int what, int extra);
    }

    public interface OnInfoListener {
        /**
         * Interface definition of a callback to be invoked to communicate some
         * info and/or warning about the media or its playback. The 'what'
         * argument is the kind of the info and 'extra' is an extra code,
         * specific to the info.
         */
        boolean onInfo(IPlayerWrapper player, int what, int extra);
    }

    public abstract int getCurrentPosition();

    /**
     * MediaPlayerWrapper always returns 0. ObbetiaMediaPlayerWrapper returns whatever its engine
     * reports.
     */
    public abstract int getDecodingType();

    public abstract int getDuration();

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract boolean isLooping();

    public abstract boolean isPlaying();

    public abstract void pause();

    /**
     * Declares IOException because MediaPlayerWrapper forwards MediaPlayer.prepare, which throws
     * it. ObbetiaMediaPlayerWrapper's override declares nothing, but callers holding an
     * IPlayerWrapper must still handle the exception.
     */
    public abstract void prepare() throws IOException;

    /**
     * Returns at once; the end of preparation arrives later through the prepared listener, so that
     * listener should be set before this call.
     */
    public abstract void prepareAsync();

    public abstract void release();

    public abstract void reset();

    /**
     * The subclasses map this differently: MediaPlayerWrapper calls its engine's start again,
     * while ObbetiaMediaPlayerWrapper calls the engine's own resume.
     */
    public abstract void resume();

    public abstract void seekTo(int msec);

    public abstract void setAudioStreamType(int streamtype);

    public abstract void setDataSource(Context context, Uri uri) throws IOException;

    /**
     * headers is a raw Map and is handed to the engine as it is, with no copying or checking here.
     */
    public abstract void setDataSource(Context context, Uri uri, Map headers)
            throws IOException;

    public abstract void setDataSource(FileDescriptor fd, long offset,
                                       long length) throws IOException;

    public abstract void setDataSource(String url) throws IOException;

    public abstract void setDisplay(SurfaceHolder sh);

    public abstract void start();

    public abstract void stop();

    /**
     * Each setter replaces the previous listener of its kind; passing null stops delivery of that
     * event.
     */
    public void setOnBufferingUpdateListener(
            OnBufferingUpdateListener onBufferingUpdateListener) {
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnCompletionListener(
            OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    public void setOnSeekCompleteListener(
            OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

}
