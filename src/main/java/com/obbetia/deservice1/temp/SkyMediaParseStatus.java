package com.obbetia.deservice1.temp;

/**
 * Stored by ordinal, so adding or reordering constants changes how saved items read back.
 */
public enum SkyMediaParseStatus {
    MEDIA_URL_UNPARSE,
    MEDIA_URL_PARSED
}
