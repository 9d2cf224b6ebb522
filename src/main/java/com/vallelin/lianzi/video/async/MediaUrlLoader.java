/*
 * Resolves a page URL into playable stream addresses on a loader thread. It first makes sure the
 * parsing plugin is on storage, copying it from assets when absent. It then hands the URL to the
 * native videoparse and copies the returned videoinfo fields into a VideoURLResult.
 */
package com.vallelin.lianzi.video.async;

import android.content.Context;
import android.text.TextUtils;

import com.vallelin.lianzi.video.plugin.PluginUtils;
import com.vallelin.lianzi.video.plugin.VideoURLResult;
import com.vallelin.plugin.parser.jni.videoinfo;
import com.vallelin.plugin.parser.jni.videoparse;
import com.vallelin.utils.Log;

public class MediaUrlLoader extends AbsTaskLoader {

    private String mUrl = null;

    public MediaUrlLoader(Context context, String url) {
        super(context);
        mUrl = url;
    }

    @Override
    public VideoURLResult loadInBackground() {

        // Stays null, and null is delivered, when the URL is empty, the plugin copy fails or the
        // parser returns no info.
        VideoURLResult re = null;

        long st = System.currentTimeMillis();
        if (!TextUtils.isEmpty(mUrl)) {
            if (!PluginUtils.isPluginExists(getContext().getApplicationContext())) {
                Log.i("devlog", "url parse plugin not exists copy it from assets");
                if (!PluginUtils.copyToStorage(getContext())) {
                    return re;
                }
            }

            videoinfo info = new videoparse().getParse(mUrl);

            if (info != null) {
                re = new VideoURLResult();

                re.setVideoId(info.VideoId);
                re.setVideoURLHD(info.SupreUrl);
                re.setVideoURLLD(info.NomalUrl);
                re.setVideoURLSD(info.HighUrl);

            }
            Log.e("devlog",   "the time ellipsed is " + (System.currentTimeMillis() - st) + " milliseconds!");
        }
        return re;
    }
}
