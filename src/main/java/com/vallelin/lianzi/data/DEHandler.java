/*
 * Turns each Message into the HandlerCommand at index msg.what in HandlerCommand.values(), then
 * passes it with the message's Bundle to the DEDataHandle given at construction.
 */
package com.vallelin.lianzi.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand.HandlerCommand;

public class DEHandler extends Handler {
	private final DEDataHandle mDEDataHandle;

	public DEHandler(DEDataHandle dataHandle) {
		mDEDataHandle = dataHandle;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mDEDataHandle != null) {
			HandlerCommand command = null;
			try{
				// A what outside the enum's range, for example negative, throws here; the
				// exception is swallowed and the message is ignored.
				command = HandlerCommand.values()[msg.what];
			} catch (Exception e) {}
			if(command != null){
				Bundle bundle = msg.getData();
				mDEDataHandle.dataHandle(command, bundle);
			}
		}
	}

	public interface DEDataHandle {
		void dataHandle(HandlerCommand command, Bundle bundle);
	}

}
