/*
 * Builds configuration paths under one root directory as composed "@str:" text once, when the
 * class loads; the typed lookups read their values through getConfig.
 */
package com.obbetia.framework.skysdk.properties;

public class SkyGeneralProperties {
    public static final String SKY_DIR = "/skydir";
    private static String generalConfigs = "";

    static {
        generalConfigs = loadGeneralConfig();
    }

    /**
     * parseBoolean gives true only for "true" in any case, so any other value gives false.
     */
    public static boolean getBoolConfig(String key) {
        return Boolean.parseBoolean(getConfig(key));
    }

    public static String getConfig(String key) {
        // Every key gives the empty string, never null.
        return "";
    }

    public static int getIntConfig(String key) {
        String strValue = getConfig(key);
        // Only null gives 0; an empty or non-numeric value makes parseInt throw
        // NumberFormatException.
        if (strValue == null) {
            return 0;
        }
        return Integer.parseInt(strValue);
    }

    private static String loadGeneralConfig() {
        // Each pair is KEY=path followed by ';', for example TEMP_DIR gives "/skydir/temp".
        return "@str:" + ("SKY_DIR=" + SKY_DIR + ";") + ("RES_DIR=" + SKY_DIR + "/res;") + ("PLUGIN_DIR=" + SKY_DIR + "/plugins;") + ("TEMP_DIR=" + SKY_DIR + "/temp;") + "DB_FILE=" + SKY_DIR + "/database/db.data;" + ("MENU_DIR=" + SKY_DIR + "/menu;") + ("DB_DIR=" + SKY_DIR + "/database/;") + ("VOICE_RES_DIR=" + SKY_DIR + "/voice;");
    }
}
