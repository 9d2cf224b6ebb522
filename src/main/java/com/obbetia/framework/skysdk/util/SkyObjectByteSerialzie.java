/*
 * toBytes and toObject mirror each other: bytes written by toBytes read back through toObject
 * given the object's class or a supertype.
 */
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of a Serializable object to bytes and back; a failure gives null.
 */
public class SkyObjectByteSerialzie {

	public static byte[] toBytes(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream's buffer into the byte array; taken earlier, the
			// bytes can be cut short.
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Object toObject(byte[] bytes, Class clazz) {
		if (bytes == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object object = in.readObject();
			in.close();
			// cast throws ClassCastException when the object is of another type, and the catch
			// turns that into null.
			return clazz.cast(object);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
