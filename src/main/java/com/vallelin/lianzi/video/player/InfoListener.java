/*
 * Reacts to player info events to drive the loading overlay: buffering start shows SkyPlayer's
 * loading window, and buffering end starts a DismissLoadingThread that hides it once playback
 * advances. The remaining known codes are only logged, and unknown ones are ignored.
 */
package com.vallelin.lianzi.video.player;

import com.vallelin.utils.Log;

class InfoListener implements IPlayerWrapper.OnInfoListener {
	
	final SkyPlayer player;

	InfoListener(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onInfo(IPlayerWrapper mp, int what, int extra) {                                          
		switch (what) {                                                                         
		case 1: // MEDIA_INFO_UNKNOWN
			Log.i("cody", "MEDIA_INFO_UNKNOWN");                                      
			break;                                                                          
		case 802: // MEDIA_INFO_METADATA_UPDATE
			Log.i("cody", "MEDIA_INFO_METADATA_UPDATE");
			break;                                                                          
		case 800: // MEDIA_INFO_BAD_INTERLEAVING
			Log.i("cody", "MEDIA_INFO_BAD_INTERLEAVING");
			break;                                                                          
		// Dismissal is not immediate: the started thread waits until the reported position is
		// above zero before closing the window.
		case 702: // MEDIA_INFO_BUFFERING_END
			player.startDismissLoadingWindow();
			Log.i("cody", "MEDIA_INFO_BUFFERING_END");
			break;                                                                          
		case 701: // MEDIA_INFO_BUFFERING_START
			// showLoadingWindow reuses an existing window instead of building a new one, and only
			// schedules a show when it is not already visible.
			player.showLoadingWindow();
			Log.i("cody", "MEDIA_INFO_BUFFERING_START");
			break;                                                                          
		case 801: // MEDIA_INFO_NOT_SEEKABLE
			Log.i("cody", "MEDIA_INFO_NOT_SEEKABLE");                                   
			break;                                                                          
		case 700: // MEDIA_INFO_VIDEO_TRACK_LAGGING
			Log.i("cody", "MEDIA_INFO_VIDEO_TRACK_LAGGING");
			break;                                                                           
		default:                                                                                
			break;                                                                          
		}                                                                                       
		// Returns false for every code, including the two acted on, so the event is never reported
		// as consumed.
		return false;                                                                           
	} 
}
