package com.obbetia.deservice1.api;

/**
 * Media kinds the app pushes; TvConnectorImpl turns each into the mediaType sent.
 */
public enum SKY_MEDIA_TYPE {
	SKY_IMAGE, SKY_MUSIC, SKY_VIDEO, SKY_LIVE, SKY_ONLINE_DONGLE
}
