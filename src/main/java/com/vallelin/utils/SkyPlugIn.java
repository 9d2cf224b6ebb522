package com.vallelin.utils;

/**
 * Marks a plug-in interface that the app loads from a plug-in file: what each plug-in tells of
 * itself.
 */
public interface SkyPlugIn {
	String getCategorie();

	String getCompatible();

	String getName();

	String getProducer();

	int getVersion();

	/** Whether the plug-in handles this address. */
	boolean isCompatible(String url);
}
