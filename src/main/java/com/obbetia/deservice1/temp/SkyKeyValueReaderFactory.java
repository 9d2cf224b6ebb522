/*
 * Always returns a SkySimpleKeyValueReader over the given text.
 */
package com.obbetia.deservice1.temp;

public class SkyKeyValueReaderFactory {

	public static SkyKeyValueReader createKeyValueReader(String dataInString) {
		return new SkySimpleKeyValueReader(dataInString);
	}
}
