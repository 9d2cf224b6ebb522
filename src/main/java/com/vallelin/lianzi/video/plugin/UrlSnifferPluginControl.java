/*
 * Loads the plugin jar from PluginUtils.getPluginFile with a DexClassLoader whose parent is the
 * app's class loader. It creates an instance of the plugin controller class and caches its
 * getVideoURLResult(String) method. getInstance builds the single controller on first use and
 * keeps it only if createPlugin succeeds, so it returns null when the jar is missing or loading
 * fails, and the next call tries again. getVideoURLResult invokes the cached method by reflection
 * and parses the returned JSON string into a VideoURLResult with fastjson.
 */
package com.vallelin.lianzi.video.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallelin.utils.Log;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

public class UrlSnifferPluginControl {

    private static final String TAG = "jack << VideoURLSnifferPluginControl";

    private static final String PLUGIN_NAME = "VideoUrlSnifferPlugin";

    private static final String PLUGIN_CLASS = "com.vallelin.url.resolver.plugin.VideoURLSnifferPluginCtl";

    private Object mPlugin = null;

    private static UrlSnifferPluginControl mController = null;

    private Method getUrl = null;

    public static UrlSnifferPluginControl getInstance(Context context) {
        if (mController == null) {
            mController = new UrlSnifferPluginControl();
            if (!mController.createPlugin(context)) {
                mController = null;
            }
        }
        return mController;

    }

    public VideoURLResult getVideoURLResult(String videoWebpageURL) {
        VideoURLResult resultUrl = null;

        // getUrl and mPlugin are set whenever the instance came from getInstance; any failure of
        // the call or the parse leaves resultUrl null.
        try {
            getUrl.setAccessible(true);
            Log.i("cody", "url : " + videoWebpageURL);
            String url = (String) getUrl.invoke(mPlugin, videoWebpageURL);
            resultUrl = JSON.parseObject(url, VideoURLResult.class);
            Log.i("cody", "jar插件Url解析 : " + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    private boolean createPlugin(Context context) {
        ClassLoader parentLoader = null;
        try {
            // Stops early, returning false, when the plugin jar file is absent.
            if (!PluginUtils.isPluginExists(context)) {
                Log.i(TAG, "plugin dir does not exist or not a directory.");
                return false;
            }
            String dex = PluginUtils.getPluginFile(context).getAbsolutePath();
            // The plugin directory itself serves as the DexClassLoader output directory.
            String dexOutPath = PluginUtils.getPluginDir(context).getAbsolutePath();

            parentLoader = context.getClassLoader();
            DexClassLoader dexClassLoader = new DexClassLoader(dex, dexOutPath, null, parentLoader);

            File dexFile = new File(PluginUtils.getPluginDir(context),
                    PluginUtils.URL_PLUGIN_STRING + PluginUtils.DEX_SUFFIX_STRING);

            Class<?> pluginClass = dexClassLoader.loadClass(PLUGIN_CLASS);
            mPlugin = pluginClass.newInstance();
            // getMethod finds only public methods, so the plugin class must declare a public
            // getVideoURLResult taking one String.
            getUrl = pluginClass.getMethod("getVideoURLResult", new Class<?>[] {
                String.class
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(TAG, "load tvcontroller exception!!");
            Log.d(TAG, TAG + "load tvcontroller exception!!");
            return false;
        }
        Log.d(TAG, TAG + "loaded  compress plugin");
        return true;
    }
}
