/*
 * Downloads one bitmap with Apache HttpClient and decodes it through FlushedInputStream. It
 * returns null for a non-200 status, a missing entity or any exception, and shuts down the
 * client's connection manager on every path. FlushedInputStream.skip keeps skipping until n bytes
 * are consumed or the stream ends.
 */
package com.vallelin.lianzi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallelin.utils.Log;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageGetFromHttp {

	private static final String LOG_TAG = "hq";

	public static Bitmap downloadBitmap(String url) {
		// A new client is created per call and shut down in the finally block.
		HttpClient client = new DefaultHttpClient();
		final HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// 状态检查
			if (statusCode != HttpStatus.SC_OK) {
				Log.w(LOG_TAG, "Error " + statusCode
						+ " while retrieving bitmap from " + url);
				return null;
			}
			final HttpEntity entity = response.getEntity();
			// A null entity falls through to the final return null.
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					final Bitmap bitmap = BitmapFactory
							.decodeStream(new FlushedInputStream(inputStream));
					return bitmap;
				} finally {
					// Closes the stream, then consumeContent releases the entity, even when
					// decoding throws.
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			// Aborting releases the request's connection before the client shuts down.
			getRequest.abort();
			Log.w(LOG_TAG, "I/O error while retrieving bitmap from " + url
					+ " ex:" + e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w(LOG_TAG, "Incorrect URL: " + url);
		} catch (Exception e) {
			getRequest.abort();
			Log.w(LOG_TAG, "Error while retrieving bitmap from" + url
					+ " ex:" + e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				long bytesskipped = in.skip(n - totalBytesSkipped);
				// The wrapped skip may return 0 before the end of the stream. Reading one byte
				// tells the two cases apart: -1 ends the loop with a short count, otherwise that
				// byte counts as skipped.
				if (bytesskipped == 0L) {
					int bit = read();
					if (bit < 0) {
						break;
					} else {
						bytesskipped = 1;
					}
				}
				totalBytesSkipped += bytesskipped;
			}
			return totalBytesSkipped;
		}

	}

}
