package com.obbetia.framework.skycommondefine;

/**
 * LEFT is 0, RIGHT 1 and STEREO 2. The RIGHT constant uses TRACKS, while the others use TRACK.
 */
public enum SkyConfigDefs$SKY_CFG_TV_VIDEO_TRACKS_ENUM_TYPE
{
	SKY_CFG_TV_VIDEO_TRACK_LEFT,
	SKY_CFG_TV_VIDEO_TRACKS_RIGHT,
	SKY_CFG_TV_VIDEO_TRACK_STEREO
}
