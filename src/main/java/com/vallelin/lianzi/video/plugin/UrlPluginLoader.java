/*
 * On the first parseUrl call, loads a class from the jar or dex at dexPath with a DexClassLoader,
 * creates an instance and caches its getUrl(String) method. It then calls that method to turn a
 * web page URL into a JSON string, which fastjson parses into a VideoURLResult. Later calls reuse
 * the cached pair and ignore dexPath and dexOutputDir. getInstance returns one shared loader.
 */
package com.vallelin.lianzi.video.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.vallelin.utils.Log;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

/**
 * 插件Jar包Url解析Loader
 */
public class UrlPluginLoader {


    public static final String TAG = "cody";
    public Object instance = null;
    public Method getUrl = null;

    private static UrlPluginLoader mUrlPluginLoader;

    public static UrlPluginLoader getInstance() {
        if (mUrlPluginLoader == null) {
            mUrlPluginLoader = new UrlPluginLoader();
        }
        return mUrlPluginLoader;
    }

    /**
     * 使用jar包/apk插件进行Url解析
     */
    public VideoURLResult parseUrl(Context context, String dexPath, String dexOutputDir, String web_url) {

        if (getUrl == null || instance == null) {
            // 加载并反射
            try {
                // The parent is the system class loader rather than the app's, so classes the
                // plugin does not hold itself are looked up there.
                ClassLoader parentLoader = ClassLoader.getSystemClassLoader();
                DexClassLoader classLoader = new DexClassLoader(dexPath, dexOutputDir, null, parentLoader);
                Class<?> clazz = classLoader.loadClass("com.vallelin.movie.url.sniffer.loader.UrlLoader");
                instance = clazz.newInstance();
                getUrl = clazz.getMethod("getUrl", new Class<?>[]{String.class});

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        try {
            getUrl.setAccessible(true);
            Log.i(TAG, "url : " + web_url);
            // Any exception from the reflective call or from the JSON parse is logged and ends in
            // the null return below.
            String url = (String) getUrl.invoke(instance, web_url);
            VideoURLResult urlResult = JSON.parseObject(url, VideoURLResult.class);
            Log.i(TAG, "jar插件Url解析 : " + url);
            return urlResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
