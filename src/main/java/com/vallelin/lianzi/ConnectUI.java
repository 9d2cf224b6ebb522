package com.vallelin.lianzi;

/**
 * Plain holder for a connect flag that starts at 1 and two public token strings.
 */
public class ConnectUI {
	public int connect_flag=1;
	public String wxAccessToken;
	public String wxopenId;
}
