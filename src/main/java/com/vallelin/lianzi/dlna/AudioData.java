package com.vallelin.lianzi.dlna;

/**
 * A song of the phone's media store; url is its file's path. getURI gives the address at which
 * MainService's file server hands it to the TV.
 */
public class AudioData {

	public long id;
	public String url;
	public String tittle;
	public long duration;
	public long size;
	public String singer;

	public String getURI(String ip, int port) {
		return ImageData.uri(ip, port, url, "audio");
	}
}
