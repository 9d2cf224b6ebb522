/*
 * Adapter for an obfuscated copy of jsoup (package org.a; jsoup 1.16.1 is a dependency): Elements
 * under the obfuscated names the code calls.
 */
package org.a.d;

import org.a.b.e;
import org.a.b.i;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.Iterator;

public class f implements Iterable<i> {

	private final Elements elements;

	public f(Elements elements) {
		this.elements = elements;
	}

	public int size() {
		return elements.size();
	}

	/** get(index). */
	public e a(int index) {
		return new e(elements.get(index));
	}

	/** attr(attributeKey): of the first element that has it. */
	public String a(String attributeKey) {
		return elements.attr(attributeKey);
	}

	/** attr(attributeKey, attributeValue): set on every element. */
	public f a(String attributeKey, String attributeValue) {
		elements.attr(attributeKey, attributeValue);
		return this;
	}

	/** hasAttr(attributeKey). */
	public boolean b(String attributeKey) {
		return elements.hasAttr(attributeKey);
	}

	/** remove(): takes the elements out of their document. */
	public f c() {
		elements.remove();
		return this;
	}

	@Override
	public Iterator<i> iterator() {
		final Iterator<Element> it = elements.iterator();
		return new Iterator<i>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public i next() {
				return new i(it.next());
			}
		};
	}
}
