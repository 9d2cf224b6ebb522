package com.vallelin.lianzi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallelin.lianzi.adaptation.SysApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Keeps the images the loaders fetched as files in the app's cache folder, one file per address,
 * so that an image is fetched once.
 */
public class ImageFileCache {
	private static final String CACHE_DIR = "imagecache";

	private final File dir = new File(SysApplication.getInstance().getAppContext().getCacheDir(), CACHE_DIR);

	private File fileOf(String url) {
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	/** The image kept for the address, or null when none is kept. */
	public Bitmap getImage(String url) {
		File file = fileOf(url);
		return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	/** Keeps the image for the address, as a PNG. */
	public void saveBitmap(Bitmap bitmap, String url) {
		dir.mkdirs();
		try {
			OutputStream out = new FileOutputStream(fileOf(url));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
