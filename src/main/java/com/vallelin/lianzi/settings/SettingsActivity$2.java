package com.vallelin.lianzi.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.vallelin.lianzi.service.Binder.MainServiceBinder;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;
import com.vallelin.lianzi.service.Binder.MainServiceHandlerFilter;

/**
 * Binds the settings screen to the service and subscribes its handler to connection events.
 */
class SettingsActivity$2 implements ServiceConnection {
    final SettingsActivity this$0;

    SettingsActivity$2(SettingsActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder localService) {
        // The binder must be a MainServiceBinder, otherwise the cast throws ClassCastException;
        // mTVAdaptation is set before it is used below.
        this.this$0.mTVAdaptation = ((MainServiceBinder)localService).getTVOperation();
        MainServiceHandlerFilter filter = new MainServiceHandlerFilter();
        filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED);
        filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING);
        filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED);
        filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DEVICE_INTERRUNPTED);
        // These five commands match the five entries in the switch table, so the handler receives
        // nothing else.
        filter.addCommand(MainServiceHandlerCommand.HandlerCommand.DONGLE_INFO);
        this.this$0.mTVAdaptation.registerMainServiceHandler(this.this$0.mDEHandler, filter);
        // Runs only after the handler is registered, so later events reach mDEHandler.
        this.this$0.ConnectHandle2();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }
}
