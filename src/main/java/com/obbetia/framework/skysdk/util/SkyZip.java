/*
 * Extracts a zip archive in one pass, checking each entry's path against the target folder before
 * writing it; the archive is closed even when an entry fails.
 */
package com.obbetia.framework.skysdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class SkyZip {

	/**
	 * Unpacks every file of the zip archive into folderPath (sub-folders kept) and returns the
	 * files written, in archive order.
	 */
	public static List<File> upZipFile(File zipFile, String folderPath) throws ZipException, IOException {
		List<File> files = new ArrayList<File>();
		File folder = new File(folderPath);
		String folderCanonical = folder.getCanonicalPath();
		// The prefix ends in a separator so that a sibling such as /data/out2 does not match the
		// folder /data/out.
		String folderPrefix = folderCanonical.endsWith(File.separator) ? folderCanonical : folderCanonical + File.separator;
		ZipFile zip = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(folder, entry.getName());
				String targetCanonical = target.getCanonicalPath();
				// Canonical paths resolve ".." and links, so an entry like "../x" lands outside
				// and stops the whole extraction; files written before it stay.
				if (!targetCanonical.equals(folderCanonical) && !targetCanonical.startsWith(folderPrefix)) {
					throw new ZipException("Entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parents are made because an archive may list a file before its directory entry,
				// or have no directory entry at all.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
					in.close();
				}
				files.add(target);
			}
		} finally {
			zip.close();
		}
		return files;
	}
}
