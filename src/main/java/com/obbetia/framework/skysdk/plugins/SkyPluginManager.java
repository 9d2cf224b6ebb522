package com.obbetia.framework.skysdk.plugins;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plug-in class pluginClassName() from the jar or dex file filepath() and reports the
 * result through onPluginAllLoaded or onPluginLoadedException.
 */
public abstract class SkyPluginManager {
	protected Context context;

	public SkyPluginManager(Context context) {
		this.context = context;
	}

	protected abstract String filepath();

	protected abstract String pluginClassName();

	public abstract boolean ready();

	protected abstract void onPluginAllLoaded(List plugins);

	protected abstract void onPluginAllReleased();

	public abstract SkyPluginParam onPluginCallback(SkyPlugin plugin, String name, SkyPluginParam param);

	protected abstract void onPluginLoadedException(String pluginName, Exception e);

	protected abstract void onPluginReleasedException(SkyPlugin plugin, SkyPluginException e);

	/**
	 * Loads and creates the plug-in; true when it was loaded.
	 */
	public boolean load() {
		List plugins = new ArrayList();
		try {
			DexClassLoader loader = new DexClassLoader(filepath(),
					context.getDir("plugin_dex", Context.MODE_PRIVATE).getAbsolutePath(), null,
					getClass().getClassLoader());
			plugins.add((SkyPlugin) loader.loadClass(pluginClassName()).newInstance());
		} catch (Exception e) {
			onPluginLoadedException(pluginClassName(), e);
			return false;
		}
		onPluginAllLoaded(plugins);
		return true;
	}
}
