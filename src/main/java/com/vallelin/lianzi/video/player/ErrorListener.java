/*
 * Handles player errors: for the unknown-error and server-died codes it shows a short toast and
 * finishes SkyPlayer, and other codes are only logged.
 */
package com.vallelin.lianzi.video.player;

import android.widget.Toast;

import com.vallelin.login.core.ToastUtil;
import com.vallelin.utils.Log;

class ErrorListener implements IPlayerWrapper.OnErrorListener {
	
	final SkyPlayer player;

	ErrorListener(SkyPlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(IPlayerWrapper mp, int what,
			int extra) {
		Log.e("cody", "onError");                                                                     
		switch (what) {                                                                             
		case 1: // MEDIA_ERROR_UNKNOWN
			Log.i("cody", "MEDIA_ERROR_UNKNOWN");
			ToastUtil.showToast(player, "媒体错误...", Toast.LENGTH_SHORT);
			player.finish();
			break;                                                                          
		case 100: // MEDIA_ERROR_SERVER_DIED
			Log.i("cody", "MEDIA_ERROR_SERVER_DIED");			
			ToastUtil.showToast(player, "网络不稳定...", Toast.LENGTH_SHORT);
			player.finish();
			break;                                                                           
		// Any other error code keeps the activity open and shows no toast.
		default:                                                                                    
			break;                                                                              
		}                                                                                           
		// Returning true marks every error as handled, including the codes the switch ignores.
		return true;                                                                                
	}                                                                                               
}
