/*
 * Media-source codes, kept as strings rather than integers.
 */
package com.elraro.de.api;

public class MediaSource {
    public static final String LIVE_TELECAST = "-2";
    public static final String OTHER = "1";
}
