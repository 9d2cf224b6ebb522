/*
 * Wraps Android package-manager work for a host app: listing launcher apps, reading APK archives
 * and installed packages, comparing signatures, installing, uninstalling, moving and launching
 * packages, and clearing their data. getSkyAppService hands out one shared instance, and every
 * constructor call also writes its context into the static _context, which installAppFromPath,
 * isAppRunning and the startPackage methods use instead of attachedContext. The list methods each
 * build SkyAppInfo records from an ACTION_MAIN query, and the rule, status and installed checks
 * filter or scan those lists. Hidden PackageManager methods for cache and data clearing, size
 * stats and moving are reached by reflection and report back through binder observer stubs to
 * listener callbacks. Background install and uninstall run the "pm" shell command instead of
 * opening an installer screen.
 */
package com.obbetia.framework.skysdk.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageParser;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.obbetia.framework.skysdk.android.SdCardChecker;
import com.vallelin.lianzi.util.LogUtil;
import com.obbetia.deservice.temp.SkyData;
import com.obbetia.webSDK.utils.SkyJSONUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SkyAppService {
    /**
     * Instance handed out by getSkyAppService; once set, later calls ignore the context they pass.
     */
    static SkyAppService _appService = null;
    /**
     * Rewritten by every constructor call, so it holds the context of the most recently built
     * instance even when an older instance is the one in use.
     */
    static Context _context;
    AppInstallListener appInstallListener = null;
    /**
     * Context of this instance, used for most PackageManager queries and for launching activities.
     */
    private Context attachedContext;
    /**
     * The package must be installed on internal storage.
     */
    public static final int INSTALL_LOCATION_INTERNAL_ONLY = 1;
    /**
     * The package prefers to be installed on external media such as the SD card.
     */
    public static final int INSTALL_LOCATION_PREFER_EXTERNAL = 2;

    /**
     * The installer decides the location.
     */
    public static final int INSTALL_LOCATION_AUTO = 0;
    /**
     * No install location has been specified.
     */
    public static final int INSTALL_LOCATION_UNSPECIFIED = -1;

    public SkyAppService(Context c) {
        attachedContext = c;
        _context = attachedContext;
    }

    /**
     * Reads signatures from an APK file that need not be installed, through getPackageArchiveInfo.
     * Returns null when the archive can't be parsed or carries no signature array.
     */
    private Signature[] getApkSignatureByFilePath(String apkPath) {
        PackageInfo info = attachedContext.getPackageManager().getPackageArchiveInfo(
                apkPath, PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES);
        if (info != null) {
            if (info.signatures != null) {
                Signature[] signs = info.signatures;
                return signs;
            }
        }
        return null;
    }

    /**
     * Parses a JSON object string into a map and copies it into a Bundle as strings. Entries whose
     * key or value is null are skipped, so {"a":"1","b":null} yields a bundle holding only a="1".
     */
    private Bundle getSkyActionBundle(String data) {
        Bundle bundle = new Bundle();
        HashMap<String, String> dataMap = (HashMap) SkyJSONUtil.getInstance().parseObject(data, HashMap.class);
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            Object k = entry.getKey();
            Object v = entry.getValue();
            if (null != k && null != v) {
                bundle.putString(k.toString(), v.toString());
            }
        }
        return bundle;
    }

    /**
     * Creates the shared instance on the first call only; every later call returns that same
     * instance whatever context it passes.
     */
    public static SkyAppService getSkyAppService(Context context) {

        if (_appService == null) {
            _appService = new SkyAppService(context);
        }

        return _appService;
    }

    private void installAppFromPath(String apkPath) {

        // The APK is handed to the installer as a file URI together with the package-archive MIME
        // type, so the system routes it to the installer screen.
        Uri uri = Uri.fromFile(new File(apkPath));
        Intent install = new Intent(Intent.ACTION_VIEW);

        install.setDataAndType(uri, "application/vnd.android.package-archive");



		/* 在Boradcast中启动活动必须添加如下标志,否则报错 */
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Picks the APP_INSTALL_LOCATION extra from the manifest preference: 1 for internal-only,
        // otherwise 2 when an SD card is present and 0 when not. A prefer-external APK on a device
        // without an SD card therefore gets 0. A value matching none of the cases adds no extra at
        // all.
        switch (getApkPreferInstallLocation(apkPath)) {
            case INSTALL_LOCATION_INTERNAL_ONLY:
                install.putExtra("APP_INSTALL_LOCATION", 1);
                break;
            case INSTALL_LOCATION_AUTO:
            case INSTALL_LOCATION_UNSPECIFIED:
            case INSTALL_LOCATION_PREFER_EXTERNAL:
                if (SdCardChecker.isSDCardAvaiable()) {
                    install.putExtra("APP_INSTALL_LOCATION", 2);
                } else {
                    install.putExtra("APP_INSTALL_LOCATION", 0);
                }

                break;

        }

        _context.startActivity(install);

    }

    /**
     * Runs "pm install -r" on a new thread and returns true at once, before the command has even
     * started. The result therefore says nothing about success, and failures are only printed. The
     * -r option lets an already installed package be replaced.
     */
    private boolean installAppFromPathSlient(final String apkPath) {

        // Installs in the background through the package manager shell command
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec(
                            new String[]{"pm", "install", "-r", apkPath});
                    // Streams are closed in finally, so they are released even when waitFor is
                    // interrupted.
                    try {
                        process.waitFor();
                    } finally {
                        closeProcessStreams(process);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();

        return true;
    }

    /**
     * Closes the stdin, stdout and stderr pipes of a process. Each close has its own try, so a
     * failure on one pipe doesn't keep the others open.
     */
    private static void closeProcessStreams(Process process) {
        try {
            process.getOutputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            process.getInputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            process.getErrorStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes. The first finds netapp's package in localapplist and sets true only
     * when the local versionCode is lower than netapp's. When that gives false, the second pass
     * re-queries the launcher list and sets true if the package appears there at all. For example,
     * local version 5 against net version 3 fails the first pass but still returns true if the
     * package has a launcher activity.
     */
    final boolean isAppInstalled(List localapplist, SkyAppInfo netapp) {
        boolean result = false;
        for (Iterator i = localapplist.iterator(); i.hasNext(); ) {
            SkyAppInfo localapp = (SkyAppInfo) i.next();
            if (netapp.pname.equals(localapp.pname)) {
                if (localapp.versionCode >= netapp.versionCode) {
                    result = false;
                } else {
                    result = true;
                }
                break;
            }
        }

        if (!result) {
            List applist = getLocalAllApps();
            for (Iterator i = applist.iterator(); i.hasNext(); ) {
                SkyAppInfo app = (SkyAppInfo) i.next();
                if (netapp.pname.equals(app.pname)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Compares the two arrays as sets, so order and repeats don't matter: [A,B] and [B,A,A] are
     * equal. Two empty arrays are equal, but a null on either side, including both, returns false.
     */
    public boolean IsSignaturesSame(Signature[] signs1, Signature[] signs2) {
        if (signs1 != null && signs2 != null) {
            HashSet<Signature> set1 = new HashSet<Signature>();
            for (Signature sig : signs1) {
                set1.add(sig);
            }

            HashSet<Signature> set2 = new HashSet<Signature>();
            for (Signature sig : signs2) {
                set2.add(sig);
            }

            return set1.equals(set2);
        }
        return false;

    }

    /**
     * Returns true only when an SD card is present and the package's installLocation is auto,
     * unspecified or prefer-external. The field is read from ApplicationInfo by reflection. A
     * missing package, a missing field or any other caught exception leaves the result false.
     */
    public boolean canMovePackageToExternal(String packageName) {
        boolean ret = false;
        if (SdCardChecker.isSDCardAvaiable()) {
            PackageManager pm = attachedContext.getPackageManager();
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);

                Class<?> cls = appInfo.getClass();
                Field field = cls.getField("installLocation");
                int installLocation = (Integer) field.get(appInfo);
                switch (installLocation) {
                    case INSTALL_LOCATION_INTERNAL_ONLY:
                        ret = false;
                        break;
                    case INSTALL_LOCATION_AUTO:
                    case INSTALL_LOCATION_UNSPECIFIED:
                    case INSTALL_LOCATION_PREFER_EXTERNAL:
                        ret = true;
                        break;
                    default:
                        ret = false;
                        break;
                }

            } catch (NameNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * Clears a package's cache by calling the hidden deleteApplicationCacheFiles through
     * reflection. On success the listener is told later, from the observer, with a null error
     * text. If the reflective call fails, the listener is told at once with false and the
     * exception text.
     */
    public void deleteApplicationCacheFile(final String packageName,
                                           final PackageDataClearListener listener) {

        PackageManager pm = attachedContext.getPackageManager();

        IPackageDataObserver.Stub mStatsObserver = new IPackageDataObserver.Stub() {
            public void onRemoveCompleted(final String packageName,
                                          final boolean succeeded) {
                if (listener != null) {
                    listener.onDeleteCacheComplete(packageName, succeeded, null);
                }

            }
        };

        try {
            Class<?> clzz = pm.getClass();
            Method meth = clzz.getMethod("deleteApplicationCacheFiles",
                    String.class, IPackageDataObserver.class);
            meth.invoke(pm, packageName, mStatsObserver);
        } catch (Exception e) {
            if (listener != null) {
                listener.onDeleteCacheComplete(packageName, false,
                        e.toString());
            }
            e.printStackTrace();
        }

    }

    /**
     * Same flow as deleteApplicationCacheFile but calls the hidden clearApplicationUserData. The
     * outcome still arrives through onDeleteCacheComplete, so listeners can't tell from the
     * callback which of the two operations finished.
     */
    public void deleteApplicationUserData(final String packageName,
                                          final PackageDataClearListener listener) {

        PackageManager pm = attachedContext.getPackageManager();

        IPackageDataObserver.Stub mStatsObserver = new IPackageDataObserver.Stub() {
            public void onRemoveCompleted(final String packageName,
                                          final boolean succeeded) {
                if (listener != null) {
                    listener.onDeleteCacheComplete(packageName, succeeded, null);
                }

            }

        };

        try {
            Class<?> clzz = pm.getClass();
            Method meth = clzz.getMethod("clearApplicationUserData",
                    String.class, IPackageDataObserver.class);
            //反射调用此方法
            meth.invoke(pm, packageName, mStatsObserver);
        } catch (Exception e) {
            if (listener != null) {
                listener.onDeleteCacheComplete(packageName, false,
                        e.toString());
            }
            e.printStackTrace();
        }

    }

    /**
     * Builds a SkyAppInfo from an APK file rather than an installed package. Returns null when the
     * archive can't be parsed.
     */
    public SkyAppInfo getAPKInfo(String apkPath) {
        PackageManager pm = this.attachedContext.getPackageManager();

        PackageInfo pinfo = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (pinfo != null) {
            SkyAppInfo sai = new SkyAppInfo();
            ApplicationInfo appInfo = pinfo.applicationInfo;
            // Both source paths are pointed at the archive so the label can be loaded from its
            // resources. If loading the label fails, appName stays unset and the remaining fields
            // are still filled.
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            sai.apkPath = apkPath;
            Log.d("appinfo", "sourcedir=" + appInfo.sourceDir
                    + " apppublicdir=" + appInfo.publicSourceDir);
            try {
                sai.appName = this.attachedContext.getPackageManager().getApplicationLabel(appInfo).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            sai.pname = appInfo.packageName;
            sai.versionName = pinfo.versionName;
            sai.versionCode = pinfo.versionCode;
            return sai;
        }
        return null;
    }

    /**
     * Reads the manifest install location through the hidden PackageParser.parsePackageLite.
     * Returns INSTALL_LOCATION_UNSPECIFIED (-1) when the archive can't be parsed.
     */
    public int getApkPreferInstallLocation(String apkPath) {
        int prefer;
        PackageParser packageParser = new PackageParser(apkPath);
        PackageParser.PackageLite pkgLite = PackageParser.parsePackageLite(apkPath, 0);
        prefer = pkgLite != null ? pkgLite.installLocation : INSTALL_LOCATION_UNSPECIFIED;
        Runtime.getRuntime().gc();
        return prefer;
    }

    /**
     * Applies the rule to every launcher app, system and user alike, including icons.
     */
    public List getAppByRule(AppFilterRule rule) {
        List applist = getLocalAllApps();
        applist = rule.filter(applist);
        return applist;
    }

    /**
     * True only when the package has a launch intent. An installed package with no launcher
     * activity counts as absent here, which also drives getNetAppStatus.
     */
    public boolean getAppExist(String packageName) {

        PackageManager pkgManager = attachedContext.getPackageManager();
        Intent intent = pkgManager.getLaunchIntentForPackage(packageName);

        if (intent == null) {
            // packageName not exist
            return false;
        }

        return true;
    }

    /**
     * Returns null when the package isn't installed. Unlike the list methods, it loads the icon
     * but leaves mainActivity unset.
     */
    public SkyAppInfo getAppInfo(String pname) {
        SkyAppInfo sai = new SkyAppInfo();

        PackageInfo packageInfo = null;
        try {
            packageInfo = attachedContext.getPackageManager().getPackageInfo(
                    pname, 0);

            if (packageInfo == null) {
                return null;

            }
        } catch (NameNotFoundException e) {
            LogUtil.e("No package found:" + pname);
            return null;
        }

        sai.appName = packageInfo.applicationInfo.loadLabel(
                attachedContext.getPackageManager()).toString();
        sai.pname = pname;
        sai.icon = packageInfo.applicationInfo.loadIcon(attachedContext
                .getPackageManager());
        sai.versionCode = packageInfo.versionCode;
        sai.versionName = packageInfo.versionName;

        return sai;
    }

    /**
     * Requests code, data and cache sizes through the hidden getPackageSizeInfo. The listener gets
     * three calls in that order, with the real sizes on success and zeros when stats fail. If the
     * reflective call itself fails, the zeros are sent immediately and only when l is non-null.
     */
    public void getAppSize(String packageName, final PackageSizeListener l) {
        PackageManager pm = attachedContext.getPackageManager();
        final String pname = packageName;

        IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
            @Override
            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                if (succeeded == true) {
                    l.onPackageSize(pname, pStats.codeSize);
                    l.onPackageDataSize(pname, pStats.dataSize);
                    l.onPackageCachedSize(pname, pStats.cacheSize);
                } else {
                    l.onPackageSize(pname, 0);
                    l.onPackageDataSize(pname, 0);
                    l.onPackageCachedSize(pname, 0);
                }
            }

        };

        try {
            Class<?> clzz = pm.getClass();
            Method meth = clzz.getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            meth.invoke(pm, packageName, mStatsObserver);

        } catch (Exception e) {
            if (l != null) {
                l.onPackageSize(pname, 0);
                l.onPackageDataSize(pname, 0);
                l.onPackageCachedSize(pname, 0);
            }
            e.printStackTrace();
        }

    }

    /**
     * Lists every ACTION_MAIN activity, narrowed to one category when category is non-null. The
     * result is unsorted and carries no icons. Each matching activity is its own entry, so a
     * package with two such activities appears twice.
     */
    public List getInstalledApp(String category) {
        List la = new ArrayList();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        if (category != null) {
            mainIntent.addCategory(category);
        }

        List<ResolveInfo> installList = attachedContext.getPackageManager()
                .queryIntentActivities(mainIntent, 0);

        for (ResolveInfo ri : installList) {
            SkyAppInfo app = new SkyAppInfo();
            app.appName = ri.loadLabel(attachedContext.getPackageManager()).toString();
            app.pname = ri.activityInfo.packageName;
            app.mainActivity = ri.activityInfo.name;

            try {
                PackageInfo pi = attachedContext.getPackageManager().getPackageInfo(
                        ri.activityInfo.packageName, 0);
                app.versionName = pi.versionName;
                app.versionCode = pi.versionCode;
            } catch (NameNotFoundException enfe) {
                enfe.printStackTrace();
            }
            la.add(app);

        }

        return la;
    }

    /**
     * Launcher activities sorted by display label, with icons. The list has one entry per launcher
     * activity, not per package.
     */
    public List getLocalAllApps() {
        List la = new ArrayList();
        PackageManager pm = attachedContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> installList = pm.queryIntentActivities(mainIntent, 0);

        Collections.sort(installList, new ResolveInfo.DisplayNameComparator(pm));

        for (int i = 0; i < installList.size(); i++) {
            SkyAppInfo app = new SkyAppInfo();
            app.appName = installList.get(i).loadLabel(
                    attachedContext.getPackageManager()).toString();
            app.pname = installList.get(i).activityInfo.packageName;
            app.mainActivity = installList.get(i).activityInfo.name;

            try {
                PackageInfo pi = attachedContext.getPackageManager().getPackageInfo(
                        installList.get(i).activityInfo.packageName, 0);
                app.versionName = pi.versionName;
                app.versionCode = pi.versionCode;
            } catch (NameNotFoundException enfe) {
                enfe.printStackTrace();
            }
            app.icon = installList.get(i).loadIcon(
                    attachedContext.getPackageManager());
            la.add(app);

        }

        return la;
    }

    public List getLocalApps() {
        List la = new ArrayList();
        PackageManager pm = attachedContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> installList = pm.queryIntentActivities(mainIntent, 0);

        Collections.sort(installList, new ResolveInfo.DisplayNameComparator(pm));

        for (int i = 0; i < installList.size(); i++) {
            // FLAG_SYSTEM is a single bit, so the masked value is either 0 or the flag itself; <=
            // 0 keeps only non-system apps.
            if ((installList.get(i).activityInfo.applicationInfo.flags
                    & ApplicationInfo.FLAG_SYSTEM) <= 0) {

                SkyAppInfo app = new SkyAppInfo();
                app.appName = installList.get(i).loadLabel(
                        attachedContext.getPackageManager()).toString();
                app.pname = installList.get(i).activityInfo.packageName;
                app.mainActivity = installList.get(i).activityInfo.name;

                try {
                    PackageInfo pi = attachedContext.getPackageManager()
                            .getPackageInfo(
                                    installList.get(i).activityInfo.packageName, 0);
                    app.versionName = pi.versionName;
                    app.versionCode = pi.versionCode;
                } catch (NameNotFoundException enfe) {
                    enfe.printStackTrace();
                }
                app.icon = installList.get(i).loadIcon(
                        attachedContext.getPackageManager());
                la.add(app);
            }

        }

        return la;
    }

    /**
     * Launcher activities of system apps only, sorted by label, with no icons loaded.
     */
    public List getLocalSystemApps() {
        List la = new ArrayList();
        PackageManager pm = attachedContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> installList = pm.queryIntentActivities(mainIntent, 0);

        Collections.sort(installList, new ResolveInfo.DisplayNameComparator(pm));

        for (int i = 0; i < installList.size(); i++) {

            if ((installList.get(i).activityInfo.applicationInfo.flags
                    & ApplicationInfo.FLAG_SYSTEM) > 0) {

                SkyAppInfo app = new SkyAppInfo();
                app.appName = installList.get(i).loadLabel(
                        attachedContext.getPackageManager()).toString();
                app.pname = installList.get(i).activityInfo.packageName;
                app.mainActivity = installList.get(i).activityInfo.name;

                try {
                    PackageInfo pi = attachedContext.getPackageManager()
                            .getPackageInfo(
                                    installList.get(i).activityInfo.packageName, 0);
                    app.versionName = pi.versionName;
                    app.versionCode = pi.versionCode;
                } catch (NameNotFoundException enfe) {
                    enfe.printStackTrace();
                }
                la.add(app);
            }

        }

        return la;
    }

    /**
     * NOINSTALLED when the package has no launch intent. Otherwise the result is INSTALLED, raised
     * to NEEEDUPDATED when netapp carries a positive versionCode greater than the installed one.
     * Installed 3 against net 5 gives NEEEDUPDATED, while net 0 always stays INSTALLED.
     */
    public NetAppStatus getNetAppStatus(SkyNetAppInfo netapp) {
        NetAppStatus status = NetAppStatus.NOINSTALLED;

        if (getAppExist(netapp.pname)) {
            status = NetAppStatus.INSTALLED;

            SkyAppInfo app = getAppInfo(netapp.pname);

            if (netapp.versionCode > 0) {
                if (app.versionCode < netapp.versionCode) {
                    status = NetAppStatus.NEEEDUPDATED;
                }
            }

        }

        return status;
    }

    /**
     * EXTERNAL_MEDIA when the FLAG_EXTERNAL_STORAGE bit is set, otherwise INTERNAL_MEMORY. An
     * unknown package also reports INTERNAL_MEMORY.
     */
    public PackageMoveLocation getPackageInstalledLocation(String packageName) {
        PackageManager pm = attachedContext.getPackageManager();
        ApplicationInfo pinfo = null;

        try {
            pinfo = pm.getApplicationInfo(packageName, 0);
            if ((pinfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                return PackageMoveLocation.EXTERNAL_MEDIA;
            } else {
                return PackageMoveLocation.INTERNAL_MEMORY;
            }

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return PackageMoveLocation.INTERNAL_MEMORY;
    }

    /**
     * The argument is used directly as the APK file path.
     */
    public Signature[] getSignInfobyApkname(String apkname) {

        String apkpath = apkname;
        Log.v("LWL", "apkpath == " + apkpath);

        return getApkSignatureByFilePath(apkpath);
    }

    /**
     * Returns null when the package can't be found or the lookup throws.
     */
    public Signature[] getSignInfobyPname(String pname) {

        Signature[] signs = null;
        PackageManager pm = attachedContext.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(pname,
                    PackageManager.GET_SIGNATURES);
            signs = packageInfo.signatures;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return signs;

    }

    /**
     * Same query and sorting as getLocalAllApps, but no icons are loaded.
     */
    public List getObbeTiaApp() {

        List skylist = new ArrayList();
        PackageManager pm = attachedContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);

        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> installList = pm.queryIntentActivities(mainIntent, 0);

        Collections.sort(installList, new ResolveInfo.DisplayNameComparator(pm));

        for (int i = 0; i < installList.size(); i++) {
            SkyAppInfo app = new SkyAppInfo();
            app.appName = installList.get(i).loadLabel(
                    attachedContext.getPackageManager()).toString();
            app.pname = installList.get(i).activityInfo.packageName;
            app.mainActivity = installList.get(i).activityInfo.name;

            try {
                PackageInfo pi = attachedContext.getPackageManager().getPackageInfo(
                        installList.get(i).activityInfo.packageName, 0);
                app.versionName = pi.versionName;
                app.versionCode = pi.versionCode;
            } catch (NameNotFoundException enfe) {
                enfe.printStackTrace();
            }
            skylist.add(app);

        }

        return skylist;
    }

    /**
     * Applies the rule to non-system launcher apps.
     */
    public List getdataAppByRule(AppFilterRule rule) {
        List locallist = getLocalApps();

        locallist = rule.filter(locallist);

        return locallist;
    }

    /**
     * Applies the rule to system launcher apps.
     */
    public List getsysAppByRule(AppFilterRule rule) {
        List locallist = getLocalSystemApps();

        locallist = rule.filter(locallist);

        return locallist;
    }

    /**
     * appName is passed on as an APK file path. Always returns 1: the foreground path only opens
     * the installer, and the background path runs on its own thread without reporting back.
     */
    public int installApp(String appName, final boolean backgroud) {

        if (!backgroud) {
            installAppFromPath(appName);

        } else {
            installAppFromPathSlient(appName);
        }

        return 1;

    }

    /**
     * True only when the launcher list holds the package with exactly netapp's versionCode.
     * Installed 4 against net 5, or 6 against 5, both return false, as does a package with no
     * launcher activity.
     */
    public boolean isAppInstalledOrUpdated(SkyNetAppInfo netapp) {
        boolean result = false;
        List applist = getLocalAllApps();
        for (Iterator i = applist.iterator(); i.hasNext(); ) {
            SkyAppInfo app = (SkyAppInfo) i.next();
            if (netapp.pname.equals(app.pname)) {
                if (app.versionCode == netapp.versionCode) {
                    result = true;
                }

                break;
            }
        }

        return result;

    }

    /**
     * Matches running process names against the package name exactly. A package whose only running
     * process has another name, such as one with a ":" suffix, isn't detected. Uses the static
     * _context.
     */
    public boolean isAppRunning(String pkgname) {
        ActivityManager am = (ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE);

        final String pkgName = pkgname;

        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : l) {
            if (info.processName.equals(pkgName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动指定packageName的应用
     *
     * @param packageName
     * @deprecated
     */
    @Deprecated
    public void lauchApp(String packageName) {
        PackageManager pkgManager = attachedContext.getPackageManager();
        // 根据包名得到意图
        Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 启动APP
            attachedContext.startActivity(intent);
        } else {
            LogUtil.i("APP packageName is not exist");
        }
    }

    /**
     * 启动指定packageName的应用,用intent传参数skyData
     *
     * @param packageName
     * @deprecated
     */
    @Deprecated
    public void lauchApp(String packageName, SkyData skyData) {

        PackageManager pkgManager = attachedContext.getPackageManager();
        // 根据包名得到意图
        Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // The whole SkyData travels as its toString() text under the single key "SkyData".
            bundle.putString("SkyData", skyData.toString());
            intent.putExtras(bundle);
            // 启动APP
            attachedContext.startActivity(intent);
        } else {
            LogUtil.i("APP packageName is not exist");
        }
    }

    /**
     * 启动指定packageName的应用,用intent传参数Map
     *
     * @param packageName
     * @deprecated
     */
    @Deprecated
    public void lauchApp(String packageName, Map data) {
        PackageManager pkgManager = attachedContext.getPackageManager();
        // 根据包名得到意图
        Intent intent = pkgManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Extras are added only for a non-empty map. Keys and values are cast to String, so
            // any other type throws ClassCastException before the activity starts.
            if (data != null && data.size() > 0) {
                Bundle bundle = new Bundle();
                Iterator iter = data.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    bundle.putString((String) entry.getKey(), (String) entry.getValue());
                }
                intent.putExtras(bundle);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 启动APP
            attachedContext.startActivity(intent);
        } else {
            LogUtil.i("APP packageName is not exist");
        }
    }

    /**
     * Moves a package through the hidden movePackage via reflection. When the observer fires,
     * returnCode is only logged; the listener receives the location re-read by
     * getPackageInstalledLocation. It therefore learns where the package ended up, not whether the
     * move succeeded.
     */
    public void movePackage(String packageName, final PackageMoveLocation loc,
                            final PageMoveListener listener) {
        PackageManager pm = attachedContext.getPackageManager();

        IPackageMoveObserver.Stub mIPackageMoveObserver = new IPackageMoveObserver.Stub() {
            public void packageMoved(String packageName, int returnCode)
                    throws RemoteException {
                LogUtil.e("move processed" + packageName + " return " + returnCode);
                if (listener != null) {
                    listener.onPackageMoved(packageName,
                            getPackageInstalledLocation(packageName));
                }

            }
        };

        try {
            Class<?> clzz = pm.getClass();
            Method meth = clzz.getMethod("movePackage", String.class,
                    IPackageMoveObserver.class, int.class);

            // A null loc makes this switch throw NullPointerException. The catch below turns that
            // into a listener callback with the current location.
            switch (loc) {
                case INTERNAL_MEMORY:
                    meth.invoke(pm, packageName, mIPackageMoveObserver,
                            PackageManager.MOVE_INTERNAL);
                    break;
                case EXTERNAL_MEDIA:
                    meth.invoke(pm, packageName, mIPackageMoveObserver,
                            PackageManager.MOVE_EXTERNAL_MEDIA);
                    break;
            }
        } catch (Exception e) {

            // On failure the listener is still called with the current location, so callers get
            // one callback either way.
            if (listener != null) {

                LogUtil.e("move package error " + e.toString());

                listener.onPackageMoved(packageName,
                        getPackageInstalledLocation(packageName));
            }

            e.printStackTrace();
        }

    }

    public void setInstallListener(AppInstallListener install_listener) {
        appInstallListener = install_listener;
    }

    /**
     * Starts whatever activity handles the bare action. Failures, such as no matching activity,
     * are printed and swallowed.
     */
    @Deprecated
    public void startPackageWithAction(String action) {
        LogUtil.i("action = " + action);
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Deprecated
    public void startPackageWithClassName(String packageName, String className) {
        LogUtil.i("packageName = " + packageName + " clsname=" + className);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Without a class name, only the package is set, and the system resolves an
            // ACTION_MAIN activity within that package.
            if (className != null) {
                intent.setClassName(packageName, className);
            } else {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 卸载应用
     *
     * @param pkgname   pkgname
     * @param backgroud false 前台 true 后台
     * @return 返回 1 成功
     */
    public int uninstallApp(String pkgname, final boolean backgroud) {

        // The foreground path explicitly targets the system package installer's
        // UninstallerActivity. It returns 1 as soon as that screen is started, not once the
        // uninstall finishes.
        final String pkgName = pkgname;

        int recode = 0;
        if (!backgroud) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.android.packageinstaller",
                    "com.android.packageinstaller.UninstallerActivity"));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri packageUri = Uri.fromParts("package", pkgName, null);
            intent.setData(packageUri);
            attachedContext.startActivity(intent);
            recode = 1;
        } else if (backgroud) {
            String[] command;
            command = new String[]{"pm", "uninstall", pkgName};

            try {
                // Blocks the calling thread until "pm uninstall" exits. Exit status 0 maps to 1; a
                // non-zero status, an interrupt or a failure to start the command gives 0.
                Process process = Runtime.getRuntime().exec(command);

                try {
                    recode = process.waitFor() == 0 ? 1 : 0;
                } catch (InterruptedException e) {
                    recode = 0;
                } finally {
                    closeProcessStreams(process);
                }
            } catch (IOException e) {
                recode = 0;
            }
        }
        return recode;

    }

}
