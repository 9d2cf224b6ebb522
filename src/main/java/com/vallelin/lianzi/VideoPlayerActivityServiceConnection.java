/*
 * When the bound service connects, takes its TV-operation object from the binder, which is assumed
 * to be a MainServiceBinder. It then registers the activity's mDEHandler for five service
 * commands, queries system settings, play data and resource data, and calls initServiceData.
 * Registration comes before the queries, so mDEHandler is in place before any reply is requested.
 * A disconnect does nothing, so mTVAdaptation keeps its last reference.
 */
package com.vallelin.lianzi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallelin.lianzi.data.UIDEServiceDefs;
import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;
import com.vallelin.utils.Log;

class VideoPlayerActivityServiceConnection implements ServiceConnection {

	final VideoPlayerActivity activity;

	VideoPlayerActivityServiceConnection(VideoPlayerActivity videoplayeractivity) {
		this.activity = videoplayeractivity;
	}

	public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		activity.mTVAdaptation = ((MainServiceBinder) ibinder)
				.getTVOperation();

		// Only the commands added to this filter are routed to mDEHandler.
		MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
		filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
		filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_CURTIME);
		filter.addCommand(MainServiceHandlerCommand.HandlerCommand.PUSH_STATUS);
		filter.addCommand(MainServiceHandlerCommand.HandlerCommand.RESOURCE_DATA);
		filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_DATA);

		Log.e("DongleMonitor", (new StringBuilder("isConnected:"))
				.append(activity.mTVAdaptation.isConnected()).toString());

		{// register
			activity.mTVAdaptation.registerMainServiceHandler(
					activity.mDEHandler, filter);
			activity.mTVAdaptation
					.queryInfo(UIDEServiceDefs.InfoEnum.UI_SYSTEM_SETTING);
			activity.mTVAdaptation
					.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_PLAYDATA);
			activity.mTVAdaptation
					.queryInfo(UIDEServiceDefs.InfoEnum.UI_INFO_GET_RESOURCEDATA);
		}
		activity.initServiceData();
		return;
	}

	public void onServiceDisconnected(ComponentName componentname) {

	}

}
