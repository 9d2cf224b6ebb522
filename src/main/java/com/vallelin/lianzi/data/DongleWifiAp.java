/*
 * A mutable record for one scanned access point: SSID, raw flags, signal level, frequency,
 * password and a status code. The status starts as NONE and is changed only by callers through
 * setStatus.
 */
package com.vallelin.lianzi.data;

public class DongleWifiAp {

    /**
     * CONNECT and DISCONNECT come from a matching state entry; NONE means no entry matched.
     */
    public static final int CONNECT = 0;
    public static final int DISCONNECT = 1;
    public static final int NONE = -1;

    private String ssid;
    /**
     * The raw flags text, searched by the adapter for "WPA" or "WEP".
     */
    private String flgs;
    /**
     * The adapter turns this into one of four signal icons.
     */
    private int level;
    private int freq;
    private int status = NONE;
    /**
     * createDongleWifi leaves this unset; only setPassword fills it.
     */
    private String password;

    public String getFlgs() {
        return flgs;
    }

    public int getFreq() {
        return freq;
    }

    public int getLevel() {
        return level;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }
    
    public int getStatus() {
        return status;
    }

    public void setFlgs(String flgs) {
        this.flgs = flgs;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
    /**
     * Shows SSID, password, level and status but not flags or frequency.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ssd:").append(ssid).append(" psw:").append(password).append(" leve:")
                .append(level).append(" status:").append(status);
        return buffer.toString();
    }
}
