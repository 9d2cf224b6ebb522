/*
 * Read side of the key-value format: SkyData looks up strings, bytes and string lists by key
 * through an instance from SkyKeyValueReaderFactory.
 */
package com.obbetia.deservice.temp;

import java.util.List;

public interface SkyKeyValueReader {
    List getKeys(String path);
    String readString(String data);
    List readStringList(String data);
    byte[] readBytes (String data);
}
