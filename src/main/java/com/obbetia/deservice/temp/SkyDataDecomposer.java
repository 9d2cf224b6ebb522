/*
 * Parses the text once, in the constructor, into three maps, one per kind; the getters only look
 * up and cast, and a later pair with the same key and kind replaces the earlier one.
 */
package com.obbetia.deservice.temp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the text SkyDataComposer writes. Pairs before any marker are strings. A key that is missing,
 * or was written as another kind, reads as null.
 */
public class SkyDataDecomposer {
    private HashMap strings = new HashMap();
    private HashMap lists = new HashMap();
    private HashMap bytes = new HashMap();

    public SkyDataDecomposer(String text) {
        String kind = SkyDataComposer.STRING;
        int i = 0;
        while (text != null && i < text.length()) {
            // A '@' switches the current kind to the text up to and including the next ':', such
            // as "@list:"; unknown markers read as strings, and with no ':' the rest of the text
            // is dropped.
            if (text.charAt(i) == '@') {
                int colon = text.indexOf(':', i);
                if (colon < 0) {
                    break;
                }
                kind = text.substring(i, colon + 1);
                i = colon + 1;
                continue;
            }
            int end = text.indexOf(';', i);
            if (end < 0) {
                end = text.length();
            }
            String pair = text.substring(i, end);
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key are skipped.
            if (eq > 0) {
                String key = pair.substring(0, eq);
                String value = pair.substring(eq + 1);
                if (SkyDataComposer.LIST.equals(kind)) {
                    List items = new ArrayList();
                    if (value.length() > 0) {
                        // The -1 limit keeps empty items, so "a,%2C" gives [a, ","] and "a," gives
                        // [a, ""].
                        for (String item : Arrays.asList(value.split(",", -1))) {
                            items.add(SkyDataComposer.unescape(item));
                        }
                    }
                    lists.put(key, items);
                } else if (SkyDataComposer.BYTES.equals(kind)) {
                    // Text that is not valid Base64 makes decode throw IllegalArgumentException
                    // out of the constructor.
                    bytes.put(key, Base64.decode(value));
                } else {
                    strings.put(key, SkyDataComposer.unescape(value));
                }
            }
            i = end + 1;
        }
    }

    public String getStringValue(String key) {
        return (String) strings.get(key);
    }

    public List getStringListValue(String key) {
        return (List) lists.get(key);
    }

    public byte[] getBytesValue(String key) {
        return (byte[]) bytes.get(key);
    }
}
