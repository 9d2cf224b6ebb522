package com.vallelin.utils;

import android.graphics.Bitmap;

import com.vallelin.lianzi.adaptation.SysApplication;
import com.vallelin.lianzi.util.BitmapByte;
import com.vallelin.lianzi.util.UtilClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtils {
	private static final String TAG = "FileUtils";

	/**
	 * The app's folder for its own files (avatars), ending with a separator; created when missing.
	 */
	public static String getQQLZExtraDir() {
		return UtilClass.getAppDir(SysApplication.getInstance().getAppContext()).getAbsolutePath() + File.separator;
	}

	/**
	 * The whole file as UTF-8 text; null when it cannot be read.
	 */
	public static String readTextFile(String path) {
		try {
			return new String(BitmapByte.readInputStream(new FileInputStream(path)), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "readTextFile " + path + ": " + e);
			return null;
		}
	}

	/**
	 * Replaces the file's content with the text (UTF-8); false when it cannot be written.
	 */
	public static boolean writeTextToFile(String text, String path) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "writeTextToFile " + path + ": " + e);
			return false;
		}
	}

	/**
	 * Writes the bitmap to path as a JPEG; false when it cannot be written.
	 */
	public static boolean saveMyBitmap(Bitmap bitmap, String path) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "saveMyBitmap " + path + ": " + e);
			return false;
		}
	}
}
