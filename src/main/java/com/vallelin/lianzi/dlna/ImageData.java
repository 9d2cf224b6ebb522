package com.vallelin.lianzi.dlna;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * A picture of the phone's media store. getURI gives the address at which MainService's file
 * server hands it to the TV.
 */
public class ImageData {

	/** The file's path. */
	public String data;
	public long id;
	public String tittle;
	public long size;
	public Date takeTime;

	public String getURI(String ip, int port) {
		return uri(ip, port, data, "image");
	}

	/** http://ip:port/p?path=<the file's path, encoded>&type=<image|audio|video> */
	static String uri(String ip, int port, String path, String type) {
		try {
			return "http://" + ip + ":" + port + "/p?path=" + URLEncoder.encode(path, "UTF-8") + "&type=" + type;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
