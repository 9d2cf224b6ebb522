/*
 * Write side of the key-value format: SkyData writes strings, byte arrays and lists by key, then
 * takes the accumulated text from toString().
 */
package com.obbetia.deservice.temp;

import java.util.List;

public interface SkyKeyValueWriter {
    boolean write(String key,String value);
    boolean write(String key,List list);
    boolean write(String key,byte[] data);
    boolean toFile(String path);
    String toString();
}
