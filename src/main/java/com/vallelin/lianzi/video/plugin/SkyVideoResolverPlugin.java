/*
 * Abstract plugin type that maps a video web page URL to a SkyPlayerVideoUrlResult.
 */
package com.vallelin.lianzi.video.plugin;

import com.obbetia.framework.skysdk.plugins.SkyPlugin;

public abstract class SkyVideoResolverPlugin extends SkyPlugin {

    abstract public SkyPlayerVideoUrlResult getVideoURLResult(
            String videoWebpageURL);
}
