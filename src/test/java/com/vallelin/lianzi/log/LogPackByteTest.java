package com.vallelin.lianzi.log;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Record packing: the log packet's header, big-endian numbers and records survive a round trip. */
public class LogPackByteTest {

	@Test
	public void numbersAreBigEndian() {
		assertArrayEquals(new byte[] { 0x01, 0x02 }, ByteConvert.shortToBytes((short) 0x0102));
		assertArrayEquals(new byte[] { 0x01, 0x02, 0x03, (byte) 0xF4 }, ByteConvert.intToBytes(0x010203F4));
		assertEquals(-2, ByteConvert.bytesToShort(new byte[] { (byte) 0xFF, (byte) 0xFE }));
		assertEquals(0x010203F4, ByteConvert.bytesToInt(new byte[] { 0x01, 0x02, 0x03, (byte) 0xF4 }));
	}

	@Test
	public void packetCarriesItsLengthNameSequenceAndRecords() {
		LogPackByte pack = new LogPackByte();
		pack.client.name = "DPHit";
		pack.client.uiSeq = 42;
		for (String text : new String[] { "uuid\u0005mac\n", "second\n" }) {
			LogPackByte.LogContent content = new LogPackByte.LogContent(pack);
			content.setContent(text);
			pack.client.multiLogPack.logList.add(content);
		}
		byte[] bytes = pack.client.encode();
		assertEquals(bytes.length, ByteConvert.bytesToInt(bytes));

		LogPackByte read = new LogPackByte();
		read.client.decode(bytes);
		assertEquals("DPHit", read.client.name);
		assertEquals(42, read.client.uiSeq);
		assertEquals(2, read.client.multiLogPack.logList.size());
		assertEquals("second\n", ((LogPackByte.LogContent) read.client.multiLogPack.logList.get(1)).content);
	}
}
