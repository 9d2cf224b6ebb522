/*
 * Sends commands over SkyApplication's IPC to the component named by SELF, addressing each with a
 * SkyCmdURI whose cmd query parameter holds a DEDefine.CmdEnum name. The public static helpers
 * build URIs and send or execute byte payloads using a listener the caller supplies. The private
 * instance helpers reuse the listener given to the constructor. sendCmd posts without a reply,
 * while execCmd returns reply bytes that the session methods turn into a Boolean or a String.
 */
package com.elraro.de.api;

import android.util.Log;

import com.obbetia.deservice.data.DEDefine;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.ipc.SkyApplication.SkyCmdConnectorListener;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI;
import com.obbetia.framework.skysdk.ipc.SkyCmdURI.SkyCmdPathErrorException;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.net.URISyntaxException;

public class SkyDEApi {
    
    static final public String TAG = "TCDEApi";
    /**
     * Component address that getUserUri places after the scheme in every instance-level command
     * URI.
     */
    private static final String SELF = "com.elraro.de/com.elraro.de.DEService";
    
    /**
     * Passed to every send and exec made through the private helpers.
     */
    private SkyCmdConnectorListener listener;
    
    public SkyDEApi(SkyCmdConnectorListener listener) {
        this.listener = listener; 
    }
    
    // 返回SkyCmdURI
    // 如只有com.elraro.de/com.elraro.de.DEService和cmd1, 返回tianci://com.elraro.de/com.elraro.de.DEService?cmd=cmd1
    public static SkyCmdURI getUserUri(String cmd) {
        SkyCmdURI u = null;
        try {
            u = new SkyCmdURI("elraro://" + SELF + "?cmd=" + cmd);
        } catch(URISyntaxException e) {
            Log.e(TAG, "URISyntaxException = " + e.getMessage());
        } catch(SkyCmdPathErrorException e) {
            Log.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
        }
        return u;
    }
    
    // 带Address返回SkyCmdURI
    // 如com.elraro.de/com.elraro.de.DEService, cmd1, 返回com.elraro.de/com.elraro.de.DEService?cmd=cmd1
    public static SkyCmdURI getTargetUri(String address, String cmd) {
        // address is used as given, with no scheme added, and a failure again yields null after
        // logging.
        SkyCmdURI u = null;
        try {
            u = new SkyCmdURI(address + "?cmd=" + cmd);
        } catch(URISyntaxException e) {
            Log.e(TAG, "URISyntaxException = " + e.getMessage());
        } catch(SkyCmdPathErrorException e) {
            Log.e(TAG, "SkyCmdPathErrorException = " + e.getMessage());
        }
        return u;
    }
    
    // 发送命令，无返回结果
    // cmd要求序列化
    public static void sendCmd(SkyCmdConnectorListener listener, SkyCmdURI u, byte[] cmd) {
        SkyApplication.getApplication().sendCommand(listener, u, cmd);
    }

    // 发送命令，带返回结果
    // cmd要求序列化
    public static byte[] execCmd(SkyCmdConnectorListener listener, SkyCmdURI u, byte[] cmd) {
        return SkyApplication.getApplication().execCommand(listener, u, cmd);
    }
    
    private void sendCmd(String cmd, byte[] ouput) {
        SkyCmdURI u = getUserUri(cmd);
        // Skips the send when the URI could not be built.
        if(u == null) {
            Log.e(TAG, "execCmd(), uri is null");
            return;
        }
        SkyApplication.getApplication().sendCommand(listener, u, ouput);
    }
    
    private byte[] execCmd(String cmd, byte[] ouput) {
        SkyCmdURI u = getUserUri(cmd);
        // Returns null in that case, and the callers below treat null as no reply.
        if(u == null) {
            Log.e(TAG, "execCmd(), uri is null");
            return null;
        }
        return SkyApplication.getApplication().execCommand(listener, u, ouput);
    }
    
    // deResId是byte数组
    public void sendMediaData(byte[] deResIdBytestreamArray) {
        sendCmd(DEDefine.CmdEnum.CMD_MEDIA_DATA.toString(), deResIdBytestreamArray);
    }
    
    public boolean registerDEChannelSession(DEChannelSession session) {
        byte[] b = execCmd(DEDefine.CmdEnum.CMD_REGISTER_DECHANNEL_SESSION.toString(), session.toByte());
        // No reply gives false; otherwise the reply bytes are deserialized as a Boolean.
        if(b != null) {
            return (Boolean) SkyObjectByteSerialzie.toObject(b, Boolean.class);
        }
        return false;
    }

    public boolean unRigisterDEChannelSession(DEChannelSession session) {
        byte[] b = execCmd(DEDefine.CmdEnum.CMD_UNREGISTER_DECHANNEL_SESSION.toString(), session.toByte());
        if(b != null) {
            return (Boolean) SkyObjectByteSerialzie.toObject(b, Boolean.class);
        }
        return true;
    }
    
    public void writeDEChannel(DEChannelSession session) {
        // Sets the mode before serializing the whole session, so the mode travels in the payload.
        // The caller's session object keeps the changed mode.
        session.getJsonParam().setMode("async");
        sendCmd(DEDefine.CmdEnum.CMD_WRITE_DECHANNEL.toString(), SkyObjectByteSerialzie.toBytes(session));
    }
    
    public String readDEChannel(DEChannelSession session) {
        // Sync mode pairs with execCmd. Its reply bytes are decoded with the platform default
        // charset, and null is returned if there is no reply.
        session.getJsonParam().setMode("sync");
        
        String ret = null;
        byte[] b = execCmd(DEDefine.CmdEnum.CMD_READ_DECHANNEL.toString(), SkyObjectByteSerialzie.toBytes(session));
        if(b != null) {
            ret = new String(b);
        }
        return ret;
    }
    
    /**
     * 
     * @param keyData
     *            键值
     */
    public void onKeyDown(String keyData) {
        if(keyData == null) {
            Log.e(TAG, "onKeyDown, key is null");
            return;
        }
        Log.i(TAG, "onKeyDown, key = " + keyData);
        // Executed rather than sent, but the reply is discarded. keyData is encoded with the
        // default charset.
        execCmd(DEDefine.CmdEnum.CMD_KEY_INPUT.toString(), keyData.getBytes());
    }

}
