package com.obbetia.deservice.temp;

/**
 * Media kinds of the old stack. SkyMediaItem sends the ordinal, so the order is part of the wire
 * format.
 */
public enum SkyMediaType {
    MEDIA_ERROR,
    MEDIA_DLNA_RENDER_PICTURE,
    MEDIA_PHONE_RENDER_AUDIO,
    MEDIA_PHONE_RENDER_VIDEO
}
