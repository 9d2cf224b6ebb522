package com.obbetia.framework.skysdk.plugins;

import java.util.HashMap;

/**
 * Named values passed between a plug-in and its manager.
 */
public class SkyPluginParam extends HashMap<String, Object> {
}
