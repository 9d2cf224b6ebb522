package com.obbetia.deservice.temp;

/**
 * Gzip for SkyData: the new stack's zip and unzip.
 */
public class SkyZipper extends com.obbetia.deservice1.temp.SkyZipper {
}
