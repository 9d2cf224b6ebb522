/*
 * Loads the plugin jar from PluginUtils.getPluginFile through the SkyPluginManager base class and
 * answers URL resolution through the loaded SkyVideoResolverPlugin. The constructor starts the
 * load. The overridden callbacks onPluginAllLoaded and onPluginLoadedException each set
 * enableResolverUrl, which releases callers polling in getVideoResolverUrl. After that,
 * loadedSuccess and videoResolverPlugin decide whether a call gets a result or null. getInstance
 * keeps one shared instance.
 */
package com.vallelin.lianzi.video.plugin;

import android.content.Context;

import com.vallelin.utils.Log;
import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.obbetia.framework.skysdk.plugins.SkyPluginException;
import com.obbetia.framework.skysdk.plugins.SkyPluginManager;
import com.obbetia.framework.skysdk.plugins.SkyPluginParam;

import java.util.List;

public class SkyVideoResolver extends SkyPluginManager{

    private SkyVideoResolverPlugin videoResolverPlugin;

    private static SkyVideoResolver instance = null;

    /**
     * Set by loadPlugin just before load() runs and handed back through filepath() and
     * pluginClassName().
     */
    private String path = "";

    private String pluginClassName = "";

    /**
     * Volatile so the polling loop in getVideoResolverUrl sees the write made by whichever load
     * callback runs.
     */
    private volatile boolean enableResolverUrl = false;

    private boolean loadedSuccess = false;

    public static SkyVideoResolver getInstance(Context context) {
        if (instance == null) {
            instance = new SkyVideoResolver(context);
        }

        return instance;
    }

    public SkyVideoResolver(Context context) {
        super(context);
        // Loading happens on construction, so the first getInstance call triggers it.
        loadPlugin(PluginUtils.getPluginFile(context).getAbsolutePath(),
                           "com.vallelin.url.resolver.plugin.VideoURLSnifferPluginCtl");
    }
    @Override
    protected String filepath() {
        return path;
    }

    public SkyPlayerVideoUrlResult getVideoResolverUrl(String playUrl) {

        // Once a load callback has run, this returns null when loading failed or when the loaded
        // plugin is not a SkyVideoResolverPlugin.
        if (enableResolverUrl) {
            if (loadedSuccess) {
                if (videoResolverPlugin != null) {
                    return videoResolverPlugin.getVideoURLResult(playUrl);
                }
            }
        } else {

            // Checks every 100 ms with no time limit; the loop ends only when enableResolverUrl
            // becomes true or the thread is interrupted, in which case the interrupt flag is
            // restored and null is returned.
            while (!enableResolverUrl) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
            if (loadedSuccess) {
                if (videoResolverPlugin != null) {
                    return videoResolverPlugin.getVideoURLResult(playUrl);
                }
            }

        }

        return null;
    }

    public boolean loadPlugin(String path, String className) {
        // Both fields must be stored before load() runs, because filepath() and pluginClassName()
        // return them.
        this.path = path;
        this.pluginClassName = className;
        return this.load();
    }
    @Override
    protected void onPluginAllLoaded(List list) {
        // Only the first plugin in the list is used. loadedSuccess becomes true even when that
        // plugin is not a SkyVideoResolverPlugin; videoResolverPlugin then stays unset and
        // getVideoResolverUrl returns null.
        if (list.size() > 0) {
            SkyPlugin plugin = (SkyPlugin) list.get(0);
            if (plugin != null) {
                Log.d("ZC" ,">ZC<  Loaded plugin getName "+plugin.getName());
                Log.d("ZC" ,">ZC<  Loaded plugin getVersion "+plugin.getVersion());

                if (plugin instanceof SkyVideoResolverPlugin) {
                    videoResolverPlugin =  (SkyVideoResolverPlugin)plugin;
                }
                loadedSuccess = true;

            } else {
                loadedSuccess = false;
            }
        } else {
            loadedSuccess = false;
            Log.e("ZC", ">ZC<   onPluginAllLoaded Video plugin size = 0");
        }

        // Written last, after loadedSuccess and videoResolverPlugin, so a caller released by this
        // volatile write reads their final values.
        enableResolverUrl = true;
    }
    @Override
    protected void onPluginAllReleased() {

    }
    @Override
    public SkyPluginParam onPluginCallback(SkyPlugin plugin, String name,
            SkyPluginParam param) {

        return null;
    }
    @Override
    protected void onPluginLoadedException(String pluginName, Exception e) {
        // Same order as in onPluginAllLoaded: the outcome is stored before waiting callers are
        // released.
        loadedSuccess = false;
        enableResolverUrl = true;
        Log.d("ZC", ">ZC< Load  Video  Plugin  failed");
    }
    @Override
    protected void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e) {

    }
    @Override
    public boolean ready() {
        return false;
    }
    @Override
    protected String pluginClassName() {
        return pluginClassName;
    }

}
