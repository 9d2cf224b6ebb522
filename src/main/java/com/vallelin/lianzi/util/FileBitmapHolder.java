/*
 * Cache entry for one URL in LocalFilePhotoLoader: a load state plus a soft-referenced bitmap.
 */
package com.vallelin.lianzi.util;

import java.lang.ref.SoftReference;

class FileBitmapHolder
{
  static final int LOADED = 2;
  static final int LOADING = 1;
  static final int NEEDED = 0;
  SoftReference bitmapRef;
  int state;
}
