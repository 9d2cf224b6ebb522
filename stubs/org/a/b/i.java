/*
 * Adapter for an obfuscated copy of jsoup (package org.a; jsoup 1.16.1 is a dependency): the
 * element type that iterating a list of elements gives.
 */
package org.a.b;

import org.jsoup.nodes.Element;

public class i extends e {

	public i(Element element) {
		super(element);
	}
}
