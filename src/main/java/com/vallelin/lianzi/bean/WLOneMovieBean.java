package com.vallelin.lianzi.bean;

/**
 * One movie as the third-party video API describes it: its playable address, and whether it
 * could be read at all.
 */
public class WLOneMovieBean {

	public boolean isParseSuccessed;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
