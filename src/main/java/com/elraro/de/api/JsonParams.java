/*
 * Command body of a DEChannelSession, rendered to and parsed from JSON through SkyJSONUtil. The
 * four-argument constructor fills session, type, cmd and param, while mode is set only through
 * setMode. Its toString output is what DEChannelSession stores as jsonbody, so a field changed
 * after the session is built reaches the session only once that text is rebuilt.
 */
package com.elraro.de.api;

import com.obbetia.webSDK.utils.SkyJSONUtil;

public class JsonParams {
    private String session;
    private String type;
    private String cmd;
    private String param;
    private String mode;

    public JsonParams() {

    }

    public JsonParams(String session, String type, String cmd, String param) {
        this.session = session;
        this.type = type;
        this.cmd = cmd;
        this.param = param;
    }

    public String getCmd() {
        return cmd;
    }

    public String getMode() {
        return mode;
    }

    public String getParam() {
        return param;
    }

    public String getSession() {
        return session;
    }

    public String getType() {
        return type;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return SkyJSONUtil.getInstance().compile(this);
    }
}
