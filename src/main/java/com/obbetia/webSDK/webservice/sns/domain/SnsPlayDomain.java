/*
 * Result of a play-address query: an action string and a URL, stored exactly as set, null
 * included.
 */
package com.obbetia.webSDK.webservice.sns.domain;

import com.obbetia.webSDK.webservice.base.BaseDomain;

public class SnsPlayDomain extends BaseDomain {
	private String actionStr;
	private String url;

	public String getActionStr() {
		return actionStr;
	}

	public String getUrl() {
		return url;
	}

	public void setActionStr(String actionStr) {
		this.actionStr = actionStr;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
