/*
 * Adapter for an obfuscated copy of jsoup (package org.a; jsoup 1.16.1 is a dependency): the
 * obfuscated names the code calls, handed on to org.jsoup.Jsoup.
 */
package org.a;

import org.a.b.e;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

import java.io.IOException;
import java.net.URL;

public class h {

	/** Jsoup.parse(html). */
	public static e a(String html) {
		return new e(Jsoup.parse(html));
	}

	/** Jsoup.parse(url, timeoutMillis): fetches and parses the page. */
	public static e a(URL url, int timeoutMillis) throws IOException {
		return new e(Jsoup.parse(url, timeoutMillis));
	}

	/** Jsoup.connect(url). */
	public static Request b(String url) {
		return new Request(Jsoup.connect(url));
	}

	/** A jsoup Connection under the obfuscated names. */
	public static class Request {
		private final Connection connection;

		Request(Connection connection) {
			this.connection = connection;
		}

		/** header(name, value). */
		public Request a(String name, String value) {
			connection.header(name, value);
			return this;
		}

		/** get(): fetches and parses the page. */
		public e a() throws IOException {
			return new e(connection.get());
		}
	}
}
