/*
 * Checks MediaServer over real HTTP on 127.0.0.1. A ten-byte file in a temporary media folder is
 * read by byte range. Requests for a missing file and for files outside that folder must each get
 * 404. The server is stopped in finally so its port is released even when an assertion fails.
 */
package com.vallelin.lianzi.service;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The phone's media server: a part of a file by Range, a missing file, a file outside its folder. */
public class MediaServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void servesRangesAndRefusesMissingFilesAndFilesOutsideItsFolder() throws Exception {
		File media = folder.newFolder("media");
		File file = new File(media, "song one.mp3");
		// Bytes 0 to 9 make each byte equal its offset, so the range 3-5 must come back as exactly
		// {3, 4, 5} and the total in Content-Range is 10.
		Files.write(file.toPath(), new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
		File outside = folder.newFile("private.txt");
		MediaServer server = new MediaServer(media);
		try {
			String base = "http://127.0.0.1:" + server.getPort() + "/p?path=";
			// The path is URL-encoded because the file name holds a space.
			HttpURLConnection part = (HttpURLConnection) new URL(base + URLEncoder.encode(file.getPath(), "UTF-8")).openConnection();
			part.setRequestProperty("Range", "bytes=3-5");
			assertEquals(206, part.getResponseCode());
			assertEquals("bytes 3-5/10", part.getHeaderField("Content-Range"));
			assertArrayEquals(new byte[] {3, 4, 5}, part.getInputStream().readAllBytes());

			HttpURLConnection missing = (HttpURLConnection) new URL(base + file.getPath() + ".gone").openConnection();
			assertEquals(404, missing.getResponseCode());
			// Two ways out of the folder: the sibling file's own path, and a path that starts
			// inside media but climbs out with "..". Both resolve to private.txt.
			for (String path : new String[] {outside.getPath(), media.getPath() + "/../private.txt"}) {
				HttpURLConnection out = (HttpURLConnection) new URL(base + URLEncoder.encode(path, "UTF-8")).openConnection();
				assertEquals(404, out.getResponseCode());
			}
		} finally {
			server.stop();
		}
	}
}
