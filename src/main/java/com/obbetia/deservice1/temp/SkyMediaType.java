package com.obbetia.deservice1.temp;

/**
 * Media kinds of the new stack; TvConnectorImpl sends the name as "mediaType".
 */
public enum SkyMediaType {
    MEDIA_AUDIO,
    MEDIA_VIDEO,
    MEDIA_PICTURE,
    MEDIA_LIVE,
    MEDIA_ERROR
}
