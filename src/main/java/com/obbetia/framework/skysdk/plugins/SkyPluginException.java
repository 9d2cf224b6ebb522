/*
 * Checked exception, with no message or cause, passed to onPluginReleasedException.
 */
package com.obbetia.framework.skysdk.plugins;

public class SkyPluginException extends Exception {
}
