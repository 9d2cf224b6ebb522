package com.obbetia.deservice1.api;

import android.util.Log;

import com.obbetia.deservice1.data.DEDefine.CmdEnum;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI.SkyCmdPathErrorException;

import java.net.URISyntaxException;

public class SkyDEApi {
    public final static String TAG = "TCDEApi";
    
    private final static String SELF = "com.elraro.de/com.elraro.de.DEService";
    
    private SkyCmdConnectorListener listener = null;
    public SkyDEApi(SkyCmdConnectorListener l) {
        listener = l;
    }
    
    /**
     * 同步调用
     * 
     * @param cmd
     * @param in
     */
    private byte[] execCmd(String cmd, byte[] in) {
        SkyCmdURI uri = getUserUri(cmd);
        // A null URI means building it failed and was already logged, so nothing is sent.
        if (uri == null) {
            Log.e(TAG, "execCmd(), uri is null");
            return null;
        }

        return SkyApplication.getApplication().execCommand(listener, uri, in);
    }
    
    /**
     * 异步调用
     * 
     * @param cmd
     * @param in
     */
    private void sendCmd(String cmd, byte[] in) {
        SkyCmdURI uri = getUserUri(cmd);
        if (uri == null) {
            Log.e(TAG, "execCmd(), uri is null");
            return;
        }
        
        SkyApplication.getApplication().sendCommand(listener, uri, in);
    }

    /**
     * Returns null if the command makes an invalid URI or a path the IPC layer rejects; both cases
     * are logged.
     */
    private static SkyCmdURI getUserUri(String cmd) {
        SkyCmdURI uri = null;
        try {
            uri = new SkyCmdURI("elraro://" + SELF + "?cmd=" + cmd);
        } catch (URISyntaxException e) {
            Log.e(TAG, "URISyntaxException = " + e.getMessage());
            return uri;
        } catch (SkyCmdPathErrorException e) {
            Log.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
            return uri;
        }
        return uri;
    }
    
    public void onKeyDown(String key) {
        if (key != null) {
            Log.i(TAG, "onKeyDown, key = " + key);
            // The reply bytes from execCmd are discarded, and the key is encoded in the platform
            // default charset.
            execCmd(CmdEnum.CMD_KEY_INPUT.toString(), key.getBytes());
        } else {
            Log.e(TAG, "onKeyDown, key is null");
        }
    }
    
    public void sendMediaData(byte[] data) {
        sendCmd(CmdEnum.CMD_MEDIA_DATA.toString(), data);
    }
}
