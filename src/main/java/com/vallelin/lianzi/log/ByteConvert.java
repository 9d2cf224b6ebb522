/*
 * Converts shorts and ints to and from big-endian byte arrays, high byte first.
 */
package com.vallelin.lianzi.log;

/**
 * Numbers of the log packet in network byte order (big-endian).
 */
public class ByteConvert {

	public static byte[] shortToBytes(short n) {
		return new byte[] { (byte) (n >> 8), (byte) n };
	}

	public static byte[] intToBytes(int n) {
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	public static short bytesToShort(byte[] b) {
		// Masking with 0xff keeps a negative byte such as 0x80 from sign-extending into higher
		// bits.
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	public static int bytesToInt(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}
}
