/*
 * Encodes and decodes a binary log packet. The packet is a header (total length, version, command,
 * sequence number, a length-prefixed backstage block and a length-prefixed name), followed by a
 * count-prefixed list of length-prefixed text entries when cmd equals MULTI_LOG. Pack handles the
 * header and hands the body to MultiLogPack, which hands each entry to LogContent. Each nested
 * object keeps the owning LogPackByte only to use its getBytes and setBytes copy helpers.
 */
package com.vallelin.lianzi.log;

import java.util.ArrayList;
import java.util.List;

public class LogPackByte {

	/**
	 * 常量定义
	 */
	private final static int HEAD_LEN = 16;
	private final static short MULTI_LOG = 2;

	/**
	 * Static, so every LogPackByte shares one counter; the first getSeq call returns 1.
	 */
	private static int m_uiSeq = 0;

	/**
	 * 成员变量定义
	 */
	public Pack client;

	/**
	 * Copies the header fields and puts the entries into a new ArrayList, so clearing the source
	 * list afterwards leaves this copy intact. The LogContent objects themselves are shared, and
	 * backstage is not copied.
	 */
	public LogPackByte(LogPackByte pack) {
		client = new Pack(this);
		client.len = pack.client.len;
		client.ver = pack.client.ver;
		client.cmd = pack.client.cmd;
		client.uiSeq = pack.client.uiSeq;
		client.name = pack.client.name;
		client.multiLogPack.logList = new ArrayList(pack.client.multiLogPack.logList);
	}

	public LogPackByte() {
		client = new Pack(this);
	}
	
	/**
	 * Fills dest from source starting at index, stopping early if source runs out; bytes of dest
	 * that are not reached keep whatever they held.
	 */
	final void getBytes(byte[] dest, byte[] source, int index) {
		for (int i = 0; i < source.length - index && i < dest.length; i++) {
			dest[i] = source[index + i];
		}
	}

	/**
	 * Writes source into dest from index on, dropping whatever would pass the end of dest.
	 */
	final void setBytes(byte[] dest, byte[] source, int index) {
		for (int i = 0; i < source.length && i < dest.length - index; i++) {
			dest[index + i] = source[i];
		}
	}

	/**
	 * 类成员方法
	 */
	public synchronized int getSeq() {
		return ++m_uiSeq;
	}

	public interface Log {
		public void decode(byte[] bytes);

		public byte[] encode();
	}

	/**
	 * 类定义
	 */
	public static class LogContent implements Log {
		private final LogPackByte owner;
		public String content;

		public LogContent(LogPackByte logPackByte) {
			super();
			owner = logPackByte;
		}

		/**
		 * Expects its own 2-byte length prefix first, e.g. prefix 3 then "abc" yields content
		 * "abc"; the bytes become text with the default charset.
		 */
		@Override
		public void decode(byte[] bytes) {
			int index = 0;
			byte[] logLenBytes = new byte[2];
			owner.getBytes(logLenBytes, bytes, index);
			short logLen = ByteConvert.bytesToShort(logLenBytes);
			index += 2;
			byte[] logContent = new byte[logLen];
			owner.getBytes(logContent, bytes, index);
			index += logContent.length;
			content = new String(logContent);
		}

