/*
 * Saves downloaded data under fixed folders on external storage. getStreamFromURL opens an HTTP
 * stream, and writeToSDCard copies a stream into the picture cache folder, naming the file after
 * the last path segment. Both folder getters create their folder on demand and return null when
 * external storage is not mounted.
 */
package com.vallelin.lianzi.video.utils;

import android.os.Environment;

import com.vallelin.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LocalDataUtils {

	public static File getCachePicDir() {

		File cache = null;
		if (isExtraStorageExists()) {
			cache = new File(Environment.getExternalStorageDirectory(),
					"obbetia/piccache");
			if (!cache.exists()) {
				cache.mkdirs();
			}
		}
		return cache;
	}

	public static File getCacheDBDir() {

		File cache = null;
		if (isExtraStorageExists()) {
			cache = new File(Environment.getExternalStorageDirectory(),
					"obbetia/database");
			if (!cache.exists()) {
				cache.mkdirs();
			}
		}
		return cache;
	}

	/**
	 * 判断手机的外扩空间是否可用
	 * 
	 * @return boolean
	 */
	public static boolean isExtraStorageExists() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private static File newBitmapFile(String filePath) {
		// E.g. a/b/c.png gives c.png; with no slash, lastIndexOf returns -1 and the whole string
		// is used.
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		File file = null;
		File parent = getCachePicDir();
		if (parent == null) {
			return file;
		}
		file = new File(parent, fileName);
		return file;
	}

	/**
	 * 保存文件到SDCard上
	 * 
	 * @param filePath
	 * @param iStream
	 * @return File，失败时为null
	 */
	public static File writeToSDCard(String filePath, InputStream iStream) {
		File file = null;
		FileOutputStream stream = null;
		if (null == filePath || null == iStream || !isExtraStorageExists()) {
			return file;
		}
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			file = newBitmapFile(filePath);
			stream = new FileOutputStream(file);
			// Copies in 1024-byte chunks until read returns no bytes.
			while ((len = iStream.read(buffer, 0, buffer.length)) > 0) {
				stream.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a copy failure, the partly written file stays on disk, but null is returned.
			file = null;
		} finally {
			try {
				if (null != stream) {
					stream.close();
				}
				if (null != iStream) {
					// The caller's input stream is closed here too, so it cannot be reused
					// afterward.
					iStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return file;
	}

	public static InputStream getStreamFromURL(String imageURL) {
		InputStream temp = null;
		try {
			URL url = new URL(imageURL);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// Five-second connect timeout; any exception, including a malformed URL, returns null,
			// and the caller must close the returned stream.
			connection.setConnectTimeout(5000);
			temp = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("", "getStreamFromURL url = " + imageURL);
		}

		return temp;
	}
}
