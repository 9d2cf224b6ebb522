/*
 * Converts bitmaps to PNG bytes and back, and drains an input stream into a byte array; both
 * converters return null for null or empty input, and a decoding failure also gives null.
 */
package com.vallelin.lianzi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapByte {
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		if (bm == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap Bytes2Bitmap(byte[] b) {
		if (b == null || b.length == 0)
			return null;
		try {return BitmapFactory.decodeByteArray(b, 0, b.length);} catch (Exception e){}
		return null;
	}

	public static byte[] readInputStream(InputStream inStream)
			throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}

}
