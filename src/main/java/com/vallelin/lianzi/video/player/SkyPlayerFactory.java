/*
 * Chooses the playback backend: createPlayer reads the platform SDK level and returns the
 * engine-backed wrapper only for otherFormat content on levels below 14.
 */
package com.vallelin.lianzi.video.player;

import com.vallelin.lianzi.video.utils.CommonUtils;
import com.vallelin.utils.Log;

public class SkyPlayerFactory {

    public static IPlayerWrapper createPlayer(boolean otherFormat) {
        int sdkVersion = CommonUtils.getSDKVersion();
        return initPlayer(sdkVersion, otherFormat);
    }

    private static IPlayerWrapper initPlayer(int sdkVersion, boolean otherFormat) {
        Log.i("player", "sdkVersion = " + sdkVersion);
        // For example, otherFormat true at level 10 gives ObbetiaMediaPlayerWrapper. Level 14 or
        // higher, or otherFormat false at any level, gives MediaPlayerWrapper.
        if ( otherFormat && sdkVersion < 14 ) {
            /* 低版本Android使用FFmpeg播放器 */
            return new ObbetiaMediaPlayerWrapper();
        }else {   
            /* 其他情况使用系统播放器 */
            return new MediaPlayerWrapper();
        }
    }
}
