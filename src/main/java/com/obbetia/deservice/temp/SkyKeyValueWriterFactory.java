/*
 * The type argument is ignored; every call returns a new SkySimpleKeyValueWriter.
 */
package com.obbetia.deservice.temp;

public class SkyKeyValueWriterFactory {
    public static SkyKeyValueWriter createKeyValueWriter(String type){
        return new SkySimpleKeyValueWriter();
    }
}
