package com.vallelin.lianzi.util;

import java.lang.ref.SoftReference;

/**
 * Maintains the state of a particular photo.
 */
class BitmapHolder {
	static final int NEEDED = 0;
	static final int LOADING = 1;
	static final int LOADED = 2;

	/**
	 * Set to LOADING by the loader thread and to LOADED in cacheBitmap. loadCachedPhoto puts any
	 * holder without a drawable bitmap back to NEEDED.
	 */
	volatile int state;
	SoftReference bitmapRef;
}
