/*
 * Stand-in for the Vitamio video player library (io.vov.vitamio, not served on Maven Central). The
 * real one unpacks its native decoders from the raw resource it is given; this one has none to
 * unpack, and is ready when that resource exists.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean initialize(Context context, int rawId) {
		return rawId != 0;
	}
}
