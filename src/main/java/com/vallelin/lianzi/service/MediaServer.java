/*
 * Runs a small HTTP file server on a daemon thread. The constructor binds a port and starts the
 * accept loop in run, which hands each accepted socket to serve on a thread of its own. serve
 * reads the request line and headers, finds the file through pathOf and checks it with inFolders.
 * It answers 404, 416, 200 or 206 and then closes the connection. stop closes the listening
 * socket, which ends the accept loop; mFolders is set once at construction and only read
 * afterwards.
 */
package com.vallelin.lianzi.service;

import com.vallelin.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;

/**
 * The phone's media server: serves the phone's own files to the TV as
 * http://ip:port/p?path=FILE (a picture push adds &type=image), whole or by a "Range: bytes=" part;
 * only files inside its folders (the phone's shared storage, the app's own folder) are served.
 * MainService runs it on a free port and gives the port as getServicePort().
 */
public class MediaServer implements Runnable {
	private static final String TAG = "MediaServer";
	private final ServerSocket mServer;
	private final File[] mFolders;

	public MediaServer(File... folders) throws IOException {
		mFolders = folders;
		// Port 0 lets the system pick a free port, and getPort reports it once bound.
		mServer = new ServerSocket(0);
		Thread thread = new Thread(this, TAG);
		// As a daemon, the accept thread does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return mServer.getLocalPort();
	}

	public void stop() {
		try {
			mServer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// accept throws once stop has closed the socket, and this test then ends the loop.
		while (!mServer.isClosed()) {
			try {
				final Socket socket = mServer.accept();
				new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, TAG).start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	final void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			// String.valueOf turns a null first line, from a connection that closed at once, into
			// the text null. That splits into one element, so the request reaches the 404 branch.
			String[] request = String.valueOf(in.readLine()).split(" ");
			String range = null;
			// Headers end at the blank line. Only the last Range header is kept, as the value
			// after its 13-character prefix.
			for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
				if (line.toLowerCase().startsWith("range: bytes=")) {
					range = line.substring(13).trim();
				}
			}
			File file = request.length > 1 ? new File(pathOf(request[1])) : null;
			OutputStream out = socket.getOutputStream();
			// The target must start with /p? and the file must lie under a folder. A missing path
			// parameter gives an empty name, which is not a file.
			if (file == null || !file.isFile() || !request[1].startsWith("/p?") || !inFolders(file)) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
			} else {
				long length = file.length();
				long start = 0;
				long end = length - 1;
				// For bytes=100-199 on a 1000-byte file, start is 100 and end is 199. For
				// bytes=100- end stays 999, and an end past the file is cut to 999.
				if (range != null && range.indexOf('-') > 0) {
					start = Long.parseLong(range.substring(0, range.indexOf('-')));
					String last = range.substring(range.indexOf('-') + 1);
					end = last.length() > 0 ? Math.min(Long.parseLong(last), end) : end;
				} else if (range != null && range.indexOf('-') == 0) {
					// A suffix range such as bytes=-200 on 1000 bytes gives start 800 and end 999;
					// a suffix longer than the file starts at 0.
					start = Math.max(0, length - Long.parseLong(range.substring(1)));
				}
				// An empty file has end -1, so any range on it gets 416.
				if (range != null && start > end) {
					out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
							+ "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
					out.flush();
					return;
				}
				String type = URLConnection.guessContentTypeFromName(file.getName());
				// Content-Length is end minus start plus one, the same count the body loop below
				// sends.
				String head = (range != null ? "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + start + "-" + end + "/" + length
						: "HTTP/1.1 200 OK") + "\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
						+ "\r\nContent-Length: " + (end - start + 1) + "\r\nAccept-Ranges: bytes\r\nConnection: close\r\n\r\n";
				out.write(head.getBytes("UTF-8"));
				// A HEAD request gets the same headers with no body.
				if (!"HEAD".equals(request[0])) {
					InputStream file_in = new FileInputStream(file);
					try {
						file_in.skip(start);
						byte[] buffer = new byte[8192];
						// Each read asks for no more than the bytes still owed, so the body stops
						// at end even in a longer file. An early end of file also stops the loop.
						for (long left = end - start + 1; left > 0; ) {
							int n = file_in.read(buffer, 0, (int) Math.min(buffer.length, left));
							if (n < 0) {
								break;
							}
							out.write(buffer, 0, n);
							left -= n;
						}
					} finally {
						file_in.close();
					}
				}
			}
			out.flush();
			socket.close();
		} catch (Exception e) {
			Log.e(TAG, "serve: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private boolean inFolders(File file) throws IOException {
		for (File folder : mFolders) {
			// Canonical paths resolve .. and links before the comparison. The trailing separator
			// keeps a sibling such as /data2 from matching /data.
			if (file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The file named by the "path" parameter, URL-decoded.
	 */
	static String pathOf(String target) throws IOException {
		int query = target.indexOf('?');
		// With no ? in the target, indexOf gives -1 and the whole target is searched; the first
		// path= pair wins. For /p?path=%2Fsdcard%2Fa.jpg&type=image the result is /sdcard/a.jpg.
		for (String pair : target.substring(query + 1).split("&")) {
			if (pair.startsWith("path=")) {
				return URLDecoder.decode(pair.substring(5), "UTF-8");
			}
		}
		return "";
	}
}
