package com.vallelin.lianzi;

/**
 * Base of the player's media controllers. isPlayFinish tells whether the video last played on the
 * phone ran to its end: QQLZVideoView sets it on completion and clears it when it starts again.
 */
public class QQLZMediaController {

	public static boolean isPlayFinish = false;
}
