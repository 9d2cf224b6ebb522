/*
 * Holds the form fields for the server-address lookup. seqno is static, so all instances share one
 * counter, and each getSeqno call returns it and then advances it. getToken hashes tokenName,
 * deviceid and a fresh seqno joined by "_" with MD5.md5s.
 */
package com.vallelin.lianzi.log;

import com.obbetia.framework.skysdk.util.MD5;

/**
 * post发送到日志服务器的参数
 * 
 */
public class LogServerParams {
	private static int seqno = 0;
	private String tokenName;
	private String token;

	private String svctype;

	private String deviceid;
	private String ver;
	private int cmd = 1000;// 1000 为 IP 查询
	private final String SEPARATE = "_";
	{
		tokenName = "GetSvcIP";
		ver = "1.0";
	}

	public LogServerParams(String string, String uuid) {
		svctype = string;
		deviceid = uuid;
	}

	public LogServerParams() {
	}

	public int getCmd() {
		return cmd;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public int getSeqno() {
		return seqno++;
	}

	public String getSvctype() {
		return svctype;
	}

	public String getToken() {
		token = MD5.md5s(tokenName + SEPARATE + getDeviceid() + SEPARATE
				+ getSeqno());
		return token;
	}

	public String getVer() {
		return ver;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
		if (cmd == 1000) {
			tokenName = "GetSvcIP";
		}
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setSvctype(String svctype) {
		this.svctype = svctype;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

}
