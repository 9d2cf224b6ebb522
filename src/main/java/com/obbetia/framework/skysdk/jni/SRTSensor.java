/*
 * Binds native init, write and cleanup calls to JLibSensor, which loads on first class use; a
 * failed load is only printed.
 */
package com.obbetia.framework.skysdk.jni;

public class SRTSensor {
    static {
        try {
            System.loadLibrary("JLibSensor");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public native boolean init();
    public native boolean write(int type, int count, float[] data);
    public native void cleanup();
}
