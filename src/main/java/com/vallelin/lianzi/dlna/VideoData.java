package com.vallelin.lianzi.dlna;

/**
 * A video; url is its file's path, and local tells a file of the phone's media store. getURI
 * gives the address at which MainService's file server hands it to the TV.
 */
public class VideoData {

	public final boolean local;
	public long id;
	public String url;
	public String tittle;
	public long duration;
	public long size;
	public String resolution;

	public VideoData(boolean local) {
		this.local = local;
	}

	public String getURI(String ip, int port) {
		return ImageData.uri(ip, port, url, "video");
	}
}
