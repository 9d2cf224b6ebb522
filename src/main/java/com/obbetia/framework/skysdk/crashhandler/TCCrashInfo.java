/*
 * Carries a crashed process's package name and exception text as a Serializable object. getBytes
 * turns it into Java-serialization bytes for the crash command, and the byte-array constructor
 * reads such bytes back, accepting only this class in the stream and copying both fields. Errors
 * on either side are printed, not thrown, and leave null values behind.
 */
package com.obbetia.framework.skysdk.crashhandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public class TCCrashInfo implements Serializable{

	/**
	 * The writer and the reader must use the same value; a change makes old bytes unreadable here.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 崩溃进程包名
	 */
	String pacakgeName = null;
	/**
	 * 崩溃异常内容
	 */
	String exceptionContent = null;
	
	public TCCrashInfo() {
	}
	
	public TCCrashInfo(byte[] byteArray) {

		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteArray);
			// Rejects any class descriptor other than TCCrashInfo with InvalidClassException; the
			// catch below then leaves both fields null.
			ObjectInputStream objIn = new ObjectInputStream(byteIn) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					if (!TCCrashInfo.class.getName().equals(desc.getName())) {
						throw new InvalidClassException(desc.getName(), "unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			TCCrashInfo crashInfo = (TCCrashInfo) objIn.readObject();

			pacakgeName = crashInfo.getPacakgeName();
			exceptionContent = crashInfo.getExceptionContent();
			
			byteIn.close();
			objIn.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * 序列化
	 */
	public byte[] getBytes(){

		// Stays null if serialization throws, so callers can get null.
		byte[] bytes = null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
			// Writes this object, including both String fields, in Java serialization format.
			objOut.writeObject(this);
			
			bytes = byteOut.toByteArray();
			byteOut.close();
			objOut.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		return bytes;
	}

	/**
	 * 获取异常内容
	 */
	public String getExceptionContent() {
		return exceptionContent;
	}
	/**
	 * 获取进程包名
	 */
	public String getPacakgeName() {
		return pacakgeName;
	}
	/**
	 * 设置异常内容
	 */
	public void setExceptionContent(String exceptionContent) {
		this.exceptionContent = exceptionContent;
	}
	/**
	 * 设置消息进程包名
	 */
	public void setPacakgeName(String pacakgeName) {
		this.pacakgeName = pacakgeName;
	}
}
