/*
 * Counts null and zero-length strings as empty, but not whitespace.
 */
package com.vallelin;

public class StringUtil {
	public static boolean isEmpty(String cs) {
        return cs == null || cs.isEmpty();
    }
	
}
