package com.vallelin.utils;

/**
 * Marks a plug-in interface that the app loads from a plug-in file.
 */
public interface SkyPlugIn {
}
