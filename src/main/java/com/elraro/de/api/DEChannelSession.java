/*
 * Carries one command exchanged with the de service: a JSON body built from JsonParams, plus the
 * ip, port and hostname recorded by authSession. It travels in two forms: a JniJsonParams JSON
 * string (toSerialize and fromSerialize) and a byte form through SkyObjectByteSerialzie (toByte
 * and getDEChannlSession). The body is held as text, and the parsed JsonParams is a transient
 * cache that getJsonParam rebuilds on demand.
 */
package com.elraro.de.api;

import android.util.Log;

import com.obbetia.webSDK.utils.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

/**
 * 与de交互的会话
 */
public class DEChannelSession implements Serializable {

    /**
     * Changing this value stops Java serialization from reading instances written with the old
     * one.
     */
    private static final long serialVersionUID = -8554902257872288323L;
    private String ipaddress;
    private String port;
    private String hostname;
    private String jsonbody;
    /**
     * Lazily parsed copy of jsonbody; it is null after construction and after deserialization
     * until getJsonParam fills it.
     */
    private transient JsonParams params;

    public DEChannelSession(JsonParams param) {
        // Only the rendered text is kept, and params stays null; a null param throws
        // NullPointerException.
        jsonbody = param.toString();
    }

    /**
     * Reverses toSerialize: the outer JSON gives ip, port, hostname and the inner body text, which
     * is parsed and then rendered again through the constructor.
     */
    public static DEChannelSession fromSerialize(String s) {
        Log.v("TCDEApi", "DEChannelSession fromSerialize" + s);
        JniJsonParams temp = JniJsonParams.getJniJsonParam(s);
        String string = temp.getJson();
        Log.v("TCDEApi", "DEChannelSession jsonbody" + s);
        JsonParams params = jsonParamFromString(string);
        DEChannelSession session = new DEChannelSession(params);
        Log.v("TCDEApi", "DEChannelSession jsonparam cmd" + params.getCmd());
        session.authSession(temp.getIp(), temp.getPort(), temp.getHostname());
        return session;
    }

    public static DEChannelSession getDEChannlSession(byte[] data) {
        DEChannelSession temp = (DEChannelSession) SkyObjectByteSerialzie
                .toObject(data, DEChannelSession.class);
        return temp;
    }

    public static JsonParams jsonParamFromString(String s) {
        return (JsonParams) SkyJSONUtil.getInstance().parse(s, JsonParams.class);
    }

    public void authSession(String ip, String port, String hostname) {
        this.ipaddress = ip;
        this.port = port;
        this.hostname = hostname;
    }

    public String getAuthIP() {
        return ipaddress;
    }

    public String getAuthPort() {
        return port;
    }

    public String getHostName() {
        return hostname;
    }

    public String getJsonBody() {
        return jsonbody;
    }

    public JsonParams getJsonParam() {
        if (params != null) {
            return params;
        }
        // An empty or missing body gives null rather than an empty JsonParams.
        if (jsonbody != null && jsonbody.length() > 0) {
            params = jsonParamFromString(jsonbody);
            return params;
        }
        return null;
    }

    public boolean hasJsonBody() {
        return jsonbody != null && jsonbody.length() > 0;
    }

    public boolean isSessionAuthed() {
        return ipaddress != null && ipaddress.length() > 0;
    }

    public byte[] toByte() {
        return SkyObjectByteSerialzie.toBytes(this);
    }

    /**
     * params is not serializable, so what a caller set in it (the mode) goes out in jsonbody.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        if (params != null) {
            jsonbody = params.toString();
        }
        out.defaultWriteObject();
    }

    /**
     * Writes jsonbody as it stands, so edits made through the object from getJsonParam do not
     * appear here; only writeObject copies them back into jsonbody.
     */
    public String toSerialize() {
        JniJsonParams temp = new JniJsonParams();
        temp.setJson(this.jsonbody);
        temp.setIp(this.ipaddress);
        temp.setPort(this.port);
        temp.setHostname(this.hostname);
        return temp.toString();
    }
}
