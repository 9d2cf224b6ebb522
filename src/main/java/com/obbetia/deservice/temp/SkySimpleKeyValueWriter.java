/*
 * Implements SkyKeyValueWriter on top of one SkyDataComposer: each write forwards the key and
 * value to it, and toString() returns the composer's accumulated text, which SkyData then zips and
 * encodes. main writes a string, 100 bytes and a four-item list, then times one toString().
 */
package com.obbetia.deservice.temp;

import java.util.ArrayList;
import java.util.List;

public class SkySimpleKeyValueWriter implements SkyKeyValueWriter {
    private SkyDataComposer composer = null;
    public SkySimpleKeyValueWriter(){
        composer = new SkyDataComposer();
    }
    @Override
    public boolean write(String key, String value) {
        composer.addValue(key, value);
        // Reports success for every call; the composer's outcome is not checked here.
        return true;
    }

    @Override
    public boolean write(String key, List list) {
        composer.addValue(key, list);
        return true;
    }

    @Override
    public boolean write(String key, byte[] data) {
        composer.addValue(key, data);
        return true;
    }

    @Override
    public boolean toFile(String path) {
        // Nothing is written to disk; false is returned for any path.
        return false;
    }

    @Override
    public String toString() {
        return composer.toString();
    }

    // for test
    public static void main(String[] args) {
        byte[] testBytes = new byte[100];
        for(byte i = 0;i < testBytes.length; i++)
            testBytes[i] = i;
        List list = new ArrayList();
        list.add("String1");
        list.add("String2");
        list.add("String3");
        list.add("String4");
        SkyKeyValueWriter writer = new SkySimpleKeyValueWriter();
        writer.write("key", "value");
        writer.write("key1", testBytes);
        writer.write("keyList", list);
        long time = System.currentTimeMillis();
        String str =writer.toString();
        System.out.println(str);
        System.out.println((System.currentTimeMillis() - time) + " ms");
    }
}
