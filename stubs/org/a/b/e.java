/*
 * Adapter for an obfuscated copy of jsoup (package org.a; jsoup 1.16.1 is a dependency): an
 * Element (a parsed Document too) under the obfuscated names the code calls.
 */
package org.a.b;

import org.a.d.f;
import org.jsoup.nodes.Element;

public class e {

	protected final Element element;

	public e(Element element) {
		this.element = element;
	}

	/** select(cssQuery). */
	public f a(String cssQuery) {
		return new f(element.select(cssQuery));
	}

	/** getElementsByTag(tagName). */
	public f b(String tagName) {
		return new f(element.getElementsByTag(tagName));
	}

	/** children(). */
	public f m() {
		return new f(element.children());
	}

	/** text(). */
	public String r() {
		return element.text();
	}

	/** outerHtml(): for a document, the whole page. */
	public String a_() {
		return element.outerHtml();
	}
}