		/**
		 * Returns null when content is null; otherwise a 2-byte byte count then the bytes, so
		 * "abc" encodes to 5 bytes.
		 */
		@Override
		public byte[] encode() {
			int index = 0;
			byte[] bytes = null;

			if (content != null) {
				short logLen = (short) content.getBytes().length;
				byte[] logLenBytes = ByteConvert.shortToBytes(logLen);
				bytes = new byte[logLenBytes.length + logLen];

				owner.setBytes(bytes, logLenBytes, index);
				index += logLenBytes.length;

				owner.setBytes(bytes, content.getBytes(), index);
				index += content.getBytes().length;
				
			}
			return bytes;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/**
	 * 类定义
	 */
	public static class MultiLogPack implements Log {
		final LogPackByte owner;
		public List logList;

		public MultiLogPack(LogPackByte owner) {
			this.owner = owner;
			logList = new ArrayList();
		}

		/**
		 * Reads a 2-byte entry count, then that many LogContent encodings. Input of 2 bytes or
		 * fewer is ignored and logList is left as it was; otherwise logList is replaced.
		 */
		@Override
		public void decode(byte[] bytes) {
			if (bytes.length > 2) {
				int index = 0;
				short logCount = 0;
				byte[] logCountBytes = new byte[2];
				owner.getBytes(logCountBytes, bytes, index);
				logCount = ByteConvert.bytesToShort(logCountBytes);
				index += logCountBytes.length;

				logList.clear();
				for (int i = 0; i < logCount; i++) {
					int logLen = 0;
					byte[] logLenBytes = new byte[2];
					owner.getBytes(logLenBytes, bytes, index);
					// The +2 keeps the entry's own prefix: the copy starts at index - 2 because
					// LogContent.decode reads that prefix itself, and index then advances by the
					// text length only.
					logLen = ByteConvert.bytesToShort(logLenBytes) + 2;
					index += logLenBytes.length;

					byte[] logBytes = new byte[logLen];
					owner.getBytes(logBytes, bytes, index - 2);

					LogContent logContent = new LogContent(owner);
					logContent.decode(logBytes);
					logList.add(logContent);

					index += (logBytes.length - 2);
				}
			}
		}

		/**
		 * Flattens each entry's encoding into boxed bytes and prefixes the entry count; entries
		 * "hi" and "abc" give 2 + (2+2) + (2+3) = 11 bytes. Elements must be LogContent, and an
		 * empty logList returns null.
		 */
		@Override
		public byte[] encode() {
			byte[] logCountBytes = null;
			byte[] srcLogBytes = null;
			List list = null;
			Object[] logBytes = null;
			byte[] bytes = null;

			int index = 0;

			if (!logList.isEmpty()) {
				list = new ArrayList();

				for (int i = 0; i < logList.size(); i++) {
					srcLogBytes = ((LogContent) logList.get(i)).encode();
					for (int j = 0; j < srcLogBytes.length; j++) {
						list.add(srcLogBytes[j]);
					}
				}
				logBytes = list.toArray();

				bytes = new byte[2 + logBytes.length];
				logCountBytes = ByteConvert.shortToBytes((short) logList.size());
				owner.setBytes(bytes, logCountBytes, index);
				index += logCountBytes.length;

				for (int i = 0; i < logBytes.length; i++) {
					bytes[index + i] = (Byte) logBytes[i];
				}
			} else {
				System.err.println("LogPackByte.MultiLogPack.encode()，"
						+ " logList.isEmpty");
			}
			return bytes;
		}
	}

	public static class Pack implements Log {
		public int len;
		public short ver;
		public short cmd;
		public int uiSeq;
		public String name;

		public MultiLogPack multiLogPack;
		public byte[] backstage;

		final LogPackByte owner;

		public Pack(LogPackByte logPackByte) {
			super();
			this.owner = logPackByte;

			cmd = MULTI_LOG;
			multiLogPack = new MultiLogPack(this.owner);

			backstage = new byte[] { (byte) 0x20, (byte) 0x20, (byte) 0x20,
					(byte) 0x20 };
		}

		@Override
		public void decode(byte[] bytes) {
			int index = 0;
			byte[] valBytes = null;

			valBytes = new byte[4];
			owner.getBytes(valBytes, bytes, index);
			len = ByteConvert.bytesToInt(valBytes);
			index += valBytes.length;

			valBytes = new byte[2];
			owner.getBytes(valBytes, bytes, index);
			ver = ByteConvert.bytesToShort(valBytes);
			index += valBytes.length;

			valBytes = new byte[2];
			owner.getBytes(valBytes, bytes, index);
			cmd = ByteConvert.bytesToShort(valBytes);
			index += valBytes.length;

			valBytes = new byte[4];
			owner.getBytes(valBytes, bytes, index);
			uiSeq = ByteConvert.bytesToInt(valBytes);
			index += valBytes.length;

			short backstageLen = 0;
			valBytes = new byte[2];
			owner.getBytes(valBytes, bytes, index);
			backstageLen = ByteConvert.bytesToShort(valBytes);
			index += valBytes.length;

			backstage = new byte[backstageLen];
			owner.getBytes(backstage, bytes, index);
			index += backstage.length;

			short nameLen = 0;
			valBytes = new byte[2];
			owner.getBytes(valBytes, bytes, index);
			nameLen = ByteConvert.bytesToShort(valBytes);
			index += valBytes.length;

			valBytes = new byte[nameLen];
			owner.getBytes(valBytes, bytes, index);
			index += valBytes.length;

			name = new String(valBytes);

			if (cmd == MULTI_LOG) {
				// The body is whatever follows the header, backstage and name; e.g. 40 bytes in
				// all with 4 backstage bytes and a 3-byte name leaves 40 - 16 - 4 - 3 = 17.
				valBytes = new byte[bytes.length - HEAD_LEN - backstage.length
						- nameLen];
				owner.getBytes(valBytes, bytes, index);
				index += valBytes.length;

				multiLogPack.decode(valBytes);
			}
		}

		@Override
		public byte[] encode() {
			int index = 0;
			byte[] bytes = null;
			byte[] valBytes = null;
			// Sized from the name's character count; 4 backstage bytes and name "abc" give 16 + 4
			// + 3 = 23.
			byte[] headBytes = new byte[HEAD_LEN + backstage.length
					+ name.length()];

			// Only fills the slot; the first four bytes are rewritten with the final packet length
			// at the end.
			valBytes = ByteConvert.intToBytes(len);
			owner.setBytes(headBytes, valBytes, index);
			index += valBytes.length;

			valBytes = ByteConvert.shortToBytes(ver);
			owner.setBytes(headBytes, valBytes, index);
			index += valBytes.length;

			valBytes = ByteConvert.shortToBytes(cmd);
			owner.setBytes(headBytes, valBytes, index);
			index += valBytes.length;

			valBytes = ByteConvert.intToBytes(uiSeq);
			owner.setBytes(headBytes, valBytes, index);
			index += valBytes.length;

			valBytes = ByteConvert.shortToBytes((short) backstage.length);
			owner.setBytes(headBytes, valBytes, index);
			index += 2;

			owner.setBytes(headBytes, backstage, index);
			index += backstage.length;

			valBytes = ByteConvert.shortToBytes((short) name.length());
			owner.setBytes(headBytes, valBytes, index);
			index += valBytes.length;

			owner.setBytes(headBytes, name.getBytes(), index);
			index += name.getBytes().length;

			if (cmd == MULTI_LOG) {
				valBytes = multiLogPack.encode();
				if (valBytes != null) {
					bytes = new byte[headBytes.length + valBytes.length];

					index = 0;
					owner.setBytes(bytes, headBytes, index);
					index += headBytes.length;

					owner.setBytes(bytes, valBytes, index);
					index += valBytes.length;
				}
			}

			// 重新设置包总长度
			valBytes = ByteConvert.intToBytes(bytes.length);

			index = 0;
			owner.setBytes(bytes, valBytes, index);
			index += valBytes.length;

			return bytes;
		}
	}
}
