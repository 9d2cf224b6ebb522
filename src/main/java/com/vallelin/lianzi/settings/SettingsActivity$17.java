package com.vallelin.lianzi.settings;

import com.vallelin.lianzi.service.Binder.MainServiceHandlerCommand;

class SettingsActivity$17 {
    /**
     * Table indexed by each constant's ordinal, giving case numbers 1 to 5; constants not set here
     * stay 0 and fall to the default branch.
     */
    static final int[] $SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand = new int[MainServiceHandlerCommand.HandlerCommand.values().length];

    static {
        // Each NoSuchFieldError is caught on its own, so a constant missing at runtime leaves only
        // its own slot at 0.
        try {
            $SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand[MainServiceHandlerCommand.HandlerCommand.DONGLE_INFO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand[MainServiceHandlerCommand.HandlerCommand.DEVICE_DISCONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand[MainServiceHandlerCommand.HandlerCommand.DEVICE_INTERRUNPTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand[MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTTING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallelin$lianzi$service$Binder$MainServiceHandlerCommand$HandlerCommand[MainServiceHandlerCommand.HandlerCommand.DEVICE_CONNECTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
