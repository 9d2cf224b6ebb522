/*
 * Manages the local copy of the URL sniffer plugin jar inside the app's private "plugin"
 * directory. copyToStorage copies the bundled asset jar to the plugin file. unZipPluginAssert
 * extracts a downloaded zip found in the same directory, renames its first entry to the plugin jar
 * name, deletes an older jar and .dex with that name, and sets file permissions. getVersionCode
 * reads the VersionCode attribute from that jar's manifest, and the loaders use getPluginFile and
 * getPluginDir to find the jar and their output directory. Every path is built from getPluginDir
 * and the name constants, so changing one of them moves all paths that use it.
 */
package com.vallelin.lianzi.video.plugin;

import android.content.Context;

import com.vallelin.utils.Log;
import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.obbetia.framework.skysdk.android.SkySystemUtil.LINUX_CMD;
import com.obbetia.framework.skysdk.util.SkyZip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

public class PluginUtils {

    /**
     * Base name shared by the plugin jar and the .dex beside it, giving
     * "RealVideoUrlSnifferPlugin.jar" through URL_PLUGIN_NAME.
     */
    public final static String URL_PLUGIN_STRING = "RealVideoUrlSnifferPlugin";

    public final static String JAR_SUFFIX_STRING = ".jar";

    /**
     * Name of the downloaded archive that unZipPluginFile looks for in the plugin directory; it is
     * deleted only after its content has been renamed into place.
     */
    public final static String URL_FIRST_PLUGIN_NAME = "VideoUrlSnifferPlugin.zip";

    public final static String DEX_SUFFIX_STRING = ".dex";

    public final static String URL_PLUGIN_NAME = URL_PLUGIN_STRING + JAR_SUFFIX_STRING;

    /**
     * 拷贝解析插件到全局变量路径中
     */
    public static boolean copyToStorage(Context context) {
        boolean ret = true;
        try {
            // Opening the output stream overwrites any existing plugin file; the bytes are copied
            // in 1024-byte chunks until read reports no more data.
            InputStream is = context.getAssets().open("plugin/VideoUrlSnifferPlugin.jar");

            File dexFile = PluginUtils.getPluginFile(context);
            FileOutputStream fs = new FileOutputStream(dexFile);
            byte[] buf = new byte[1024];
            int n = -1;
            while ((n = is.read(buf, 0, buf.length)) > 0) {
                fs.write(buf, 0, n);
            }
            fs.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public static File getPluginDir(Context context) {
        // Context.getDir creates the directory when it does not exist yet, so callers can build
        // file paths under it without checking.
        File file = context.getDir("plugin", Context.MODE_PRIVATE);
        return file;
    }

    public static File getPluginFile(Context context) {
        File dir = getPluginDir(context);
        File file = new File(dir, URL_PLUGIN_NAME);
        return file;
    }

    public static File getPluginTemp(Context context) {
        File dir = getPluginDir(context);
        File file = new File(dir, URL_FIRST_PLUGIN_NAME);
        return file;
    }

    /**
     * 获取插件版本号,如果文件不存在,返回0
     */
    public static int getVersionCode(Context context) {
        // The result is 0 when the jar is missing or unreadable, because the IOException is only
        // logged and manifest stays null; it is also 0 when there is no manifest or no VersionCode
        // attribute. A manifest line "VersionCode: 12" gives 12.
        Manifest manifest = null;
        try {
            File dexFile = getPluginFile(context);
            JarFile jarFile = new JarFile(dexFile);
            try {
                manifest = jarFile.getManifest();
            } finally {
                // Closing in finally releases the jar even when reading the manifest throws.
                jarFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (manifest != null) {
            Attributes attributes = manifest.getMainAttributes();
            if (attributes != null) {
                String version = attributes.getValue("VersionCode");
                if (version != null) {
                    return Integer.valueOf(version);
                }
            }
        }
        return 0;
    }

    public static boolean isPluginExists(Context context) {
        return getPluginFile(context).exists();
    }

    public static void upDatePlugin(Context context, String tmpString, long length) {
        Log.i("hq", "tempFile=" + getPluginTemp(context));
    }

    public static void unZipPluginAssert(Context context) {
        // Extracts the downloaded archive from the plugin directory, not an asset, and names the
        // result after URL_PLUGIN_STRING; the success flag from unZipPluginFile is not passed on.
        unZipPluginFile(context, URL_PLUGIN_STRING);
    }

    private static boolean unZipPluginFile(Context context, String addName) {
        boolean unZipState = false;
        // Resolves to the same path as getPluginTemp(context).
        File tempFile = new File(PluginUtils.getPluginDir(context).getAbsolutePath(), URL_FIRST_PLUGIN_NAME);
        if (tempFile.exists()) {
            try {

                List<File> upZipFile = SkyZip.upZipFile(tempFile, PluginUtils.getPluginDir(context).getAbsolutePath());

                if (upZipFile.isEmpty()) {
                    Log.d("hq", ">ZC<  unZipPluginFile  unzipFiles.isEmpty");
                    return false;
                }

                // Only the first file in the returned list is used; any other extracted files stay
                // in the directory. With addName "RealVideoUrlSnifferPlugin" the target becomes
                // <plugin dir>/RealVideoUrlSnifferPlugin.jar.
                File result = upZipFile.get(0);

                String pathString = result.getParent();
                Log.d("hq", " result=" + result.getPath());
                File newFile = new File(pathString + File.separator + addName + JAR_SUFFIX_STRING);

                Log.d("hq", "oldfile==" + result.getAbsolutePath());
                Log.d("hq", "newFile==" + newFile.getAbsolutePath());
                // An existing jar is deleted first so that the rename below can take its name.
                if (newFile.exists()) {
                    newFile.delete();
                }

                // The .dex with the same base name is deleted as well, so none made from the
                // previous jar stays beside the new one.
                File dexFile = new File(pathString + File.separator + addName + DEX_SUFFIX_STRING);
                if (dexFile.exists()) {
                    dexFile.delete();
                }

                // If the rename fails, the archive is kept and the method returns false;
                // unZipState becomes true only on this path.
                if (result.renameTo(newFile)) {
                    unZipState = true;
                    // Runs chmod -R 755 on the new jar through a shell command; its result is not
                    // checked.
                    SkySystemUtil.execCmd(LINUX_CMD.LINUX_CMD_CHMOD, "-R 755 " + newFile.getAbsolutePath());
                    if (tempFile.exists()) {
                        Log.d("hq", "unZipPluginFile  file.exists");
                        tempFile.delete();
                    }
                }
            } catch (ZipException e) {
                Log.d("hq", "un zip file exception: " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.d("hq", "un zip file exception: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.d("hq", "Get zip file : " + tempFile + " failed");
        }

        return unZipState;
    }
}
