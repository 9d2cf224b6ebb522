package com.obbetia.framework.skysdk.plugins;

/**
 * A plug-in class that SkyPluginManager loads from a jar or dex file; each plug-in names itself
 * and its version.
 */
public abstract class SkyPlugin {

	public abstract String getName();

	public abstract String getVersion();
}
