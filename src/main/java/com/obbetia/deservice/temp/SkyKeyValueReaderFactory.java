/*
 * Always returns a new SkySimpleKeyValueReader over the given decoded text; no other reader is
 * chosen.
 */
package com.obbetia.deservice.temp;

public class SkyKeyValueReaderFactory {
    public static SkyKeyValueReader createKeyValueReader(String data){
        return new SkySimpleKeyValueReader(data);
    }
}
