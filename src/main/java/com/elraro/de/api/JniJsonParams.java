/*
 * JSON envelope that DEChannelSession uses to pass a session as one string: ip, port and hostname
 * alongside json, which holds the command body as its own JSON text. toString compiles these
 * fields with SkyJSONUtil, and getJniJsonParam parses such text back.
 */
package com.elraro.de.api;

import com.obbetia.webSDK.utils.SkyJSONUtil;

public class JniJsonParams {

    private String ip;
    private String port;
    private String json;
    private String hostname;

    public JniJsonParams() {

    }

    public static JniJsonParams getJniJsonParam(String str) {
        return (JniJsonParams) SkyJSONUtil.getInstance().parse(str, JniJsonParams.class);
    }

    public String getHostname() {
        return hostname;
    }

    public String getIp() {
        return ip;
    }

    public String getJson() {
        return json;
    }

    public String getPort() {
        return port;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public String toString() {
        return SkyJSONUtil.getInstance().compile(this);
    }
}
